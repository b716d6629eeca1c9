/*
 * A NestedScrollView that, after the normal measure, stretches its only child to at least the
 * viewport height whenever the height is constrained, so short content fills the view.
 */
package com.lanlatro.epark.trinity.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * NestedScrollView that stretches its child to fill the viewport
 */

public class NestedScrollView extends android.support.v4.widget.NestedScrollView {

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Nothing to fill when the height is unspecified
            return;
        }
        if (getChildCount() > 0) {
            // there is supposed to be only one child
            final View scrollChild = getChildAt(0);
            measureFullExtendHeight(scrollChild, widthMeasureSpec);
        }
    }

    private void measureFullExtendHeight(View scrollChild, int widthMeasureSpec) {
        final int targetSdkVersion = getContext().getApplicationInfo().targetSdkVersion;
        int verticalPadding;
        // The cast expects FrameLayout params, which children of this FrameLayout-based view
        // carry.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scrollChild.getLayoutParams();
        int childWidthMeasureSpec;
        // From target API 23 the child's margins also count against the available space; below
        // that only padding does. Example: 800 tall, padding 16 + 16, margins 8 + 8 gives a child
        // height of 752, or 768 on older targets.
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            verticalPadding = getPaddingTop()
                    + getPaddingBottom()
                    + lp.topMargin
                    + lp.bottomMargin;
            int horizontalPadding = getPaddingLeft()
                    + getPaddingRight()
                    + lp.leftMargin
                    + lp.rightMargin;
            childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                    horizontalPadding, lp.width);
        } else {
            verticalPadding = getPaddingTop()
                    + getPaddingBottom();
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                    horizontalPadding, lp.width);
        }
        int childHeight = getMeasuredHeight() - verticalPadding;

        // Only a shorter child is measured again, at an exact height; taller content keeps its
        // height and scrolls.
        if (scrollChild.getMeasuredHeight() < childHeight) {
            scrollChild.measure(childWidthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

}
