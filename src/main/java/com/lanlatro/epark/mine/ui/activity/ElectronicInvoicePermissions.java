/*
 * Drives the storage permission check for ElectronicInvoiceDetailActivity. The request step calls
 * onStoragePermissionGranted when write and read storage are both held. If an explanation is due,
 * it passes a resumable request to showRationale; otherwise it asks the system with code 5. The
 * activity hands its permission result to handleStorageResult, which ends in the granted, denied
 * or never-ask callback.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ElectronicInvoicePermissions {

    /**
     * Kept apart from the 4 and 6 used by the sibling helpers, because the result handler
     * recognises its own request only by this value.
     */
    private static final int REQUEST_CODE = 5;

    private static final String[] PERMISSIONS = new String[] {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };


    private ElectronicInvoicePermissions() { }

    static void requestStoragePermissions(ElectronicInvoiceDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.onStoragePermissionGranted();
        }else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                target.showRationale(new ElectronicInvoicePermissionRequest(target));
            }else {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    /**
     * Results carrying another request code are ignored. When the target SDK is below 23, the
     * grant array is not consulted; the actual permission state decides, and if it is missing the
     * denied callback runs and nothing else.
     */
    static void handleStorageResult(ElectronicInvoiceDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
                    target.showStoragePermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStoragePermissionGranted();
                }else {
                    // Denied without a pending rationale means the system will no longer prompt.
                    // That case goes to onStoragePermissionNeverAsk instead of the ordinary denial
                    // message.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                        target.onStoragePermissionNeverAsk();
                    }else {
                        target.showStoragePermissionDenied();
                    }
                }
                break;
        }
    }

    private static final class ElectronicInvoicePermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so the rationale prompt cannot outlive the activity; a collected
         * target makes proceed and cancel no-ops.
         */
        private final WeakReference<ElectronicInvoiceDetailActivity> weakTarget;

        private ElectronicInvoicePermissionRequest(ElectronicInvoiceDetailActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ElectronicInvoiceDetailActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            ElectronicInvoiceDetailActivity target = weakTarget.get();
            if (target == null) return;
            target.showStoragePermissionDenied();
        }
    }
}
