/*
 * Connects the views of RecordPayForOtherFragment's layout to its fields and disconnects them
 * again. The constructor finds each view by id inside source and assigns it to the matching field,
 * failing if a required view is missing or has the wrong type. unbind then sets the same five
 * fields to null, so the fragment holds no views after its layout is gone.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.view.ListNoDataView;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;

public class RecordPayForOtherFragment_ViewBinding implements Unbinder {
    private RecordPayForOtherFragment target;

    @UiThread
    public RecordPayForOtherFragment_ViewBinding(RecordPayForOtherFragment target, View source) {
        this.target = target;

        // The quoted field name only serves to describe the field in the error raised when the
        // lookup fails.
        target.ptrListViewPayOther = Utils.findRequiredViewAsType(source, R.id.pay_other_ptr_listview, "field 'ptrListViewPayOther'", PullToRefreshRecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.pay_other_no_data, "field 'emptyView'", ListNoDataView.class);
        target.etPlate = Utils.findRequiredViewAsType(source, R.id.et_pay_other_plate_search, "field 'etPlate'", EditText.class);
        target.btnClear = Utils.findRequiredView(source, R.id.btn_clear_search_text, "field 'btnClear'");
        target.txSearchTips = Utils.findRequiredViewAsType(source, R.id.tx_pay_other_search_tips, "field 'txSearchTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordPayForOtherFragment target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ptrListViewPayOther = null;
        target.emptyView = null;
        target.etPlate = null;
        target.btnClear = null;
        target.txSearchTips = null;
    }
}
