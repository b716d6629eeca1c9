/*
 * Base list adapter that inflates one layout per row, asks the subclass to build a holder for a
 * new row and stores it in the row view's tag. Every call then binds the item at that position
 * through the subclass. Recycled views skip inflation and reuse their stored holder. Subclasses
 * supply the layout id, the holder creation and the binding.
 */
package com.lanlatro.epark.trinity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter can be reused for multiple views.
 * When <code>Views</code> with similar structure appear multiple times in a list.
 */
public abstract class ListDataAdapter<T, VH extends ListDataAdapter.ViewHolder2> extends BaseAdapter {

    public List<T> items;

    public ListDataAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public boolean isEmpty() {
        return getCount() <= 0;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getCount gives 0 instead of throwing.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
            viewHolder = createViewHolder(parent, convertView, position);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder stored by setTag when it was created, so
            // inflation and holder creation are skipped and only binding runs again.
            viewHolder = (VH) convertView.getTag();
        }
        bindViewHolder(viewHolder, parent.getContext(), getItem(position), position);
        return convertView;
    }

    protected abstract int getLayoutId();

    protected abstract VH createViewHolder(ViewGroup parent, View convertView, int position);

    protected abstract void bindViewHolder(VH holder, Context context, T item, int position);

    public class ViewHolder2 {

        public ViewHolder2(View view) {

        }
    }
}
