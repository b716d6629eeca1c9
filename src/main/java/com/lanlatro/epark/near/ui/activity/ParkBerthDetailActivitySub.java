/*
 * Reuses the lot detail page, overriding its unreformed-lot hook only to call super.
 */
package com.lanlatro.epark.near.ui.activity;

public class ParkBerthDetailActivitySub extends ParkBerthDetailActivity {

    @Override
    protected void onUnreformedPark() {
        super.onUnreformedPark();
    }
}
