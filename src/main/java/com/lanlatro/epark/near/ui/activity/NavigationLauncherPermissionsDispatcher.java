/*
 * Runs the coarse-location permission check for ParkBerthDetailActivity and routes the outcome
 * back to that activity's callbacks. requestLocationWithCheck does one of three things: it locates
 * at once, shows a rationale, or asks the system. The activity must forward its permission results
 * to onRequestPermissionsResult, which matches them by the shared request code. The rationale
 * receives a request object that can either resume or abandon the system prompt.
 */
package com.lanlatro.epark.near.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Location permission flow of ParkBerthDetailActivity before it locates the user for the map or
 * the navigation, with request code 10; other request codes are ignored.
 */
final class NavigationLauncherPermissionsDispatcher {

    /**
     * The same code is used when asking and when checking the result, so results that carry any
     * other code are dropped.
     */
    private static final int REQUEST_CODE = 10;

    private static final String[] PERMISSIONS = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION};

    private NavigationLauncherPermissionsDispatcher() {
    }

    static void requestLocationWithCheck(ParkBerthDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.requestLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            target.showLocationRationale(new LocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void onRequestPermissionsResult(ParkBerthDetailActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.requestLocation();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            target.onLocationNeverAskAgain();
        } else {
            target.onLocationPermissionDenied();
        }
    }

    /**
     * Weak, so a pending rationale cannot keep a closed screen alive.
     */
    private static final class LocationPermissionRequest implements PermissionRequest {
        private final WeakReference<ParkBerthDetailActivity> weakTarget;

        private LocationPermissionRequest(ParkBerthDetailActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            // The activity may have been collected while the rationale was on screen, and in that
            // case nothing is requested.
            ParkBerthDetailActivity target = weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }

        @Override
        public void cancel() {
            // As in proceed, a collected activity makes cancel do nothing, so no denial is
            // reported.
            ParkBerthDetailActivity target = weakTarget.get();
            if (target != null) {
                target.onLocationPermissionDenied();
            }
        }
    }
}
