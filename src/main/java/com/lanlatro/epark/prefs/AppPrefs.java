package com.lanlatro.epark.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's app settings (push, auto pay, parking-time alarm), kept in SharedPreferences. Values
 * the code reads under more than one name are stored under one key.
 */
public class AppPrefs {

    private static final String PREFS_NAME = "app_prefs";

    private static final String KEY_PUSH_ON = "push_on";
    /**
     * Read with getInt, so this key must only ever hold an int; SharedPreferences throws
     * ClassCastException for another stored type.
     */
    private static final String KEY_AUTO_PAY = "isautopay";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_TIMER = "timer";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPushOn(Context context) {
        // Push counts as on until the user turns it off.
        return prefs(context).getBoolean(KEY_PUSH_ON, true);
    }

    /**
     * Same key as isPushOn; both names always agree.
     */
    public static boolean isPushEnabled(Context context) {
        return isPushOn(context);
    }

    public static void setPushOn(Context context, boolean on) {
        // apply() writes to disk later, but reads straight after already see the new value.
        prefs(context).edit().putBoolean(KEY_PUSH_ON, on).apply();
    }

    /**
     * The server's auto pay state: 1 on, 2 off, 0 not known yet.
     */
    public static int getAutoPayState(Context context) {
        // Gives 0 until a server state has been saved.
        return prefs(context).getInt(KEY_AUTO_PAY, 0);
    }

    /**
     * Another name for getAutoPayState, reading the same key.
     */
    public static int getAutoPay(Context context) {
        return getAutoPayState(context);
    }

    public static void setAutoPayState(Context context, int state) {
        prefs(context).edit().putInt(KEY_AUTO_PAY, state).apply();
    }

    public static void setAutoPay(Context context, int state) {
        setAutoPayState(context, state);
    }

    /**
     * Whether the parking-time alarm vibrates.
     */
    public static boolean isVibrateEnabled(Context context) {
        return prefs(context).getBoolean(KEY_VIBRATE, true);
    }

    public static void setVibrateEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_VIBRATE, enabled).apply();
    }

    /**
     * Whether prepaid parking orders get a time reminder.
     */
    public static boolean isTimerEnabled(Context context) {
        return prefs(context).getBoolean(KEY_TIMER, true);
    }

    public static void setTimerEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_TIMER, enabled).apply();
    }
}
