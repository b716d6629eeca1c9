/*
 * Binds the record fragment's list, empty-state view and total line from an inflated root, and
 * nulls them in unbind. Each id is required, so the constructor must come after inflation. unbind
 * works once and throws on a second call.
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
import com.szchmtech.erefreshlib.library.PullToRefreshListView;

public class RecordBackRoadFragment_ViewBinding implements Unbinder {
  private RecordBackRoadFragment target;

  @UiThread
  public RecordBackRoadFragment_ViewBinding(RecordBackRoadFragment target, View source) {
    this.target = target;

    // The list is checked to be a PullToRefreshListView, which the fragment's setMode and
    // getRefreshableView calls rely on.
    target.ptrListviewStop = Utils.findRequiredViewAsType(source, R.id.stop_ptr_listview, "field 'ptrListviewStop'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.stopDetail_linear, "field 'emptyView'", ListNoDataView.class);
    target.txBackTotal = Utils.findRequiredViewAsType(source, R.id.tx_back_total, "field 'txBackTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordBackRoadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Forgetting the target first makes any later unbind fail at the guard.
    this.target = null;

    target.ptrListviewStop = null;
    target.emptyView = null;
    target.txBackTotal = null;
  }
}
