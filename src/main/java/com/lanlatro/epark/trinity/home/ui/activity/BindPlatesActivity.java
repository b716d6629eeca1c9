package com.lanlatro.epark.trinity.home.ui.activity;

import com.lanlatro.epark.trinity.ui.PlainTitleActivity;

/**
 * Bound plates screen, opened from the home plate cards and the mine entry. Callers may pass the
 * boolean extra "go", true when the add-plate card was tapped.
 */
public class BindPlatesActivity extends PlainTitleActivity {

    @Override
    protected String getTitleText() {
        return "绑定车牌";
    }
}
