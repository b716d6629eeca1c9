/*
 * Makes an activity's status bar translucent where the platform allows it, and returns a tint
 * manager that paints the given color behind the bar.
 */
package com.synedex.mylibrary;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarHelper {

    public static SystemBarTintManager applyTintStatusBar(Activity activity, int color) {
        // The translucent status flag exists from API 19 on, so older releases skip it and only
        // get the tint manager.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTranslucentFlag(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(color);
        return tintManager;
    }

    private static void setTranslucentFlag(Activity activity, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags take effect only once the params are written back with setAttributes.
        window.setAttributes(winParams);
    }
}
