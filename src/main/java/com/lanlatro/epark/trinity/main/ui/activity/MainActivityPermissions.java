/*
 * Runs the runtime permission flow for MainActivity's location and storage requests. Each request
 * method calls the granted handler at once if the permission is held, shows the rationale with a
 * PermissionRequest when the system says one is due, and otherwise asks the system with its own
 * request code. MainActivity forwards onRequestPermissionsResult to handlePermissionResult, which
 * maps the outcome to the granted, denied or never-ask-again handler. The request classes hold the
 * activity weakly, so a pending rationale does not keep it alive.
 */
package com.lanlatro.epark.trinity.main.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissions {
    /**
     * The two codes must differ from each other and from other requests this activity makes, since
     * handlePermissionResult tells the flows apart only by them.
     */
    private static final int REQUEST_CODE_LOCATION = 18;
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int REQUEST_CODE_STORAGE = 19;
    private static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private MainActivityPermissions() {
    }

    static void requestLocationPermission(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.onLocationPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
            target.showLocationRationale(new LocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, REQUEST_CODE_LOCATION);
        }
    }

    static void requestStoragePermission(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.onStoragePermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
            target.showStorageRationale(new StoragePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }
    }

    static void handlePermissionResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:

                // When the target SDK is below 23, a permission still not held is reported as
                // denied before the result array is looked at.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
                    target.onLocationPermissionDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                    target.onLocationNeverAskAgain();
                } else {
                    target.onLocationPermissionDenied();
                }
                break;
            case REQUEST_CODE_STORAGE:

                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
                    target.onStoragePermissionDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStoragePermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    target.onStorageNeverAskAgain();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class LocationPermissionRequest implements PermissionRequest {
        /**
         * If the activity is gone when the rationale answers, proceed and cancel return without
         * doing anything.
         */
        private final WeakReference<MainActivity> weakTarget;

        private LocationPermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, REQUEST_CODE_LOCATION);
        }

        @Override
        public void cancel() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.onLocationPermissionDenied();
        }
    }

    private static final class StoragePermissionRequest implements PermissionRequest {
        private final WeakReference<MainActivity> weakTarget;

        private StoragePermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
        }

        @Override
        public void cancel() {
            MainActivity target = this.weakTarget.get();
            if (target == null) return;
            target.onStoragePermissionDenied();
        }
    }
}
