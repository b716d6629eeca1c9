/*
 * Connects the list and empty view of RecordStopParkLotFragment's layout to its fields. The
 * constructor finds both views by id in source and fails if either one is missing or has the wrong
 * type. unbind sets both fields back to null.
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

public class RecordStopParkLotFragment_ViewBinding implements Unbinder {
    private RecordStopParkLotFragment target;

    @UiThread
    public RecordStopParkLotFragment_ViewBinding(RecordStopParkLotFragment target, View source) {
        this.target = target;

        target.ptrListviewStop = Utils.findRequiredViewAsType(source, R.id.stop_ptr_listview, "field 'ptrListviewStop'", PullToRefreshListView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.stopDetail_linear, "field 'emptyView'", ListNoDataView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordStopParkLotFragment target = this.target;
        // Throws on a second unbind, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ptrListviewStop = null;
        target.emptyView = null;
    }
}
