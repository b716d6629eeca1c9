// Stand-in for NaviLauncher of the synedex map navigation library (com.synedex.map.navi, built on
// the Baidu navigation SDK), which no package registry serves. Only the members the app uses.
package com.synedex.map.navi;

import android.app.Activity;

import com.baidu.mapapi.model.LatLng;

/**
 * Starts turn-by-turn navigation. Without the map SDK nothing is started.
 */
public class NaviLauncher {

    public static void startNavigation(LatLng start, LatLng end, String startName, String endName, Activity activity) {
    }
}
