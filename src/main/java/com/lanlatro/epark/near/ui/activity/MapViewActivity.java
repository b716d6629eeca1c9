/*
 * Shows a map with a marker at each of two points passed in the launching intent, placing the
 * start point first and the end point second.
 */
package com.lanlatro.epark.near.ui.activity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lanlatro.epark.http.mode.GpointInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * The way from extra "start" (the user's place) to extra "end" (the lot), both GpointInfo, marked
 * on the map.
 */
public class MapViewActivity extends BasisActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_view;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("查看地图", this, true, null);
        MapView map = findViewById(R.id.map_view);
        for (String key : new String[]{"start", "end"}) {
            GpointInfo point = (GpointInfo) getIntent().getSerializableExtra(key);
            // getSerializableExtra returns null for an absent key, so both extras must be present
            // before this screen opens.
            map.addMarker(new LatLng(point.mLat, point.mLon));
        }
    }
}
