package com.lanlatro.epark.parking.ui.activity;

import android.content.Intent;

import com.lanlatro.epark.parking.pay.ScanPresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.trinity.home.ui.fragment.ScanFragment;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * Hosts the scan screen; the intent's "SCAN_FROM_TYPE" (order or charging) is read by the fragment.
 */
public class ScanActivity extends BasisActivity {

    @Override
    public int getLayoutId() {
        // The same container layout as RechargeSubActivity, but here the title bar is kept and
        // titled in initData.
        return R.layout.trinity_activity_container;
    }

    @Override
    public void initViews() {
        // After a re-creation the manager restores the fragment itself.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new ScanFragment()).commit();
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitle("扫一扫", this, null);
    }

    /**
     * Charging started from a scanned pile closes the scan screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is kept so FragmentActivity can still pass results on to its fragments.
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or a cancelled charge, leaves the scan screen open.
        if (requestCode == ScanPresenter.REQUEST_CHARGE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
