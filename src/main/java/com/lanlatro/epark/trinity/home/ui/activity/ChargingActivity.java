package com.lanlatro.epark.trinity.home.ui.activity;

import com.lanlatro.epark.trinity.ui.PlainTitleActivity;

/**
 * Charging screen, opened from the home charging entry while charging is available.
 */
public class ChargingActivity extends PlainTitleActivity {

    @Override
    protected String getTitleText() {
        return "充电";
    }
}
