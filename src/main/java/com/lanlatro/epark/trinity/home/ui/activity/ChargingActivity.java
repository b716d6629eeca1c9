/*
 * Shows one charging order and lets the user stop it. initViews reads the order id from the intent
 * and creates the presenter. Every onResume asks the presenter for the order, and it answers
 * through showOrderStatus and showChargingOrder. showChargingOrder fills the fields and takes the
 * loaded order's id. While the order needs refreshing, it posts refresh to load the order again
 * after REFRESH_MILLIS, so the loads chain until the order ends or onPause removes the pending
 * one. Stopping goes through a confirm dialog and then to the presenter with the current id.
 */
package com.lanlatro.epark.trinity.home.ui.activity;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.http.mode.trinity.ChargingOrderInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.trinity.home.contract.ChargingOrderContract;
import com.lanlatro.epark.trinity.home.model.ChargeModel;
import com.lanlatro.epark.trinity.home.payment.ChargingOrderPresenter;
import com.lanlatro.epark.trinity.ui.PlainTitleActivity;
import com.lanlatro.epark.util.MoneyFormatter;

/**
 * Charging order, opened once a charge has started on a pile (extra "orderid") and from the home
 * charging entry while a charge runs (no extra: the user's running charge). While the order runs it
 * is loaded again every REFRESH_MILLIS and can be stopped.
 */
public class ChargingActivity extends PlainTitleActivity implements ChargingOrderContract.ChargingOrderView {

    public static final String KEY_ORDER_ID = "orderid";
    /**
     * 10000 ms, so a running order is loaded again every 10 seconds.
     */
    public static final long REFRESH_MILLIS = 10000;

    private ChargingOrderPresenter orderPresenter;
    private String orderId;
    private final Handler handler = new Handler();
    /**
     * Reads orderId when it runs, so it uses the id taken by the latest showChargingOrder.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            orderPresenter.queryOrder(orderId, false);
        }
    };
    private TextView mTvStatus;
    private TextView mTvSoc;
    private TextView mTvElectric;
    private TextView mTvTime;
    private TextView mTvMoney;
    private TextView mTvPile;
    private TextView mTvAddress;
    private View mBtnStop;

    @Override
    protected String getTitleText() {
        return "充电";
    }

    @Override
    public int getLayoutId() {
        return R.layout.trinity_activity_charging;
    }

    @Override
    public void initViews() {
        super.initViews();
        mTvStatus = findViewById(R.id.charging_status);
        mTvSoc = findViewById(R.id.charging_soc);
        mTvElectric = findViewById(R.id.charging_electric);
        mTvTime = findViewById(R.id.charging_time);
        mTvMoney = findViewById(R.id.charging_money);
        mTvPile = findViewById(R.id.charging_pile);
        mTvAddress = findViewById(R.id.charging_address);
        mBtnStop = findViewById(R.id.charging_stop);
        mBtnStop.setOnClickListener(this);
        // Null when the screen opens without the extra; the first loaded order then supplies the
        // id.
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        orderPresenter = new ChargingOrderPresenter(this, this, new ChargeModel());
        addPresenter(orderPresenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        orderPresenter.queryOrder(orderId, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending refresh, so no load runs while the screen is hidden; onResume loads
        // again and restarts the chain.
        handler.removeCallbacks(refresh);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.charging_stop) {
            showConfirmDialog("确定停止充电吗？", new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    orderPresenter.stopCharge(orderId);
                }
            }, null, true, "停止充电", "取消");
        } else {
            super.onClick(v);
        }
    }

    /**
     * The stop button is offered only while the order needs refreshing, that is while it runs.
     */
    @Override
    public void showOrderStatus(String orderStatus, boolean isNeedRefresh) {
        mTvStatus.setText(orderStatus);
        mBtnStop.setVisibility(isNeedRefresh ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showChargingOrder(ChargingOrderInfo orderInfo, boolean needRefresh) {
        // Keeping the loaded id lets refresh and stop name the order even when the screen opened
        // without one.
        orderId = orderInfo.orderid;
        mTvSoc.setText("当前电量：" + orderInfo.soc + "%");
        mTvElectric.setText("已充电量：" + getString(R.string.power_zh, orderInfo.chargeelectric));
        mTvTime.setText("充电时长：" + MoneyFormatter.formatDuration(orderInfo.chargetime));
        mTvMoney.setText("充电费用：" + getString(R.string.rmb_zh, MoneyFormatter.format(orderInfo.money)));
        mTvPile.setText("充电桩：" + orderInfo.chargercode + " " + orderInfo.cargertype);
        mTvAddress.setText("位置：" + orderInfo.address);
        // Removing first keeps at most one refresh pending when a load arrives while another is
        // queued, such as the load from onResume.
        handler.removeCallbacks(refresh);
        if (needRefresh) {
            handler.postDelayed(refresh, REFRESH_MILLIS);
        }
    }
}
