/*
 * Binds RoadArrearsRecordFragment's refreshable list and empty-state view from its layout,
 * throwing if either id is missing or of the wrong type. unbind clears both fields and throws
 * IllegalStateException if called twice.
 */
package com.lanlatro.epark.trinity.home.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.view.ListNoDataView;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;

public class RoadArrearsRecordFragment_ViewBinding implements Unbinder {
  private RoadArrearsRecordFragment target;

  @UiThread
  public RoadArrearsRecordFragment_ViewBinding(RoadArrearsRecordFragment target, View source) {
    this.target = target;

    target.ptrRv = Utils.findRequiredViewAsType(source, R.id.ptr_rv, "field 'ptrRv'", PullToRefreshRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.list_no_data, "field 'emptyView'", ListNoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoadArrearsRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a later unbind throw instead of running
    // again.
    this.target = null;

    target.ptrRv = null;
    target.emptyView = null;
  }
}
