/*
 * Coupon list adapter that pairs CouponDelegate with EmptyCouponDelegate. Their isEmptyEntity
 * tests are complementary, so each item matches exactly one of them.
 */
package com.lanlatro.epark.mine.adapter;

import android.content.Context;

import com.lanlatro.epark.mine.entity.ResCouponEntity;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class CouponAdapter extends MultiItemTypeAdapter<ResCouponEntity> {
    public CouponAdapter(Context context, List<ResCouponEntity> datas) {
        super(context, datas);
        addItemViewDelegate(new CouponDelegate());
        addItemViewDelegate(new EmptyCouponDelegate());
    }
}
