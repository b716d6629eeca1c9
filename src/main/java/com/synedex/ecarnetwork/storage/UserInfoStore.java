/*
 * Wraps one SharedPreferences file behind a process-wide singleton. The getters return null for
 * any key never written. The setters write with apply, so the new value is readable at once while
 * the disk write happens later.
 */
package com.synedex.ecarnetwork.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's request credentials (user id, token, timestamp, version), kept in
 * SharedPreferences. No user id means nobody is logged in.
 */
public class UserInfoStore {

    private static final String PREFS_NAME = "user_info";
    private static final String KEY_USER_ID = "u";
    private static final String KEY_TOKEN = "t";
    private static final String KEY_TIMESTAMP = "ts";
    private static final String KEY_VERSION = "v";

    private static UserInfoStore instance;

    private final SharedPreferences prefs;

    private UserInfoStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context opens the preferences; later callers get the same instance
     * whatever context they pass.
     */
    public static synchronized UserInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoStore(context);
        }
        return instance;
    }

    /**
     * Null when logged out.
     */
    public String getUserId() {
        return prefs.getString(KEY_USER_ID, null);
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    public String getTimestamp() {
        return prefs.getString(KEY_TIMESTAMP, null);
    }

    public String getVersion() {
        return prefs.getString(KEY_VERSION, null);
    }

    /**
     * Passing null removes the key, which getUserId then reports as logged out.
     */
    public void setUserId(String userId) {
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    public void setToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * Logs out: forgets every stored value.
     */
    public void clear() {
        // Removes the token, timestamp and version as well, since it clears the whole file.
        prefs.edit().clear().apply();
    }
}
