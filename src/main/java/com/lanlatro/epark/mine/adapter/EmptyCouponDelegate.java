/*
 * Shows the shared empty-view layout for the placeholder coupon entity, matched by isEmptyEntity,
 * which is the opposite of CouponDelegate's test. Binding writes nothing, so the layout appears as
 * declared.
 */
package com.lanlatro.epark.mine.adapter;

import com.lanlatro.epark.mine.entity.ResCouponEntity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class EmptyCouponDelegate implements ItemViewDelegate<ResCouponEntity> {
    @Override
    public void convert(ViewHolder holder, ResCouponEntity resCouponEntity, int position) {
        bindEmptyCoupon(holder, resCouponEntity, position);
    }

    @Override
    public boolean isForViewType(ResCouponEntity resCouponEntity, int position) {
        return isEmptyCouponItem(resCouponEntity, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_empty_view;
    }

    public boolean isEmptyCouponItem(ResCouponEntity resCouponEntity, int position) {
        return resCouponEntity.isEmptyEntity();
    }

    /**
     * No data is written, because the placeholder carries nothing to display.
     */
    public void bindEmptyCoupon(ViewHolder holder, final ResCouponEntity entity, int position) {
    }
}
