/*
 * A ViewGroup that flows its children into rows. onMeasure and onLayout walk the children with the
 * same wrapping rule, so the positions laid out add up to the height measured. gap separates
 * children within a row and rows from each other. setDiscounts rebuilds the children as text tags,
 * one per discount.
 */
package com.lanlatro.epark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlatro.epark.http.entity.RoadDataModel;
import com.lanlatro.epark.pub.xuzhou.R;

import java.util.List;

/**
 * Lays its children out left to right, wrapping to a new line when one does not fit; shows a
 * berth's discounts as tags.
 */
public class BenthFlowLayout extends ViewGroup {

    /**
     * Set once from the screen density (16 px at density 2). It is also the tags' horizontal
     * padding, and half of it is their vertical padding.
     */
    private final int gap;

    public BenthFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * One tag per discount description, replacing the earlier tags.
     */
    public void setDiscounts(Context context, List<RoadDataModel.DataEntity.DiscountInfo> discounts) {
        removeAllViews();
        for (RoadDataModel.DataEntity.DiscountInfo discount : discounts) {
            TextView tag = new TextView(context);
            tag.setText(discount.discountdesc);
            tag.setTextSize(12);
            tag.setTextColor(getResources().getColor(R.color.text_theme_02));
            tag.setPadding(gap, gap / 2, gap, gap / 2);
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the full spec, but rows wrap at the width inside the
        // padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Because of the x > 0 test, a child wider than the row starts its own row instead of
            // leaving an empty one first. With maxWidth 300, gap 16 and tags 120 wide: the first
            // ends at x 136, the second fits (256 ≤ 300) and ends at 272, and the third (392 >
            // 300) wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Only the row heights and the gaps between rows count, with no gap after the last row.
        // resolveSize caps this under an AT_MOST spec and replaces it under an EXACTLY spec.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // This must match the wrap test in onMeasure, or children would land below the
            // measured height.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + child.getMeasuredHeight());
            x += w + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
