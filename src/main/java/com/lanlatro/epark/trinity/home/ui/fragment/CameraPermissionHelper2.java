/*
 * Runs the camera permission check that has to pass before FastRoadFragment toggles the torch.
 * requestCamera toggles at once if the permission is already held. Otherwise it either hands the
 * fragment a CameraPermissionRequest so a rationale can be shown, or asks the system directly. The
 * fragment must pass its permission result to onRequestPermissionsResult. That method toggles the
 * torch when the permission is granted, and otherwise reports a plain denial or a never-ask-again
 * state.
 */
package com.lanlatro.epark.trinity.home.ui.fragment;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 动态检测权限
 */
final class  CameraPermissionHelper2{
    /**
     * The same code is used by both requestPermissions calls and matched in
     * onRequestPermissionsResult, so results carrying any other code are ignored.
     */
    private static final int CAMERA_REQUEST_CODE=17;
    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    private CameraPermissionHelper2(){
    }

    static void requestCamera(FastRoadFragment target){


        if(PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSIONS)){
            target.toggleTorch();
        }else {
            // A rationale is due only after an earlier denial, so the fragment shows it and the
            // user's answer comes back through proceed or cancel.
            if(PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CAMERA_PERMISSIONS)){
                target.showCameraRationale(new CameraPermissionRequest(target));
            }else {
                target.requestPermissions(CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);

            }

        }

    }
    static void onRequestPermissionsResult(FastRoadFragment target,int requestCode,int[] grantResults){
        switch (requestCode){
            case CAMERA_REQUEST_CODE:
                // For targets below 23 this branch goes by the permission actually held, not by
                // grantResults.
                if(PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(),CAMERA_PERMISSIONS)){
                    target.onCameraPermissionDenied();
                }else if(PermissionUtils.verifyPermissions(grantResults)){
                    target.toggleTorch();
                }else {
                    // Once the permission is denied, having no rationale to show means the user
                    // chose never to be asked again.
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), CAMERA_PERMISSIONS)){
                        target.onCameraNeverAskAgain();
                    }else {
                        target.onCameraPermissionDenied();
                    }
                }
                break;
        }
    }

    private static final class CameraPermissionRequest implements PermissionRequest{
        /**
         * Held weakly so that a pending rationale dialog does not keep the fragment alive; proceed
         * and cancel do nothing once it has been collected.
         */
        private final WeakReference<FastRoadFragment> fragmentRef;
        private CameraPermissionRequest(FastRoadFragment fragment){
            this.fragmentRef=new WeakReference<>(fragment);
        }
        @Override
        public void proceed() {
            FastRoadFragment fragment=this.fragmentRef.get();
            if(fragment!=null){
                fragment.requestPermissions(CAMERA_PERMISSIONS,CAMERA_REQUEST_CODE);
            }
        }

        @Override
        public void cancel() {
            FastRoadFragment fragment=this.fragmentRef.get();
            if(fragment!=null){
                fragment.onCameraPermissionDenied();
            }
        }

    }
}
