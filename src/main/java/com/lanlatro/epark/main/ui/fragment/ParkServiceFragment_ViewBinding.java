/*
 * Butter Knife binding for ParkServiceFragment. The constructor finds the header, list and empty
 * views in the root view, stores them in the fragment and sends clicks on the right text and
 * search icon to onViewClick. unbind clears those fields and listeners, and it can run only once.
 */
package com.lanlatro.epark.main.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.view.ListNoDataView;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;

public class ParkServiceFragment_ViewBinding implements Unbinder {
  private ParkServiceFragment target;

  /**
   * Kept so unbind can remove the click listeners set on these views.
   */
  private View txHeadRightView;
  private View searchView;

  @UiThread
  public ParkServiceFragment_ViewBinding(final ParkServiceFragment target, View source) {
    this.target = target;

    target.headSearch = Utils.findRequiredView(source, R.id.head_parknear_search, "field 'headSearch'");
    View view;
    view = Utils.findRequiredView(source, R.id.head_right_tv, "field 'txHeadRight' and method 'onViewClick'");
    target.txHeadRight = Utils.castView(view, R.id.head_right_tv, "field 'txHeadRight'", TextView.class);
    txHeadRightView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // rapid double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ptrCoupon = Utils.findRequiredViewAsType(source, R.id.ptr_mcoupon, "field 'ptrCoupon'", PullToRefreshRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.coupon_no_data, "field 'emptyView'", ListNoDataView.class);
    // head_right_search has no field in the fragment, only a click handler, so its view is kept
    // only in this binding.
    view = Utils.findRequiredView(source, R.id.head_right_search, "method 'onViewClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headSearch = null;
    target.txHeadRight = null;
    target.ptrCoupon = null;
    target.emptyView = null;

    // Removing the listeners stops later clicks from reaching onViewClick on a fragment whose
    // bound fields are now null.
    txHeadRightView.setOnClickListener(null);
    txHeadRightView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
