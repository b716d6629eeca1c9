package com.lanlatro.epark.parking.ui.activity;

import com.lanlatro.epark.parking.ui.fragment.FastBuyedFragment;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * Road parking by berth number: buys parking time ("type" 0) or renews it (else, with the order's
 * "orderid"); "isReserve" marks parking booked for the next day. The fragment and its presenter
 * read these extras from this intent.
 */
public class FastParkActivity extends BasisActivity {

    @Override
    public int getLayoutId() {
        return R.layout.trinity_activity_container;
    }

    @Override
    public void initViews() {
        // After a re-creation the manager restores the fragment itself.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FastBuyedFragment()).commit();
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        String title;
        // isReserve wins over type: a next-day booking gets its own title whatever type says.
        if (getIntent().getBooleanExtra("isReserve", false)) {
            title = "次日停车";
        } else {
            // A missing type counts as 0, a purchase of parking time.
            title = getIntent().getIntExtra("type", 0) == 0 ? "停车缴费" : "续费";
        }
        TitleBarUtil.initTitle(title, this, null);
    }
}
