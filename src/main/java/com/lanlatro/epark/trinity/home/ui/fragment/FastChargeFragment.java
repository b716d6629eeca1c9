package com.lanlatro.epark.trinity.home.ui.fragment;

import android.hardware.Camera;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisFragment;

import permissions.dispatcher.PermissionRequest;

/**
 * Charging by pile number, with a light for reading the number in the dark. The light needs the
 * camera permission, asked through CameraPermissionHelper.
 */
public class FastChargeFragment extends BasisFragment implements CompoundButton.OnCheckedChangeListener {

    private CheckBox mCbLight;
    private Camera camera;

    @Override
    public int getLayoutId() {
        return R.layout.trinity_fragment_fast_charge;
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initViews(View parent) {
        mCbLight = (CheckBox) parent.findViewById(R.id.checkbox_light);
        mCbLight.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            CameraPermissionHelper.requestCameraWithCheck(this);
        } else {
            camera = switchTorch(camera, false);
        }
    }

    void openCamera() {
        camera = switchTorch(camera, mCbLight.isChecked());
    }

    void showRationaleForCamera(PermissionRequest request) {
        request.proceed();
    }

    void onCameraDenied() {
        mCbLight.setChecked(false);
        showToast("您已拒绝相机权限，无法打开照明");
    }

    void onCameraNeverAskAgain() {
        mCbLight.setChecked(false);
        showToast("请在系统设置中开启相机权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is shared with other apps, so the light never outlives the visible screen.
        if (mCbLight != null) mCbLight.setChecked(false);
    }

    /**
     * Turns the back camera's torch on or off. Returns the camera to keep while the torch is on, or
     * null when it is off or the camera cannot be had.
     */
    static Camera switchTorch(Camera camera, boolean on) {
        try {
            if (on && camera == null) {
                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            } else if (!on && camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (RuntimeException e) {
            // No back camera, or another app holds it.
            if (camera != null) camera.release();
            camera = null;
        }
        return camera;
    }
}
