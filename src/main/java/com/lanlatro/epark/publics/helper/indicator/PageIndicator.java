/*
 * Draws one dot per page into dotContainer and slides indicatorView over them as a pager scrolls.
 * The constructor adds the dots. Once layout has happened, measureSpacing records the pixel
 * distance between neighbouring dots. moveIndicator then sets the indicator's left margin to that
 * distance times the fractional page position. Calls must come in that order: before
 * measureSpacing, dotSpacing is 0 and every move puts the indicator at margin 0.
 */
package com.lanlatro.epark.publics.helper.indicator;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.CityNameUtils;

import java.util.List;

public class PageIndicator {

    private boolean firstLayout = true;
    private int dotSpacing;
    private Context context;
    private LinearLayout dotContainer;
    private View indicatorView;
    private List<View> dots;

    public PageIndicator(Context context, List<View> dots, LinearLayout dotContainer, View indicatorView) {
        this.context = context;
        this.dots = dots;
        this.dotContainer = dotContainer;
        this.indicatorView = indicatorView;
        if (dots != null)
            addDots();
    }

    /**
     * Adds one 10dp dot per entry in dots, once, from the constructor; every dot after the first
     * gets a 5dp left margin.
     */
    private void addDots() {

        // Only the size of dots is used. The list's own views are never added; a fresh View is
        // built for each entry.
        int size = dots.size();
        for (int i = 0; i < size; i++) {
            View dot = new View(context);
            dot.setBackgroundResource(R.drawable.shape_circle_alpha_black);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CityNameUtils.dip2px(context, 10.0f), CityNameUtils.dip2px(context, 10.0f));
            if (i != 0)
                params.leftMargin = CityNameUtils.dip2px(context, 5.0f);
            dotContainer.addView(dot, params);
        }
    }

    /**
     * Must run after dotContainer has been laid out, because getLeft returns 0 before layout. Only
     * the first call measures; later calls return at once.
     */
    public void measureSpacing(boolean isAdded) {
        if (dots == null)
            return;
        // Distance between two neighbouring dots, measured once after layout
        if (firstLayout) {
            firstLayout = false;
            // Example: if dip2px gives 30 px for the dot and 15 px for the margin, the second
            // dot's left is 45, so dotSpacing is 45.
            dotSpacing = dotContainer.getChildAt(1).getLeft() - dotContainer.getChildAt(0).getLeft();
        }
    }

    public void moveIndicator(int position, float positionOffset, int positionOffsetPixels) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorView
                .getLayoutParams();
        // The added 0.5f rounds to the nearest pixel. Example: with dotSpacing 45, position 1 and
        // offset 0.5, the margin is 45 + 22.5 + 0.5 = 68.
        params.leftMargin = (int) (dotSpacing * position + dotSpacing * positionOffset + 0.5f);
        indicatorView.setLayoutParams(params);
    }

    public void release() {
        context = null;
    }
}
