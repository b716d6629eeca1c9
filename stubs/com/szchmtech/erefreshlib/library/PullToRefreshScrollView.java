// Stand-in for PullToRefreshScrollView of the erefreshlib pull-to-refresh library
// (com.szchmtech.erefreshlib), which no package registry serves. Written from the app's callers.
package com.szchmtech.erefreshlib.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView. Children declared inside it in a layout go into the
 * ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs is ignored here, unlike the library, which builds its ScrollView with them.
        return new ScrollView(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ScrollView scrollView = getRefreshableView();
        if (child == scrollView) {
            super.addView(child, index, params);
        } else {
            scrollView.addView(child, index, params);
        }
    }
}
