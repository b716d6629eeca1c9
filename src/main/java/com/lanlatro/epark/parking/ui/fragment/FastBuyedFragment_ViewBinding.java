/*
 * Connects a FastBuyedFragment to the views of its inflated layout, and later releases them. The
 * constructor looks up each required view by id inside source and stores it in the matching
 * fragment field. It also hooks the park-apply button and the coupon item to the fragment's
 * onClick through debouncing listeners. unbind reverses all of this: it clears every field it set,
 * detaches both listeners and drops its own target, so it may run only once per binding.
 */
package com.lanlatro.epark.parking.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.widget.GroupEditTextViewNew;
import com.lanlatro.epark.view.ListPayTypeView;
import com.lanlatro.epark.view.numberpicker.NumberPickerView;

public class FastBuyedFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private FastBuyedFragment target;

  /**
   * Kept only so unbind can remove the click listener from the park-apply button.
   */
  private View viewParkApply;

  /**
   * The coupon item has no field in the fragment, so this reference is the only handle unbind has
   * for detaching its listener.
   */
  private View viewCouponOperate;

  /**
   * Must run on the main thread, with source being a root that contains every id below. A lookup
   * that finds no view for an id throws an IllegalStateException naming the quoted field, rather
   * than leaving the field null.
   */
  @UiThread
  public FastBuyedFragment_ViewBinding(final FastBuyedFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sc_fast_park, "field 'scrollView'", ScrollView.class);
    target.groupEdit = Utils.findRequiredViewAsType(source, R.id.group_edit_text, "field 'groupEdit'", GroupEditTextViewNew.class);
    target.txTimeAllow = Utils.findRequiredViewAsType(source, R.id.tx_time_allow, "field 'txTimeAllow'", TextView.class);
    target.rlay_cars = Utils.findRequiredViewAsType(source, R.id.rlay_cars, "field 'rlay_cars'", RelativeLayout.class);
    target.cbCar = Utils.findRequiredViewAsType(source, R.id.cb_car, "field 'cbCar'", CheckBox.class);
    // Requested as a plain View with no cast, so any view type at this id is accepted; the same
    // holds for the other findRequiredView calls below.
    target.llCarPiece = Utils.findRequiredView(source, R.id.linear_car_gray_piece, "field 'llCarPiece'");
    target.listViewCar = Utils.findRequiredViewAsType(source, R.id.list_view_car, "field 'listViewCar'", ListPayTypeView.class);
    target.rlay_payoption = Utils.findRequiredViewAsType(source, R.id.rlay_payoption, "field 'rlay_payoption'", RelativeLayout.class);
    target.cbPayType = Utils.findRequiredViewAsType(source, R.id.cb_pay_type, "field 'cbPayType'", CheckBox.class);
    target.llPayPiece = Utils.findRequiredView(source, R.id.linear_pay_gray_piece, "field 'llPayPiece'");
    target.listViewPayType = Utils.findRequiredViewAsType(source, R.id.list_view_pay_type, "field 'listViewPayType'", ListPayTypeView.class);
    target.viewTimerBuyed = Utils.findRequiredViewAsType(source, R.id.hourTime, "field 'viewTimerBuyed'", NumberPickerView.class);
    target.viewParentNumPicker = Utils.findRequiredViewAsType(source, R.id.view_parent_numberpicker, "field 'viewParentNumPicker'", LinearLayout.class);
    target.txTimePeriodTips = Utils.findRequiredViewAsType(source, R.id.tx_time_period_buy_tips, "field 'txTimePeriodTips'", TextView.class);
    target.txMoneyNeedPay = Utils.findRequiredViewAsType(source, R.id.tx_money_need_pay, "field 'txMoneyNeedPay'", TextView.class);
    target.txParentMoney = Utils.findRequiredViewAsType(source, R.id.tx_parent_money, "field 'txParentMoney'", TextView.class);
    target.txParentMoneyActual = Utils.findRequiredViewAsType(source, R.id.tx_parent_money_actual, "field 'txParentMoneyActual'", TextView.class);
    target.viewParentMoney = Utils.findRequiredViewAsType(source, R.id.view_parent_money, "field 'viewParentMoney'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so the description names both;
    // castView then checks that the view really is a Button.
    view = Utils.findRequiredView(source, R.id.parking_apply_park_btn, "field 'btnParkApply' and method 'onClick'");
    target.btnParkApply = Utils.castView(view, R.id.parking_apply_park_btn, "field 'btnParkApply'", Button.class);
    viewParkApply = view;
    // Clicks pass through the debouncing listener, which ignores a repeat click that arrives
    // before the previous one has been released on the main thread. The click then reaches the
    // fragment's single onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cbLight = Utils.findRequiredViewAsType(source, R.id.cb_light, "field 'cbLight'", CheckBox.class);
    target.llCouponRoot = Utils.findRequiredView(source, R.id.ll_coupon_root, "field 'llCouponRoot'");
    target.txCouponCount = Utils.findRequiredViewAsType(source, R.id.tx_coupon_count, "field 'txCouponCount'", TextView.class);
    target.txCouponMoney = Utils.findRequiredViewAsType(source, R.id.tx_coupon_money, "field 'txCouponMoney'", TextView.class);
    target.txMoneyActualPay = Utils.findRequiredViewAsType(source, R.id.tx_money_actual_pay, "field 'txMoneyActualPay'", TextView.class);
    target.layoutDiscountPanel = Utils.findRequiredView(source, R.id.layout_discount_panel, "field 'layoutDiscountPanel'");
    target.txDiscountBeforePrice = Utils.findRequiredViewAsType(source, R.id.tx_discount_before_price, "field 'txDiscountBeforePrice'", TextView.class);
    target.txDiscountRate = Utils.findRequiredViewAsType(source, R.id.tx_discount_rate, "field 'txDiscountRate'", TextView.class);
    // Looked up for its click only; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.item_coupon_operate, "method 'onClick'");
    viewCouponOperate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override this must call through to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    FastBuyedFragment target = this.target;
    // Guards against a second unbind: target is nulled right after this check, so the next call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding on to views of a layout that is being
    // torn down.
    target.scrollView = null;
    target.groupEdit = null;
    target.txTimeAllow = null;
    target.rlay_cars = null;
    target.cbCar = null;
    target.llCarPiece = null;
    target.listViewCar = null;
    target.rlay_payoption = null;
    target.cbPayType = null;
    target.llPayPiece = null;
    target.listViewPayType = null;
    target.viewTimerBuyed = null;
    target.viewParentNumPicker = null;
    target.txTimePeriodTips = null;
    target.txMoneyNeedPay = null;
    target.txParentMoney = null;
    target.txParentMoneyActual = null;
    target.viewParentMoney = null;
    target.btnParkApply = null;
    target.cbLight = null;
    target.llCouponRoot = null;
    target.txCouponCount = null;
    target.txCouponMoney = null;
    target.txMoneyActualPay = null;
    target.layoutDiscountPanel = null;
    target.txDiscountBeforePrice = null;
    target.txDiscountRate = null;

    // The anonymous listeners capture the fragment, so they are removed from the views as well as
    // dropped here; otherwise the views would keep the fragment reachable.
    viewParkApply.setOnClickListener(null);
    viewParkApply = null;
    viewCouponOperate.setOnClickListener(null);
    viewCouponOperate = null;
  }
}
