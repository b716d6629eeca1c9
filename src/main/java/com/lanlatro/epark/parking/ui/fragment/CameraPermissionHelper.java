/*
 * Runs the runtime camera-permission flow for FastBuyedFragment and sends each outcome to one of
 * its callbacks. requestCameraWithCheck goes straight to enableFlashlight when the permission is
 * already held. Otherwise it either shows the fragment's rationale with a CameraPermissionRequest
 * or asks the system directly. The system's answer only comes back here if the fragment passes its
 * permission result to onCameraPermissionResult, which sorts it into granted, denied or
 * never-ask-again.
 */
package com.lanlatro.epark.parking.ui.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
    /**
     * Request code that ties the system result back to onCameraPermissionResult; results with any
     * other code fall through the switch with no callback.
     */
    private static final int REQUEST_CAMERA = 14;

    static void requestCameraWithCheck(FastBuyedFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSIONS)) {
            target.enableFlashlight();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CAMERA_PERMISSIONS)) {
            target.showCameraRationale(new CameraPermissionRequest(target));
        } else {
            target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    static void onCameraPermissionResult(FastBuyedFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Apps targeting below API 23 get permissions at install time, so the grant array
                // is not consulted here and only the actual permission state decides a denial.
                if ((PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23
                        && !PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSIONS))) {
                    target.onCameraPermissionDenied();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.enableFlashlight();
                    } else {
                        // A refusal with no rationale to show means the user chose not to be asked
                        // again, so that case gets its own callback instead of the plain denial.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CAMERA_PERMISSIONS)) {
                            target.onCameraNeverAskAgain();
                        } else {
                            target.onCameraPermissionDenied();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private CameraPermissionHelper() {
    }

    /**
     * Holds the fragment weakly so an open rationale does not keep it alive; once the fragment has
     * been collected, proceed and cancel both do nothing.
     */
    private static final class CameraPermissionRequest implements PermissionRequest {
        private final WeakReference<FastBuyedFragment> fragmentRef;

        private CameraPermissionRequest(FastBuyedFragment target) {
            fragmentRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            FastBuyedFragment target = fragmentRef.get();
            if (target == null) {
                return;
            }

            target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }

        @Override
        public void cancel() {
            FastBuyedFragment target = fragmentRef.get();
            if (target == null) {
                return;
            }

            target.onCameraPermissionDenied();
        }
    }
}
