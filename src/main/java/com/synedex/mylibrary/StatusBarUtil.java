package com.synedex.mylibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * Colours the status bar.
 */
public class StatusBarUtil {

    /**
     * Sets the status bar to color darkened by alpha (0 = the colour itself, 255 = black); before
     * Android 5 a tinted view stands in for the bar.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // Scales each channel by the share kept: alpha 128 gives keep ≈ 0.498, so red 200 becomes
        // 99 (truncated).
        float keep = 1 - alpha / 255f;
        int shaded = Color.rgb((int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor only takes effect with this flag set and the translucent-status
            // flag cleared.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(shaded);
        } else {
            StatusBarHelper.applyTintStatusBar(activity, shaded);
        }
    }
}
