package com.lanlatro.epark.near.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where a permission refused for good can be granted.
 */
final class PermissionSettings {

    private PermissionSettings() {
    }

    static void openSettings(Activity activity) {
        // The package URI names this app, so the settings page opened is its own.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
