package com.lanlatro.epark.main.adapter.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as the background of every row of a vertical list.
 */
public class DrawableItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable drawable;

    public DrawableItemDecoration(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The drawable's padding (for example a 9-patch's content area) becomes the row's margin.
        drawable.getPadding(outRect);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The padding is read once per pass, and each child's bounds are grown by it so the
        // drawable also covers the margin reserved in getItemOffsets.
        Rect padding = new Rect();
        drawable.getPadding(padding);
        // Only attached children are drawn. onDraw runs before the items draw themselves, so the
        // drawable sits behind them.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            drawable.setBounds(child.getLeft() - padding.left, child.getTop() - padding.top,
                    child.getRight() + padding.right, child.getBottom() + padding.bottom);
            drawable.draw(c);
        }
    }
}
