package com.lanlatro.epark.trinity.mine.ui.activity;

import com.lanlatro.epark.trinity.ui.PlainTitleActivity;

/**
 * Month card application, opened from the home month card shortcut.
 */
public class MonthCardSectionActivity extends PlainTitleActivity {

    @Override
    protected String getTitleText() {
        return "月卡办理";
    }
}
