// Stand-in for ItemViewDelegate of hongyang's base-rvadapter (com.zhy.adapter.recyclerview, the
// app's fork), which no package registry serves. Written from the app's callers.
package com.zhy.adapter.recyclerview.base;

/**
 * One row type of a MultiItemTypeAdapter: its layout, the items it shows and how it binds them.
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
