/*
 * Fills FastRoadFragment's view fields from its inflated layout and sends clicks on the coupon row
 * and the apply button to the fragment's onClick. unbind undoes all of this. Each lookup throws if
 * the id is missing or the view has the wrong type, and the quoted text names the field in that
 * error. unbind works once; a second call throws IllegalStateException.
 */
package com.lanlatro.epark.trinity.home.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.widget.GroupEditTextViewNew;
import com.lanlatro.epark.view.ListPayTypeView;
import com.lanlatro.epark.view.numberpicker.NumberPickerView;

public class FastRoadFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that bindings were already cleared.
   */
  private FastRoadFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still remove the listener after
   * target.mLayoutCoupon has been nulled.
   */
  private View viewLayoutCoupon;

  private View viewApplyBtn;

  @UiThread
  public FastRoadFragment_ViewBinding(final FastRoadFragment target, View source) {
    this.target = target;

    View view;
    // The quoted string is used only in the exception message when the view is missing or of
    // another type.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.fast_road_scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mCbLight = Utils.findRequiredViewAsType(source, R.id.checkbox_light, "field 'mCbLight'", CheckBox.class);
    target.mGroupEdit = Utils.findRequiredViewAsType(source, R.id.view_edit_group, "field 'mGroupEdit'", GroupEditTextViewNew.class);
    target.mTextBerthTips = Utils.findRequiredViewAsType(source, R.id.tx_berth_tips, "field 'mTextBerthTips'", TextView.class);
    // Plain View lookups for containers that are only shown, hidden or measured, so no cast is
    // needed.
    target.mLayoutCarType = Utils.findRequiredView(source, R.id.layout_car_type, "field 'mLayoutCarType'");
    target.mCbCarType = Utils.findRequiredViewAsType(source, R.id.checkbox_car_type, "field 'mCbCarType'", CheckBox.class);
    target.mLvCarType = Utils.findRequiredViewAsType(source, R.id.list_view_car_type, "field 'mLvCarType'", ListPayTypeView.class);
    target.mLayoutPayWay = Utils.findRequiredView(source, R.id.layout_pay_way, "field 'mLayoutPayWay'");
    target.mCbPayWay = Utils.findRequiredViewAsType(source, R.id.checkbox_pay_type, "field 'mCbPayWay'", CheckBox.class);
    target.mLvPayWay = Utils.findRequiredViewAsType(source, R.id.list_view_pay_way, "field 'mLvPayWay'", ListPayTypeView.class);
    target.mLayoutPicker = Utils.findRequiredView(source, R.id.layout_picker, "field 'mLayoutPicker'");
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.view_time_picker, "field 'mTimePicker'", NumberPickerView.class);
    target.mTextBerthTime = Utils.findRequiredViewAsType(source, R.id.tx_berth_time, "field 'mTextBerthTime'", TextView.class);
    target.mLayoutDiscount = Utils.findRequiredView(source, R.id.layout_discount, "field 'mLayoutDiscount'");
    target.mTextDiscountRate = Utils.findRequiredViewAsType(source, R.id.tx_discount_rate, "field 'mTextDiscountRate'", TextView.class);
    target.mTextDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tx_discount_price, "field 'mTextDiscountPrice'", TextView.class);
    target.mLayoutDivider = Utils.findRequiredView(source, R.id.layout_divider, "field 'mLayoutDivider'");
    // One view serves as both field and click target, so it is looked up once and stored in both
    // places.
    view = Utils.findRequiredView(source, R.id.layout_coupon, "field 'mLayoutCoupon' and method 'onClick'");
    target.mLayoutCoupon = view;
    viewLayoutCoupon = view;
    // The debouncing listener ignores further clicks until the main thread runs the re-enable it
    // posts after the first. A fast double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextCouponCount = Utils.findRequiredViewAsType(source, R.id.tx_coupon_count, "field 'mTextCouponCount'", TextView.class);
    target.mTextCouponPrice = Utils.findRequiredViewAsType(source, R.id.tx_coupon_price, "field 'mTextCouponPrice'", TextView.class);
    target.mLayoutShouldPay = Utils.findRequiredView(source, R.id.layout_should_pay, "field 'mLayoutShouldPay'");
    target.mTextShouldPay = Utils.findRequiredViewAsType(source, R.id.tx_should_pay, "field 'mTextShouldPay'", TextView.class);
    target.mLayoutActualPay = Utils.findRequiredView(source, R.id.layout_actual_pay, "field 'mLayoutActualPay'");
    target.mTextActualPay = Utils.findRequiredViewAsType(source, R.id.tx_actual_pay, "field 'mTextActualPay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.apply_btn, "field 'mBtnApply' and method 'onClick'");
    // The type is checked separately because the untyped view is still needed for viewApplyBtn and
    // its listener.
    target.mBtnApply = Utils.castView(view, R.id.apply_btn, "field 'mBtnApply'", Button.class);
    viewApplyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FastRoadFragment target = this.target;
    // Copying target to a local lets this.target be cleared first, so any repeat call fails at
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mCbLight = null;
    target.mGroupEdit = null;
    target.mTextBerthTips = null;
    target.mLayoutCarType = null;
    target.mCbCarType = null;
    target.mLvCarType = null;
    target.mLayoutPayWay = null;
    target.mCbPayWay = null;
    target.mLvPayWay = null;
    target.mLayoutPicker = null;
    target.mTimePicker = null;
    target.mTextBerthTime = null;
    target.mLayoutDiscount = null;
    target.mTextDiscountRate = null;
    target.mTextDiscountPrice = null;
    target.mLayoutDivider = null;
    target.mLayoutCoupon = null;
    target.mTextCouponCount = null;
    target.mTextCouponPrice = null;
    target.mLayoutShouldPay = null;
    target.mTextShouldPay = null;
    target.mLayoutActualPay = null;
    target.mTextActualPay = null;
    target.mBtnApply = null;

    // The anonymous listeners capture the fragment. Removing them stops the views from keeping it
    // reachable after unbinding.
    viewLayoutCoupon.setOnClickListener(null);
    viewLayoutCoupon = null;
    viewApplyBtn.setOnClickListener(null);
    viewApplyBtn = null;
  }
}
