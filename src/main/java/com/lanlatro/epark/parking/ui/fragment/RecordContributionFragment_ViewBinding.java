/*
 * Binds the contribution fragment's pull-to-refresh RecyclerView, empty view and tip text from an
 * inflated root, and releases them in unbind. unbind may run only once before it throws.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.view.ListNoDataView;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;

public class RecordContributionFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind.
   */
  private RecordContributionFragment target;

  @UiThread
  public RecordContributionFragment_ViewBinding(RecordContributionFragment target, View source) {
    this.target = target;

    // ptrRv and emptyView go into the list helper's builder in setupList, so a layout lacking
    // either id fails here rather than later.
    target.ptrRv = Utils.findRequiredViewAsType(source, R.id.ptr_rv, "field 'ptrRv'", PullToRefreshRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.list_no_data, "field 'emptyView'", ListNoDataView.class);
    target.txTips = Utils.findRequiredViewAsType(source, R.id.tx_contribute_tips, "field 'txTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordContributionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields, so the guard catches any repeated unbind.
    this.target = null;

    target.ptrRv = null;
    target.emptyView = null;
    target.txTips = null;
  }
}
