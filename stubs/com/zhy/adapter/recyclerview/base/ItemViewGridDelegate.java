// Stand-in for ItemViewGridDelegate of the app's fork of hongyang's base-rvadapter
// (com.zhy.adapter.recyclerview), which no package registry serves. Written from the app's callers.
package com.zhy.adapter.recyclerview.base;

/**
 * A row type that also tells how many grid columns its item takes when the list uses a
 * GridLayoutManager.
 */
public abstract class ItemViewGridDelegate<T> implements ItemViewDelegate<T> {

    /**
     * @param maxSpanCount    the grid's span count
     * @param item            the item at position
     * @param position        the adapter position
     * @param defaultSpanSize the span size of a full row (the grid's span count)
     */
    public abstract int getSpanSize(int maxSpanCount, T item, int position, int defaultSpanSize);
}
