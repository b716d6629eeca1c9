package com.lanlatro.epark.activity.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanlatro.epark.util.AdapterViewHolder;

import java.util.List;

/**
 * ListView adapter over a list: subclasses name the row layout and fill a row from its item.
 * Each pair of hooks has two names (getLayoutId/getItemLayoutId, bindView/convert); a subclass
 * overrides one of each.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected Context mContext;
    protected List<T> list;
    /**
     * Position of the row being bound.
     */
    protected int position;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.mContext = context;
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * The default falls through to getItemLayoutId, which returns 0. A subclass must override one
     * of the two, or layout id 0 is inflated.
     */
    public int getLayoutId() {
        return getItemLayoutId();
    }

    public int getItemLayoutId() {
        return 0;
    }

    public void bindView(AdapterViewHolder holder, T item) {
        convert(holder, item);
    }

    public void convert(AdapterViewHolder holder, T item) {
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is only reached when there is at least one row.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Set before bindView, so convert can read the row's position. It is only meaningful
        // during that call, because the next row overwrites it.
        this.position = position;
        AdapterViewHolder holder = AdapterViewHolder.get(context, convertView, parent, getLayoutId());
        bindView(holder, getItem(position));
        return holder.getConvertView();
    }
}
