/*
 * Gates PersonalInfoActivity's camera action behind both CAMERA and READ_EXTERNAL_STORAGE.
 * requestCameraPermissions grants immediately when both are held. It defers to showRationale with
 * a resumable request when an explanation is due, and otherwise opens the system dialog with code
 * 6. handleCameraResult must receive the activity's permission result to finish the flow through
 * the granted, denied or never-ask callback.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PersonalInfoPermissions {

    /**
     * Distinct from the codes 4 and 5 in the sibling helpers; matching results back to this flow
     * depends on it.
     */
    private static final int REQUEST_CODE = 6;

    private static final String[] PERMISSIONS = new String[] {
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE
    };


    private PersonalInfoPermissions() { }

    static void requestCameraPermissions(PersonalInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.onCameraPermissionGranted();
        }else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                target.showRationale(new PersonalInfoPermissionRequest(target));
            }else {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    /**
     * Only request code 6 is acted on. Below target SDK 23 the live permission state replaces the
     * grant array, and a missing permission triggers the denied callback before returning.
     */
    static void handleCameraResult(PersonalInfoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
                    target.showCameraPermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraPermissionGranted();
                }else {
                    // If either permission is refused and the system no longer wants a rationale,
                    // the user has blocked further prompts, so the never-ask path runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                        target.onCameraPermissionNeverAsk();
                    }else {
                        target.showCameraPermissionDenied();
                    }
                }
                break;
        }
    }

    private static final class PersonalInfoPermissionRequest implements PermissionRequest {
        /**
         * Weak so that a rationale dialog does not pin the activity; when it is gone, both
         * callbacks return without acting.
         */
        private final WeakReference<PersonalInfoActivity> weakTarget;

        private PersonalInfoPermissionRequest(PersonalInfoActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PersonalInfoActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            PersonalInfoActivity target = weakTarget.get();
            if (target == null) return;
            target.showCameraPermissionDenied();
        }
    }
}
