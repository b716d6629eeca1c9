package com.lanlatro.epark.mine.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.synedex.ecarnetwork.rx.manager.RequestManager;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.mine.adapter.CouponAdapter;
import com.lanlatro.epark.mine.entity.ResCouponEntity;
import com.lanlatro.epark.mine.entity.ResCouponList;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.data.DataSource;
import com.lanlatro.epark.util.TitleBarUtil;

import java.util.ArrayList;
import java.util.List;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

/**
 * 停车券: the user's coupons. A pay page opens it for a result with extras "price" (the fee,
 * which decides the usable coupons) and "select_coupon_id" (the coupon chosen so far). "Use" on a
 * row returns that coupon as extra "coupon" with RESULT_OK, or null when it was the chosen one
 * (cancel).
 */
public class CouponActivity extends BasisActivity {

    /**
     * The coupon chosen on the pay page; CouponDelegate labels its row "取消使用".
     */
    public static String selectedCouponId;

    private final List<ResCouponEntity> coupons = new ArrayList<>();
    /**
     * Requests are collected here and cleared in onDestroy.
     */
    private final RequestManager requests = new RequestManager();
    private CouponAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initViews() {
        RecyclerView list = findViewById(R.id.rv_coupon);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponAdapter(this, coupons);
        list.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        // The screen registers so that onUseCoupon receives the "CONSTANT_USE_COUPON_NOW" events.
        RxBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("停车券", this, true, null);
        // This is null when the pay page had no coupon chosen; then no row acts as cancel.
        selectedCouponId = getIntent().getStringExtra("select_coupon_id");
        requests.add(new DataSource().queryCoupons(getIntent().getStringExtra("price"))
                .compose(ProgressTransformer.<ResCouponList>create(true, this))
                .subscribe(new ApiSubscriber<ResCouponList>(this, this) {
                    @Override
                    protected void onUserSuccess(ResCouponList res) {
                        coupons.clear();
                        if (res.data != null) {
                            coupons.addAll(res.data);
                        }
                        // A coupon without number is the placeholder row shown by EmptyCouponDelegate.
                        if (coupons.isEmpty()) {
                            coupons.add(new ResCouponEntity());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    @RxBusReact(clazz = ResCouponEntity.class, tag = "CONSTANT_USE_COUPON_NOW")
    public void onUseCoupon(ResCouponEntity coupon) {
        // The same coupon number as the chosen one means cancel. For example, with "A1" chosen,
        // using A1 returns null, and using B2 returns B2.
        boolean cancel = coupon.couponno.equals(selectedCouponId);
        // RESULT_OK is set in both cases, so the pay page tells cancel from a choice by the null
        // extra.
        setResult(RESULT_OK, new Intent().putExtra("coupon", cancel ? null : coupon));
        finish();
    }

    @Override
    protected void onDestroy() {
        requests.clear();
        // The static field is reset so the id chosen on this opening does not outlive the screen.
        selectedCouponId = null;
        super.onDestroy();
    }
}
