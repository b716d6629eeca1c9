/*
 * Binds PayResultActivity's result view and wires its back button to onClick through a debouncing
 * listener, so rapid repeated taps yield one call; unbind undoes both.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.view.ListNoDataView;

public class PayResultActivity_ViewBinding implements Unbinder {

    private PayResultActivity target;
    private View backButton;

    @UiThread
    public PayResultActivity_ViewBinding(PayResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
        this.target = target;

        target.payView = Utils.findRequiredViewAsType(source, R.id.pay_state_data, "field 'payView'", ListNoDataView.class);

        // Kept in a field so unbind can detach its listener.
        backButton = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayResultActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.payView = null;

        backButton.setOnClickListener(null);
        backButton = null;
    }
}
