/*
 * Binds the charge-record fragment's pull-to-refresh list and empty view from an inflated root and
 * clears both in unbind. A second unbind throws IllegalStateException because the target is
 * already null.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.view.ListNoDataView;
import com.szchmtech.erefreshlib.library.PullToRefreshListView;

public class RecordChargeFragment_ViewBinding implements Unbinder {
  private RecordChargeFragment target;

  @UiThread
  public RecordChargeFragment_ViewBinding(RecordChargeFragment target, View source) {
    this.target = target;

    // Both ids are required, so a layout missing either view makes the constructor throw rather
    // than leave a null field for initData.
    target.ptrListviewStop = Utils.findRequiredViewAsType(source, R.id.stop_ptr_listview, "field 'ptrListviewStop'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.stopDetail_linear, "field 'emptyView'", ListNoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordChargeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first is what lets the guard reject a repeated unbind.
    this.target = null;

    target.ptrListviewStop = null;
    target.emptyView = null;
  }
}
