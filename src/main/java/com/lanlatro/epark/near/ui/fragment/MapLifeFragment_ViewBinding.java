/*
 * Binds the fragment's mViewPager to the view with id frag_viewpager, and throws at once if that
 * view is missing. unbind clears the field and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.lanlatro.epark.near.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;

public class MapLifeFragment_ViewBinding implements Unbinder {
    private MapLifeFragment target;

    @UiThread
    public MapLifeFragment_ViewBinding(MapLifeFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.frag_viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapLifeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the view marks the binding as spent, which is what makes
        // a repeated unbind detectable.
        this.target = null;

        target.mViewPager = null;
    }
}
