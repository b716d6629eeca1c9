/*
 * Caches a list row's child views so each id is looked up once per row. get either inflates a new
 * row and tags it with a fresh holder, or reads the holder back from a recycled row's tag. Because
 * of this, rows passed to get must have been made by get. The setters return the holder so calls
 * can be chained.
 */
package com.lanlatro.epark.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of a list adapter: keeps the row view (tagged with the holder) and the child views
 * already looked up.
 */
public class AdapterViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private AdapterViewHolder(View convertView) {
        this.convertView = convertView;
        // The tag lets get recover this holder when the list hands the row back for reuse.
        convertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row inflated from layoutId.
     */
    public static AdapterViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new AdapterViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        // Assumes convertView was created by this class; a view carrying another tag fails the
        // cast.
        return (AdapterViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // The first request for an id searches the row's views, and later requests reuse the
        // stored one.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public AdapterViewHolder setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    /**
     * Shows text with the first occurrence of keyword in color.
     */
    public AdapterViewHolder setHighlightText(int id, String text, String keyword, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // A null or empty keyword, or one not found in the text, leaves the text unstyled. For
        // example, text "停车场A" with keyword "车场" colours characters 1 to 3, end exclusive.
        int start = TextUtils.isEmpty(keyword) ? -1 : span.toString().indexOf(keyword);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) getView(id)).setText(span);
        return this;
    }

    public AdapterViewHolder setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    public AdapterViewHolder setButton(int id, String text, View.OnClickListener listener) {
        TextView button = getView(id);
        button.setText(text);
        button.setOnClickListener(listener);
        return this;
    }

    public AdapterViewHolder setVisible(int[] ids, boolean visible) {
        for (int id : ids) {
            // Hidden views use GONE, so they also give up their space in the row.
            getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }
}
