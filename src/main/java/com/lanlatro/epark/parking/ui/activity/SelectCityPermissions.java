/*
 * Runs the runtime coarse-location permission flow for SelectCityActivity and reports each outcome
 * back through its callbacks. requestPermission reports an immediate grant, hands the activity a
 * rationale request object, or asks the system directly. The system's answer has to be passed into
 * handlePermissionResult, which is the only place the request code is matched. The nested request
 * object lets the rationale UI later go ahead with the same request or cancel it.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 位置权限申请分装类
 */
final class SelectCityPermissions {
    private static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * Request code used both when asking and when matching results; the two must stay equal or
     * results are ignored.
     */
    private static final int REQUEST_LOCATION = 11;

    private SelectCityPermissions() {}

    static void requestPermission(SelectCityActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.onLocationPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
            target.showLocationRationale(new SelectCityPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, REQUEST_LOCATION);
        }
    }

    /**
     * Result codes other than REQUEST_LOCATION fall through and are ignored, so other requests
     * from the same activity can share its result callback.
     */
    static void handlePermissionResult(SelectCityActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_LOCATION:
            // Apps targeting below API 23 get no real runtime prompt, so the actual permission
            // state is checked rather than trusting grantResults.
            if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
                target.onLocationPermissionDenied();
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.onLocationPermissionGranted();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                target.onLocationPermissionNeverAskAgain();
            } else {
                target.onLocationPermissionDenied();
            }
            return;
        default:
            break;
        }
    }

    private static final class SelectCityPermissionRequest implements PermissionRequest {
        /**
         * A weak reference lets the activity be collected while the rationale UI still holds this
         * object; both methods then do nothing.
         */
        private final WeakReference<SelectCityActivity> weakTarget;

        private SelectCityPermissionRequest(SelectCityActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            SelectCityActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, SelectCityPermissions.LOCATION_PERMISSIONS, REQUEST_LOCATION);
            }

        }

        public void cancel() {
            SelectCityActivity target = this.weakTarget.get();
            if (target != null) {
                target.onLocationPermissionDenied();
            }

        }
    }
}
