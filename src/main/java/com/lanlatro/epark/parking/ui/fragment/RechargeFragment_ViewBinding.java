/*
 * Fills a RechargeFragment's view fields from an inflated layout root and empties them again in
 * unbind. It follows the same find-then-clear pattern as the other bindings, and a second unbind
 * throws IllegalStateException.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.view.ClearEditTextForWallet;

public class RechargeFragment_ViewBinding implements Unbinder {
  private RechargeFragment target;

  @UiThread
  public RechargeFragment_ViewBinding(RechargeFragment target, View source) {
    this.target = target;

    // mTipsLayout and mTipsClose are plain View lookups with no class check; the other lookups
    // also verify the view's class.
    target.mTipsLayout = Utils.findRequiredView(source, R.id.recharge_tips_layout, "field 'mTipsLayout'");
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.recharge_tips, "field 'mTipsTv'", TextView.class);
    target.mTipsClose = Utils.findRequiredView(source, R.id.recharge_tips_close, "field 'mTipsClose'");
    // Two RecyclerViews are bound under separate ids, mAmountRecyclerView and mRecyclerView, and
    // each field must keep its own id.
    target.mAmountRecyclerView = Utils.findRequiredViewAsType(source, R.id.amount_recycler_view, "field 'mAmountRecyclerView'", RecyclerView.class);
    target.mAmountEdit = Utils.findRequiredViewAsType(source, R.id.recharge_amount_input, "field 'mAmountEdit'", ClearEditTextForWallet.class);
    target.mAmountClose = Utils.findRequiredView(source, R.id.recharge_amount_close, "field 'mAmountClose'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recharge_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRechargeBtn = Utils.findRequiredViewAsType(source, R.id.recharge_btn, "field 'mRechargeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a repeated unbind hits the guard instead of nulling the
    // fields again.
    this.target = null;

    target.mTipsLayout = null;
    target.mTipsTv = null;
    target.mTipsClose = null;
    target.mAmountRecyclerView = null;
    target.mAmountEdit = null;
    target.mAmountClose = null;
    target.mRecyclerView = null;
    target.mRechargeBtn = null;
  }
}
