/*
 * Shows a list of strings in a bottom popup and reports the tapped row's index to a listener. The
 * popup, its list and its adapter are built lazily on the first show, from the Activity given at
 * construction, and that Activity is then dropped. Tapping a row calls the listener and closes the
 * popup, and tapping the pop_bottom_empty area closes it too. showNote fills an optional note
 * line. show must run before showNote or dismiss, because both use views that only exist after it.
 */
package com.lanlatro.epark.publics.helper.mvp.popup.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlatro.epark.activity.adapter.BottomPopAdapter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.helper.mvp.popup.PopupView;
import com.lanlatro.epark.view.CostPopupWindow;

import java.util.List;

public class PopupViewImpl implements View.OnClickListener, PopupView {

    private BottomPopAdapter adapter;
    private ListView listView;
    private CostPopupWindow popupWindow;
    /**
     * The rows handed to BottomPopAdapter when the popup is first built; null with the
     * one-argument constructor.
     */
    private List<String> plates;
    private OnIndexSelectedListener listener;
    private Activity activity;
    /**
     * The inflated pop_bottom_view, null until createPopupWindow runs; show and showNote find
     * their child views in it.
     */
    private View contentView;

    public PopupViewImpl(Activity activity) {
        this.activity = activity;
    }

    public PopupViewImpl(Activity activity, List<String> plates) {
        this.activity = activity;
        this.plates = plates;
    }

    /**
     * Does nothing while the popup is already showing. Otherwise it opens the popup at the bottom,
     * anchored on pop_plate_parent, and attaches the adapter again.
     */
    @Override
    public void show() {
        if (null == popupWindow) {
            createPopupWindow();
        }
        boolean isPop = popupWindow.isShowing();
        if (!isPop) {
            popupWindow.showAtLocation(contentView.findViewById(R.id.pop_plate_parent),
                    Gravity.BOTTOM, 0, 0, 0.6f);
            listView.setAdapter(adapter);
        }
    }

    private void createPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.pop_bottom_view, null);
        popupWindow = new CostPopupWindow(activity.getWindow(),
                contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        listView = (ListView) contentView
                .findViewById(R.id.list_plate_number);
        View empty = contentView.findViewById(R.id.pop_bottom_empty);
        empty.setOnClickListener(this);
        adapter = new BottomPopAdapter(activity, plates);
        listView.setOnItemClickListener(new PlateItemClickListener());
        popupWindow.setOutsideTouchable(true);
        popupWindow.getPopupWindow().setBackgroundDrawable(new ColorDrawable(0));
        // With activity cleared, createPopupWindow can only run once, and the null check in show
        // ensures that; no Activity reference is kept afterwards.
        activity = null;
    }

    private TextView noteText;
    private View noteParent;

    /**
     * Null or empty notes are ignored. The note views are looked up and made visible only on the
     * first non-empty note; later notes just replace the text, and nothing hides the note line
     * again.
     */
    @Override
    public void showNote(String note) {
        if (!TextUtils.isEmpty(note)) {
            if (null == noteText) {
                noteText = (TextView) contentView
                        .findViewById(R.id.pop_tx_ps);
                noteParent = contentView.findViewById(R.id.pop_ps_parent);
                noteParent.setVisibility(View.VISIBLE);
            }
            noteText.setText(note);
        }
    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();
        // The empty area closes the popup without calling the listener.
        if (vId == R.id.pop_bottom_empty) {
            popupWindow.dismiss();
        }
    }

    private class PlateItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // With no listener set, a row tap does nothing and the popup stays open.
            if (null != listener) {
                listener.onIndexSelected(position);
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void setOnItemSelectedListener(OnIndexSelectedListener l) {
        listener = l;
    }

}
