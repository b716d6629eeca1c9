// Stand-in for NaviLauncher of the synedex map navigation library (com.synedex.map.navi, built on
// the Baidu navigation SDK), which no package registry serves. Only the members the app uses.
package com.synedex.map.navi;

import android.app.Activity;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

/**
 * Starts turn-by-turn navigation. Without the navigation app nothing is started: the request (start,
 * end and their names) is logged under the tag "NaviLauncher", so a run can see it.
 */
public class NaviLauncher {

    public static void startNavigation(LatLng start, LatLng end, String startName, String endName, Activity activity) {
        Log.i("NaviLauncher", "navigation from " + start.latitude + "," + start.longitude + " (" + startName
                + ") to " + end.latitude + "," + end.longitude + " (" + endName + ")");
    }
}
