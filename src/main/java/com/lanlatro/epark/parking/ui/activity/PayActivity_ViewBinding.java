/*
 * Binds PayActivity's eight annotated views by id, either from a given root or from the window's
 * decor view, and clears them again in unbind. The one-argument constructor passes the decor view
 * to the two-argument one. Each required lookup fails if its id is missing from the layout or the
 * view has the wrong type.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.lanlatro.epark.pub.xuzhou.R;

public class PayActivity_ViewBinding implements Unbinder {
    private PayActivity target;

    @UiThread
    public PayActivity_ViewBinding(PayActivity target) {
        // Uses the whole window, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayActivity_ViewBinding(PayActivity target, View source) {
        this.target = target;

        target.mPayMoneyTv = Utils.findRequiredViewAsType(source, R.id.pay_money_tv, "field 'mPayMoneyTv'", TextView.class);
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'mAddressTv'", TextView.class);
        target.mBalanceMoneyTv = Utils.findRequiredViewAsType(source, R.id.balance_money_tv, "field 'mBalanceMoneyTv'", TextView.class);
        target.mBalanceRl = Utils.findRequiredView(source, R.id.balance_layout_rl, "field 'mBalanceRl'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pay_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mPayBtn = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'mPayBtn'", TextView.class);
        target.llPayCountdown = Utils.findRequiredView(source, R.id.ll_pay_countdown, "field 'llPayCountdown'");
        target.cvPay = Utils.findRequiredViewAsType(source, R.id.cv_countdownViewTest, "field 'cvPay'", CountdownView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPayMoneyTv = null;
        target.mAddressTv = null;
        target.mBalanceMoneyTv = null;
        target.mBalanceRl = null;
        target.mRecyclerView = null;
        target.mPayBtn = null;
        target.llPayCountdown=null;
        target.cvPay=null;
    }
}
