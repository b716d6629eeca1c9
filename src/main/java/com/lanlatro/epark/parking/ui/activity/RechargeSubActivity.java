package com.lanlatro.epark.parking.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import com.lanlatro.epark.parking.pay.RechargePresenter;
import com.lanlatro.epark.parking.ui.fragment.RechargeFragment;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;

/**
 * Wallet recharge screen; the fragment sets the title.
 */
public class RechargeSubActivity extends BasisActivity {

    @Override
    public int getLayoutId() {
        // The same container layout as ScanActivity, but here its title bar is removed.
        return R.layout.trinity_activity_container;
    }

    /**
     * The title bar goes before the fragment is added, so only the fragment's own bar is ever
     * shown.
     */
    @Override
    public void initViews() {
        // The recharge fragment brings its own title bar (it sets the title there).
        View titleBar = findViewById(R.id.ll_title);
        ((ViewGroup) titleBar.getParent()).removeView(titleBar);
        // After a re-creation the manager restores the fragment itself.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new RechargeFragment<RechargePresenter>()).commit();
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
    }
}
