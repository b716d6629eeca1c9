package com.lanlatro.epark.trinity.mine.ui.activity;

import com.lanlatro.epark.trinity.ui.PlainTitleActivity;

/**
 * The user's month cards, opened from the mine month card entry.
 */
public class MonthCardActivity extends PlainTitleActivity {

    @Override
    protected String getTitleText() {
        return "我的月卡";
    }
}
