/*
 * Asks for coarse location before FastParkLotActivity starts locating, and sorts the answer into
 * the activity's callbacks. startLocatingWithCheck starts at once when the permission is held.
 * When a rationale is due, it offers one whose request object either asks or reports denial;
 * otherwise it asks directly under REQUEST_STARTLOCATING. onRequestPermissionsResult turns the
 * result of that request into startLocating, onLocationNeverAskAgain or onLocationDenied.
 */
package com.lanlatro.epark.trinity.home.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the location permission check and its result to the FastParkLotActivity callbacks.
 */
final class FastParkLotActivityPermissionsDispatcher {
    private static final int REQUEST_STARTLOCATING = 20;
    private static final String[] PERMISSION_STARTLOCATING = {"android.permission.ACCESS_COARSE_LOCATION"};

    private FastParkLotActivityPermissionsDispatcher() {
    }

    static void startLocatingWithCheck(FastParkLotActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTLOCATING)) {
            target.startLocating();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATING)) {
            // The activity shows its rationale and then calls proceed or cancel on this request.
            target.showLocationRationale(new StartLocatingPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATING, REQUEST_STARTLOCATING);
        }
    }

    static void onRequestPermissionsResult(FastParkLotActivity target, int requestCode, int[] grantResults) {
        // Results with any other request code are ignored.
        if (requestCode != REQUEST_STARTLOCATING) return;
        // When the app targets an SDK below 23, the permission actually held decides the outcome
        // instead of grantResults.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTLOCATING)) {
            target.onLocationDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
            target.startLocating();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATING)) {
            target.onLocationNeverAskAgain();
        } else {
            target.onLocationDenied();
        }
    }

    /**
     * Holds the activity weakly, so a pending rationale does not keep a finished screen alive.
     */
    private static final class StartLocatingPermissionRequest implements PermissionRequest {
        private final WeakReference<FastParkLotActivity> weakTarget;

        private StartLocatingPermissionRequest(FastParkLotActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FastParkLotActivity target = weakTarget.get();
            // If the activity has already been collected, the request does nothing.
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STARTLOCATING, REQUEST_STARTLOCATING);
        }

        @Override
        public void cancel() {
            FastParkLotActivity target = weakTarget.get();
            if (target == null) return;
            target.onLocationDenied();
        }
    }
}
