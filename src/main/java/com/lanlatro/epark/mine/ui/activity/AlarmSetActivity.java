/*
 * Each switch view mirrors one flag in AppPrefs. initData sets the selected state from the stored
 * value, and a click flips the view and writes the new value back at once, so the screen and the
 * stored settings stay equal without a save step.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.view.View;

import com.lanlatro.epark.prefs.AppPrefs;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * 闹钟设置: whether the parking-time reminder runs and whether it vibrates. A switch shows on as
 * selected.
 */
public class AlarmSetActivity extends BasisActivity implements View.OnClickListener {

    private View timerSwitch;
    private View vibrateSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_set;
    }

    @Override
    public void initViews() {
        timerSwitch = findViewById(R.id.iv_alarm_timer);
        vibrateSwitch = findViewById(R.id.iv_alarm_vibrate);
    }

    @Override
    protected void initListeners() {
        timerSwitch.setOnClickListener(this);
        vibrateSwitch.setOnClickListener(this);
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("闹钟设置", this, true, null);
        timerSwitch.setSelected(AppPrefs.isTimerEnabled(this));
        vibrateSwitch.setSelected(AppPrefs.isVibrateEnabled(this));
    }

    @Override
    public void onClick(View v) {
        // The new state is the flip of the view's own state. For example, a selected timer switch
        // gives on = false, becomes unselected and stores the timer as off.
        boolean on = !v.isSelected();
        v.setSelected(on);
        if (v == timerSwitch) {
            AppPrefs.setTimerEnabled(this, on);
        } else {
            AppPrefs.setVibrateEnabled(this, on);
        }
    }
}
