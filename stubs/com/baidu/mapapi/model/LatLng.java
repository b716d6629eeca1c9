// Stand-in for LatLng of the Baidu map SDK (com.baidu.mapapi), which no package registry serves.
// Only the members the app uses.
package com.baidu.mapapi.model;

/**
 * A geographic position in degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
