package com.lanlatro.epark.trinity.parking.ui.activity;

import com.lanlatro.epark.trinity.ui.PlainTitleActivity;

/**
 * Month card products, opened by the month card entries of another app flavor.
 */
public class MonthCardListActivity extends PlainTitleActivity {

    @Override
    protected String getTitleText() {
        return "包月产品";
    }
}
