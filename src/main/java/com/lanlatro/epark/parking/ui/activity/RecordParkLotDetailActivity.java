package com.lanlatro.epark.parking.ui.activity;

/**
 * One parking-lot record ("stopOneBean"); shown like a road record.
 */
public class RecordParkLotDetailActivity extends RecordRoadDetailActivity {

    /**
     * Only the title differs. The fields and layout come from RecordRoadDetailActivity.
     */
    @Override
    protected String getTitleText() {
        return "停车场停车详情";
    }
}
