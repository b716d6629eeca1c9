/*
 * Chooses the title and the fragment for the record list from the intent's type, with stop records
 * as the default when none is given. The type is read in initViews, and both initData and
 * createFragment depend on it, so initViews must run first. For stop records, a tab group swaps
 * the road, parking-lot and charging fragments in one container. For other types the tabs are
 * hidden, and the single fragment from createFragment stays in place.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.lanlatro.epark.main.entity.MainItemInfo;
import com.lanlatro.epark.parking.ui.fragment.RecordBackRoadFragment;
import com.lanlatro.epark.parking.ui.fragment.RecordChargeFragment;
import com.lanlatro.epark.parking.ui.fragment.RecordContributionFragment;
import com.lanlatro.epark.parking.ui.fragment.RecordPayForOtherFragment;
import com.lanlatro.epark.parking.ui.fragment.RecordStopParkLotFragment;
import com.lanlatro.epark.parking.ui.fragment.RecordStopRoadFragment;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * The record list of a main item (ActivityNavigator.EXTRA_TYPE): arrears, self-service payments,
 * paying for another plate, or the stop records with tabs for road, parking lot and charging.
 */
public class RecordActivity extends BasisActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Set once in initViews; both the title switch and createFragment read it.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void initViews() {
        // A missing extra falls back to stop records, which is also the only type that shows the
        // tabs.
        type = getIntent().getIntExtra(ActivityNavigator.EXTRA_TYPE, MainItemInfo.MAIN_ITEM_TYPE_STOP_RECORD);
        RadioGroup tabs = findViewById(R.id.record_tabs);
        tabs.setVisibility(type == MainItemInfo.MAIN_ITEM_TYPE_STOP_RECORD ? View.VISIBLE : View.GONE);
        // The listener fires only when the checked tab changes, so the first fragment comes from
        // createFragment and not from the tabs.
        tabs.setOnCheckedChangeListener(this);
        // After a re-creation the manager restores the fragment itself.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            showFragment(createFragment());
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        String title;
        // Uses the same cases as createFragment; for example, MAIN_ITEM_TYPE_PAY_OTHER gives the
        // title 代人缴费, and any unmatched type gets the stop-record title.
        switch (type) {
            case MainItemInfo.MAIN_ITEM_TYPE_BACK:
                title = "补缴欠费";
                break;
            case MainItemInfo.MAIN_ITEM_TYPE_CONTRIBUTION_RECORD:
                title = "缴费记录";
                break;
            case MainItemInfo.MAIN_ITEM_TYPE_PAY_OTHER:
                title = "代人缴费";
                break;
            default:
                title = "停车记录";
                break;
        }
        TitleBarUtil.initTitle(title, this, null);
    }

    private Fragment createFragment() {
        // Every type other than the three listed, including the stop-record default, opens the
        // road fragment, which matches the road tab's content.
        switch (type) {
            case MainItemInfo.MAIN_ITEM_TYPE_BACK:
                return new RecordBackRoadFragment();
            case MainItemInfo.MAIN_ITEM_TYPE_CONTRIBUTION_RECORD:
                return new RecordContributionFragment();
            case MainItemInfo.MAIN_ITEM_TYPE_PAY_OTHER:
                return new RecordPayForOtherFragment();
            default:
                return new RecordStopRoadFragment();
        }
    }

    /**
     * Stop-record tabs.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the parking-lot and charging buttons, such as the road button, shows
        // the road fragment; each change builds a new fragment instance.
        if (checkedId == R.id.rb_record_park_lot) {
            showFragment(new RecordStopParkLotFragment());
        } else if (checkedId == R.id.rb_record_charge) {
            showFragment(new RecordChargeFragment());
        } else {
            showFragment(new RecordStopRoadFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment the container holds, so only one record list is shown
        // at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
