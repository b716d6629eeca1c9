package com.lanlatro.epark.publics.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.lanlatro.epark.ParkApplication;
import com.lanlatro.epark.prefs.UserSession;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/**
 * One-off location fixes: each fix is stored in the session and announced on the bus with tag
 * "Helper_REQ_LOC" (value "latitude,longitude").
 */
public class LocationHelper implements LocationListener {

    /**
     * One listener instance serves every request, so overlapping requests all deliver to the same
     * onLocationChanged.
     */
    private static final LocationHelper INSTANCE = new LocationHelper();

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the network (else GPS) provider for one fix; callers hold the location permission.
     * Without a provider or permission nothing is announced.
     */
    public void startLocation() {
        LocationManager manager = (LocationManager) ParkApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // GPS is taken whenever network is off, without checking that GPS is enabled.
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        try {
            // A single update is delivered on the main looper, so the session write and the bus
            // post run on the main thread.
            manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no such provider on this device
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored before posting, so a subscriber that reads the session on the event sees this
        // fix.
        UserSession.getInstance().setLocation(location.getLatitude(), location.getLongitude());
        RxBus.getDefault().post(location.getLatitude() + "," + location.getLongitude(), "Helper_REQ_LOC");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
