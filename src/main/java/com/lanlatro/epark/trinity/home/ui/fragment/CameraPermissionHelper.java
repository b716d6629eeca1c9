/*
 * Drives FastChargeFragment's camera permission flow. requestCameraWithCheck opens the camera at
 * once when the permission is held. Otherwise it either gives the fragment a rationale request to
 * accept or cancel, or asks the system directly. onCameraPermissionResult reads the system's
 * answer for CAMERA_REQUEST_CODE and calls back into the fragment. The fragment's permission
 * result must reach it with that code for openCamera or a denial callback to follow the system
 * dialog.
 */
package com.lanlatro.epark.trinity.home.ui.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * FastChargeFragment 相机权限申请辅助类
 */
final class CameraPermissionHelper {

    /**
     * Results with any other request code are ignored by onCameraPermissionResult.
     */
    private static final int CAMERA_REQUEST_CODE = 16;
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};

    private CameraPermissionHelper() {}

    static void requestCameraWithCheck(FastChargeFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSIONS)) {
            target.openCamera();
        } else {
            // Rationale is shown after an earlier refusal. The fragment then calls proceed to ask
            // again or cancel to treat it as a denial.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CAMERA_PERMISSIONS)) {
                target.showRationaleForCamera(new CameraPermissionRequest(target));
            } else {
                target.requestPermissions(CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
            }
        }
    }

    static void onCameraPermissionResult(FastChargeFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // For apps targeting below API 23 the grant array is not consulted. Only the
                // current permission state decides, and a missing permission counts as a plain
                // denial.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23
                        && !PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSIONS)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else {
                    // After a refusal, the absence of a rationale means the system will no longer
                    // show the dialog. The fragment then gets onCameraNeverAskAgain rather than
                    // onCameraDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CAMERA_PERMISSIONS)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class CameraPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a rationale dialog keeping this request does not keep a destroyed
         * fragment alive. Once it is collected, proceed and cancel do nothing.
         */
        private final WeakReference<FastChargeFragment> fragmentRef;

        private CameraPermissionRequest(FastChargeFragment target) {
            this.fragmentRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FastChargeFragment target = fragmentRef.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }

        @Override
        public void cancel() {
            FastChargeFragment target = fragmentRef.get();
            if (target == null) {
                return;
            }
            target.onCameraDenied();
        }
    }
}
