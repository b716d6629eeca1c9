/*
 * Looks up each view the recharge screen needs in the given root view and stores it in the
 * matching package-visible field of a RechargeFragment2, then clears those fields again in unbind.
 * The constructor must run on the UI thread after the layout is inflated. unbind works only once,
 * because it forgets the target and a second call throws IllegalStateException.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.view.ClearEditTextForWallet;

public class RechargeFragment2_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fragment; it becomes null after unbind, which is how a
   * repeated unbind is detected.
   */
  private RechargeFragment2 target;

  @UiThread
  public RechargeFragment2_ViewBinding(RechargeFragment2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another
    // class, and the quoted field name goes into that error, so a wrong layout fails here rather
    // than leaving a null field.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'txTitle'", TextView.class);
    // backButton is bound as a plain View, so no class check is made for this id.
    target.backButton = Utils.findRequiredView(source, R.id.back_btn, "field 'backButton'");
    target.txHeadRight = Utils.findRequiredViewAsType(source, R.id.head_right_tv, "field 'txHeadRight'", TextView.class);
    target.wayGroup = Utils.findRequiredViewAsType(source, R.id.raido_recharge_way, "field 'wayGroup'", RadioGroup.class);
    target.moneyGroup = Utils.findRequiredViewAsType(source, R.id.raido_recharge_money, "field 'moneyGroup'", RadioGroup.class);
    target.moneyUserTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyUserTv'", TextView.class);
    target.moneyEdit = Utils.findRequiredViewAsType(source, R.id.money_rechargeEdit, "field 'moneyEdit'", ClearEditTextForWallet.class);
    target.money_btn = Utils.findRequiredViewAsType(source, R.id.recharge_btn, "field 'money_btn'", Button.class);
    target.txLimitTips = Utils.findRequiredViewAsType(source, R.id.tx_limit_tips, "field 'txLimitTips'", TextView.class);
    target.radioButton_50 = Utils.findRequiredViewAsType(source, R.id.getmoney_50, "field 'radioButton_50'", RadioButton.class);
    target.radioButton_100 = Utils.findRequiredViewAsType(source, R.id.getmoney_100, "field 'radioButton_100'", RadioButton.class);
    target.radioButton_200 = Utils.findRequiredViewAsType(source, R.id.getmoney_200, "field 'radioButton_200'", RadioButton.class);
    target.radioButton_500 = Utils.findRequiredViewAsType(source, R.id.getmoney_500, "field 'radioButton_500'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    // Dropping the view references lets the views be collected while the fragment object stays
    // alive.
    target.txTitle = null;
    target.backButton = null;
    target.txHeadRight = null;
    target.wayGroup = null;
    target.moneyGroup = null;
    target.moneyUserTv = null;
    target.moneyEdit = null;
    target.money_btn = null;
    target.txLimitTips = null;
    target.radioButton_50 = null;
    target.radioButton_100 = null;
    target.radioButton_200 = null;
    target.radioButton_500 = null;
  }
}
