/*
 * Binds one coupon card for every entity that is not the empty placeholder. bindCoupon sets the
 * top margin by position and fills the four text fields. It then picks one of three looks from
 * couponstatus and usable: usable, overdue, or limited/unusable. Only the usable look wires the
 * use button, which posts the entity on RxBus under the tag CONSTANT_USE_COUPON_NOW; its label
 * depends on the static CouponActivity.selectedCouponId.
 */
package com.lanlatro.epark.mine.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatro.epark.mine.entity.ResCouponEntity;
import com.lanlatro.epark.mine.ui.activity.CouponActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.MoneyFormatter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

public class CouponDelegate implements ItemViewDelegate<ResCouponEntity> {
    @Override
    public void convert(ViewHolder holder, ResCouponEntity resCouponEntity, int position) {
        bindCoupon(holder, resCouponEntity, position);
    }

    @Override
    public boolean isForViewType(ResCouponEntity resCouponEntity, int position) {
        return isCouponItem(resCouponEntity, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_coupon;
    }

    public boolean isCouponItem(ResCouponEntity resCouponEntity, int position) {
        return !resCouponEntity.isEmptyEntity();
    }

    public void bindCoupon(ViewHolder holder, final ResCouponEntity entity, int position) {
        View rootView = holder.getView(R.id.rl_item_coupont_root);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        // Only the first card gets a 10dp top margin, converted to pixels with the display density
        // (20px at density 2). The others are set back to 0, because a recycled holder keeps its
        // old layout params.
        if (position == 0) {
            marginLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, rootView.getResources().getDisplayMetrics());
        } else {
            marginLayoutParams.topMargin = 0;
        }
        rootView.setLayoutParams(marginLayoutParams);

        TextView titView = holder.getView(R.id.tx_coupon_money);
        TextView moneyLimitView = holder.getView(R.id.tx_coupon_money_limit);
        TextView areAvailableView = holder.getView(R.id.tx_coupon_channel_limit);
        TextView overdueView = holder.getView(R.id.tx_coupon_overdue);
        TextView useView = holder.getView(R.id.tx_use_coupon);
        ImageView overdueIv = holder.getView(R.id.iv_overdue);
        int amount = (int) MoneyFormatter.parseMoney(entity.amount);
        titView.setText(entity.title);
        moneyLimitView.setText(entity.consumelimit);
        areAvailableView.setText(entity.channellimit);
        overdueView.setText(entity.timelimit);
        // Requires an enabled status and a usable coupon. An enabled but unusable coupon falls to
        // the last branch through !usable.
        if (entity.couponstatus == ResCouponEntity.COUPON_ENABLE && entity.usable) {
            titView.setEnabled(true);
            moneyLimitView.setEnabled(true);
            areAvailableView.setEnabled(false);
            overdueView.setEnabled(false);
            useView.setEnabled(true);
            titView.setSelected(false);
            moneyLimitView.setSelected(false);
            areAvailableView.setSelected(false);
            overdueView.setSelected(false);
            useView.setSelected(false);
            useView.setVisibility(View.VISIBLE);
            overdueIv.setVisibility(View.GONE);
            rootView.setEnabled(true);
            useView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click posts the entity captured at bind time, which is the coupon this
                    // holder was last bound to.
                    RxBus.getDefault().post(entity, "CONSTANT_USE_COUPON_NOW");
                }
            });
            // The label is the cancel text when this coupon's couponno equals the id that
            // CouponActivity holds statically. An empty or null selection always gives the use-now
            // text.
            if (!TextUtils.isEmpty(CouponActivity.selectedCouponId) && CouponActivity.selectedCouponId.equals(entity.couponno)) {
                useView.setText("取消使用");
            } else {
                useView.setText("立即使用");
            }
        } else if (entity.couponstatus == ResCouponEntity.COUPON_OVERDUE) {
            titView.setEnabled(true);
            moneyLimitView.setEnabled(true);
            areAvailableView.setEnabled(true);
            overdueView.setEnabled(true);
            useView.setEnabled(true);
            titView.setSelected(true);
            moneyLimitView.setSelected(true);
            areAvailableView.setSelected(true);
            overdueView.setSelected(true);
            useView.setSelected(true);
            useView.setVisibility(View.GONE);
            overdueIv.setVisibility(View.VISIBLE);
            rootView.setEnabled(false);
        } else if (entity.couponstatus == ResCouponEntity.COUPON_CONSUMPTION_LIMIT || !entity.usable) {
            titView.setEnabled(true);
            moneyLimitView.setEnabled(true);
            areAvailableView.setEnabled(false);
            overdueView.setEnabled(false);
            useView.setEnabled(false);
            titView.setSelected(false);
            moneyLimitView.setSelected(false);
            areAvailableView.setSelected(false);
            overdueView.setSelected(false);
            useView.setSelected(false);
            useView.setVisibility(View.VISIBLE);
            overdueIv.setVisibility(View.GONE);
            rootView.setEnabled(false);
        }
    }

}
