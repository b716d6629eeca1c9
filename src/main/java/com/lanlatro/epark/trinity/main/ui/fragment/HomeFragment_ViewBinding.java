/*
 * Connects HomeFragment's fields and click handler to its layout views. The constructor finds each
 * required view by id, casts it into the target's fields, and attaches debounced click listeners
 * that call onClickEvent for the location label and the scan button. unbind clears those fields
 * and listeners.
 */
package com.lanlatro.epark.trinity.main.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.szchmtech.erefreshlib.library.PullToRefreshScrollView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The clicked views are kept here so unbind can detach their listeners.
   */
  private View locationView;
  private View scanView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The description string only labels the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.home_location, "field 'mLocation' and method 'onClickEvent'");
    target.mLocation = Utils.castView(view, R.id.home_location, "field 'mLocation'", TextView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.home_scroll_view, "field 'mScrollView'", PullToRefreshScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.home_scan, "method 'onClickEvent'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocation = null;
    target.mScrollView = null;
    target.mRecyclerView = null;

    locationView.setOnClickListener(null);
    locationView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
