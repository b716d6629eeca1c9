/*
 * Shows one dot per ViewPager page, drawing the current page's dot in the selected color and the
 * rest in the unselected one. setViewPager registers the indicator as the pager's page-change
 * listener and builds the dots. Each page selection rebuilds them through refresh, unless an
 * attached listener consumes the selection. refresh reuses existing ImageView children, removes or
 * adds children to match the page count, and sizes each dot from size in dp. The two dot drawables
 * are created once and shared by all dots.
 */
package com.lanlatro.epark.trinity.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlatro.epark.pub.xuzhou.R;

/**
 * 小圆点
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private ShapeDrawable unselectedDot;
    private ShapeDrawable selectedDot;
    /**
     * Dot diameter in dp; the margin on each side is a third of it.
     */
    private int size;
    /**
     * When this listener returns true for a selection, the indicator is not refreshed.
     */
    private OnIndicatorSelectedListener indicatorSelectedListener;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp by default; a new size takes effect only at the next refresh.
        setSize(8);
        setDotColors(getResources().getColor(R.color.white_20), getResources().getColor(R.color.white));
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setDotColors(int unselected, int selected) {
        // Created on the first call; later calls only recolor the same two drawables, which every
        // dot shares.
        if (unselectedDot == null) {
            unselectedDot = new ShapeDrawable(new OvalShape());
            unselectedDot.getPaint().setStyle(Paint.Style.FILL);
        }

        if (selectedDot == null) {
            selectedDot = new ShapeDrawable(new OvalShape());
            selectedDot.getPaint().setStyle(Paint.Style.FILL);
        }

        unselectedDot.getPaint().setColor(unselected);
        selectedDot.getPaint().setColor(selected);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // viewPager must not be null. This uses the pager's single-listener setter, so it replaces
        // any listener set the same way.
        pager.setOnPageChangeListener(this);
        refresh();
    }

    public int getPageCount() {
        return pager != null && pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
    }

    public void refresh() {
        // Returns early when the indicator is gone or invisible, or has no pager or adapter. Only
        // a visible indicator is hidden here, so GONE stays GONE. Since INVISIBLE also returns
        // early, only onPageSelected, which sets VISIBLE first, shows a hidden indicator again.
        if (getVisibility() == GONE || getVisibility() == INVISIBLE || pager == null || pager.getAdapter() == null) {
            if (getVisibility() == VISIBLE) {
                setVisibility(INVISIBLE);
            }
            return;
        }

        setVisibility(VISIBLE);

        int count = getPageCount();

        // With one page or none, all dots are removed but the indicator stays visible.
        if (count <= 1) {// 0 or 1 page
            removeAllViews();

        } else {
            // Excess dots are removed from the front: 5 children and 3 pages removes index 0
            // twice.
            if (getChildCount() > count) {
                int childCount = getChildCount();
                int diff = childCount - count;
                for (int i = diff; i > 0; i--) {
                    View view = getChildAt(0);
                    removeView(view);
                }
            }
            for (int i = 0; i < count; i++) {
                // Missing dots are appended, so existing children are reused across refreshes.
                if (getChildCount() <= i) {
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    addView(new ImageView(getContext()), layoutParams);
                }

                View dot = getChildAt(i);
                LayoutParams layoutParams = (LayoutParams) dot.getLayoutParams();
                // At density 2.0 the default 8 dp becomes 16 px, with 16 / 3 = 5 px margins on
                // each side.
                int dotSize = dpToPx(size);
                layoutParams.width = dotSize;
                layoutParams.height = dotSize;
                layoutParams.leftMargin = dotSize / 3;
                layoutParams.rightMargin = dotSize / 3;
                dot.setVisibility(View.VISIBLE);
                // Only ImageView children get a dot; the child at the pager's current item gets
                // the selected drawable.
                if (dot instanceof ImageView) {
                    ((ImageView) dot).setBackgroundDrawable(i == pager.getCurrentItem() ? selectedDot : unselectedDot);
                }
            }
        }

    }

    private int dpToPx(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 8 dp at density 1.33 gives 10.64 + 0.5, which
        // truncates to 11.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes unless the listener returns true, forcing VISIBLE first so that refresh does
        // not return early for an invisible indicator.
        if (indicatorSelectedListener == null || !indicatorSelectedListener.onIndicatorSelected(this, position)) {
            setVisibility(VISIBLE);
            refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnIndicatorSelectedListener(OnIndicatorSelectedListener l) {
        this.indicatorSelectedListener = l;
    }

    public interface OnIndicatorSelectedListener {
        boolean onIndicatorSelected(ViewPagerIndicator viewPagerIndicator, int position);
    }
}
