/*
 * A LinearLayoutManager that sizes the RecyclerView to its content. onMeasure measures every
 * adapter item in turn through measureChild. measureChild fetches a view from the Recycler,
 * measures it, writes its size plus margins into the shared childMeasuredSize array and hands the
 * view back to the recycler. Item sizes are summed along the orientation axis and maxed across it,
 * then bounded by the parent's measure specs.
 */
package com.lanlatro.epark.trinity.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自适应尺寸的LinearLayoutManage
 */

public class AutoLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch output of measureChild: index 0 is width plus left and right margins, index 1 is
     * height plus top and bottom margins. It is reused for every item, so it holds the last
     * successful measurement.
     */
    private int[] childMeasuredSize = new int[2];

    public AutoLinearLayoutManager(Context context) {
        super(context);
    }

    public AutoLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Every adapter item is measured, not only the visible ones, so the cost grows with the
        // item count.
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            // Children get the parent's width spec unchanged, so padding is not taken off the
            // width; only the height spec is adjusted per child in measureChild.
            int wSpec = widthSpec;
            int hSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            measureChild(recycler, i, wSpec, hSpec, childMeasuredSize);

            if (getOrientation() == HORIZONTAL) {
                width = width + childMeasuredSize[0];
                // Cross-axis size comes from the largest item, so no item is clipped in that
                // direction.
                height = Math.max(height, childMeasuredSize[1]);
            } else {
                // Example, vertical: items 40, 50 and 60 high, each with 10 of top plus bottom
                // margin, give a height of 180.
                height = height + childMeasuredSize[1];
                width = Math.max(width, childMeasuredSize[0]);
            }
        }

        // EXACTLY replaces the computed value and AT_MOST caps it at the parent's limit.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
                width = Math.min(width, widthSize);
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
                height = Math.min(height, heightSize);
        }

        // UNSPECIFIED matches neither case, so the content size is used unchanged; a vertical
        // total of 180 under AT_MOST 150 becomes 150.
        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                int heightUsed = getPaddingTop() + getPaddingBottom();

                // getChildMeasureSpec combines the item's layout height with the given spec minus
                // the vertical padding.
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightUsed, p.height);

                view.measure(widthSpec, childHeightSpec);

                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // The measured view goes back to the recycler's pool rather than staying detached.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // On failure the array is left untouched, so onMeasure adds the previous item's size
            // again for this position.
            e.printStackTrace();
        }
    }
}
