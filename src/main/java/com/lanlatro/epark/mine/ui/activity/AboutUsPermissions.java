/*
 * Routes AboutUsActivity's storage request through three outcomes: if read and write storage are
 * both already held, downloadUpdate runs at once; if an explanation should be shown first, the
 * activity receives a request object it can resume or abandon; otherwise the system permission
 * dialog opens. The activity must forward its permission result into handleStorageResult. That
 * method either calls downloadUpdate or chooses between showPermissionDenied and
 * onStoragePermissionNeverAsk.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Storage permission flow for AboutUsActivity. Its callback is downloadUpdate and request code 4
 * must not clash with others.
 */
final class AboutUsPermissions {

    private static final int REQUEST_CODE = 4;

    private static final String[] PERMISSIONS = new String[] {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    private AboutUsPermissions() { }

    static void requestStoragePermissions(AboutUsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.downloadUpdate();
        }else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                target.showRationale(new AboutUsPermissionRequest(target));
            }else {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    /**
     * Any request code other than this helper's own falls through the switch untouched, so the
     * activity can forward every result here. For an app targeting below API 23 the grant array is
     * not used; the live permission state is checked instead, and a missing permission ends in
     * showPermissionDenied.
     */
    static void handleStorageResult(AboutUsActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
                    target.showPermissionDenied();
                    return;
                }
                // The grant path needs every entry granted. After a denial, if no rationale is
                // wanted any more, the user has chosen not to be asked again, so the never-ask
                // callback runs; otherwise it is a plain denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.downloadUpdate();
                }else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                        target.onStoragePermissionNeverAsk();
                    }else {
                        target.showPermissionDenied();
                    }
                }
                break;
        }
    }

    private static final class AboutUsPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so an open rationale prompt does not keep a closed activity alive; once the
         * activity is collected, proceed and cancel both do nothing.
         */
        private final WeakReference<AboutUsActivity> weakTarget;

        private AboutUsPermissionRequest(AboutUsActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AboutUsActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            AboutUsActivity target = weakTarget.get();
            if (target == null) return;
            target.showPermissionDenied();
        }
    }
}
