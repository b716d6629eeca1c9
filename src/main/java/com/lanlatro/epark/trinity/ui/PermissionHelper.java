package com.lanlatro.epark.trinity.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Asks for runtime permissions that are not granted yet and tells the user when one is refused.
 */
public class PermissionHelper {
    /**
     * Kept distinct from ImagePicker's request code, so both can share one screen's callbacks.
     */
    private static final int REQUEST_PERMISSIONS = 0x1202;

    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks through the fragment, so the fragment receives the result.
     */
    public void requestPermissions(Fragment fragment, String[] permissions) {
        if (!isGranted(permissions)) {
            // Fragment.requestPermissions sends the result to the fragment's
            // onRequestPermissionsResult, which has to forward it here for the refusal toast.
            fragment.requestPermissions(permissions, REQUEST_PERMISSIONS);
        }
    }

    /**
     * True when all are granted; otherwise asks for them and returns false, so the caller can act
     * on a later try.
     */
    public boolean checkPermissions(String[] permissions) {
        if (isGranted(permissions)) return true;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) return;
        for (int result : grantResults) {
            // One toast however many were refused. An empty result array, as from an interrupted
            // request, shows none.
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "权限被拒绝，部分功能无法使用", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    private boolean isGranted(String[] permissions) {
        // An empty array counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
