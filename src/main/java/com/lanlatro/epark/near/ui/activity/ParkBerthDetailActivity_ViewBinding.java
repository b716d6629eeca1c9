/*
 * Assigns every annotated view field of ParkBerthDetailActivity from its layout, and clears them
 * again on unbind. Construction looks up each ID under the given root and fails if a view is
 * missing or has the wrong type. unbind nulls the same fields and the stored target, so a second
 * unbind throws.
 */
package com.lanlatro.epark.near.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.widget.IndicatorView;
import com.lanlatro.epark.view.BenthFlowLayout;

public class ParkBerthDetailActivity_ViewBinding implements Unbinder {
  private ParkBerthDetailActivity target;

  @UiThread
  public ParkBerthDetailActivity_ViewBinding(ParkBerthDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkBerthDetailActivity_ViewBinding(ParkBerthDetailActivity target, View source) {
    this.target = target;

    // Each lookup requires the view; the quoted field name only labels the error thrown when the
    // ID is absent or the view has another type.
    target.tv_berth_deaddress = Utils.findRequiredViewAsType(source, R.id.tv_berth_address, "field 'tv_berth_deaddress'", TextView.class);
    target.tv_berth_name = Utils.findRequiredViewAsType(source, R.id.tv_berth_name, "field 'tv_berth_name'", TextView.class);
    target.iv_berth_pic = Utils.findRequiredViewAsType(source, R.id.iv_berth_pic, "field 'iv_berth_pic'", ImageView.class);
    target.ll_berth_delookmap = Utils.findRequiredViewAsType(source, R.id.ll_berth_delookmap, "field 'll_berth_delookmap'", LinearLayout.class);
    target.ll_berth_destartnavegation = Utils.findRequiredViewAsType(source, R.id.ll_berth_destartnavegation, "field 'll_berth_destartnavegation'", LinearLayout.class);
    target.tv_berth_vacantnum = Utils.findRequiredViewAsType(source, R.id.tv_berth_vacantnum, "field 'tv_berth_vacantnum'", TextView.class);
    target.tv_berth_totalnum = Utils.findRequiredViewAsType(source, R.id.tv_berth_totalnum, "field 'tv_berth_totalnum'", TextView.class);
    target.tv_berth_cost = Utils.findRequiredViewAsType(source, R.id.tv_berth_cost, "field 'tv_berth_cost'", TextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_detail_distance, "field 'mTvDistance'", TextView.class);
    // viewLine and mLayoutCostPrice are plain View fields, so no type check applies.
    target.viewLine = Utils.findRequiredView(source, R.id.line_discount, "field 'viewLine'");
    target.viewBenthFlow = Utils.findRequiredViewAsType(source, R.id.berth_flow_layout, "field 'viewBenthFlow'", BenthFlowLayout.class);
    target.rl_head_image = Utils.findRequiredViewAsType(source, R.id.rl_head_image, "field 'rl_head_image'", RelativeLayout.class);
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.view_berth_cost_indicator, "field 'mIndicatorView'", IndicatorView.class);
    target.mLayoutCostPrice = Utils.findRequiredView(source, R.id.layout_berth_cost_price, "field 'mLayoutCostPrice'");
    target.mTvCostPrice = Utils.findRequiredViewAsType(source, R.id.tv_berth_cost_price, "field 'mTvCostPrice'", TextView.class);
    target.mTvPayRuleTips = Utils.findRequiredViewAsType(source, R.id.tv_pay_rule_tips, "field 'mTvPayRuleTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkBerthDetailActivity target = this.target;
    // target doubles as the bound flag: null means already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, views such as iv_berth_pic read as null in the activity, which is what its null
    // checks in setPictureFitXY and elsewhere guard against.
    target.tv_berth_deaddress = null;
    target.tv_berth_name = null;
    target.iv_berth_pic = null;
    target.ll_berth_delookmap = null;
    target.ll_berth_destartnavegation = null;
    target.tv_berth_vacantnum = null;
    target.tv_berth_totalnum = null;
    target.tv_berth_cost = null;
    target.mTvDistance = null;
    target.viewLine = null;
    target.viewBenthFlow = null;
    target.rl_head_image = null;
    target.mIndicatorView = null;
    target.mLayoutCostPrice = null;
    target.mTvCostPrice = null;
    target.mTvPayRuleTips = null;
  }
}
