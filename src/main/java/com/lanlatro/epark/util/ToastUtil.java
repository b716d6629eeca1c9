package com.lanlatro.epark.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanlatro.epark.ParkApplication;

/**
 * Short toasts for the user, and debug lines that only go to the log.
 */
public class ToastUtil {

    private static final String TAG = "ePark";

    /**
     * Shows msg with the application context; empty messages are skipped.
     */
    public static void show(String msg) {
        // A null application context is skipped by the overload below, like an empty message.
        show(ParkApplication.getContext(), msg);
    }

    public static void show(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            // The application context keeps the toast from holding an activity that may finish
            // while it shows.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showShort(String msg) {
        show(msg);
    }

    public static void toast(String msg) {
        show(msg);
    }

    public static void debug(String msg) {
        // String.valueOf logs a null message as "null" instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void showDebug(String msg) {
        debug(msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
