/*
 * Butter Knife view binding for ParkNearViewFragment. The constructor looks up the view pager in
 * the given root view and stores it in the fragment, and unbind clears it again.
 */
package com.lanlatro.epark.main.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;

public class ParkNearViewFragment_ViewBinding implements Unbinder {
  private ParkNearViewFragment target;

  @UiThread
  public ParkNearViewFragment_ViewBinding(ParkNearViewFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.frag_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkNearViewFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
