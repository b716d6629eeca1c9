package com.lanlatro.epark;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.model.Push;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.config.UrlConfig;
import com.lanlatro.epark.push.PushNotificationHandler;
import com.lanlatro.epark.util.ActivityNavigator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.synedex.ecarnetwork.http.client.ApiClient;
import com.synedex.epark.epushlib.foreground.PushStarter;

/**
 * The application: sets up the network layer, the app configuration, image loading, navigation
 * (which also keeps the list of open screens) and push.
 */
public class ParkApplication extends Application {

    /**
     * The push server runs on the API server's host, on the port of the "epark.push.port" setting.
     */
    private static final String PUSH_PORT_SETTING = "epark.push.port";
    private static final String PUSH_SYS_NAME = "epark";

    /**
     * Null until onCreate runs; getInstance and getContext return the same object.
     */
    private static ParkApplication instance;

    public static ParkApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance and getContext already return this app during the set-up steps
        // below.
        instance = this;
        ApiClient.getInstance().init(this);
        // The configuration must be loaded before startPush, which reads
        // ConfigureManager.getConfigure().
        ConfigureManager.loadConfigure(this, R.raw.configure);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ActivityNavigator.init(this);
        startPush();
    }

    /**
     * Only when the configuration enables push. The connection itself starts once a user alias is
     * bound (login) and again whenever the app comes to the foreground.
     */
    private void startPush() {
        Push push = ConfigureManager.getConfigure().getPush();
        if (push != null && push.isEnabled()) {
            // Host is the host part of UrlConfig.hostUrl. Integer.getInteger gives 7000 when the
            // system property is unset or not a number.
            new PushNotificationHandler().register(this, Uri.parse(UrlConfig.hostUrl).getHost(),
                    Integer.getInteger(PUSH_PORT_SETTING, 7000), PUSH_SYS_NAME);
            PushStarter.start(this);
        }
    }

    /**
     * Closes every open screen, then the main one (activity), which ends the app's UI; the process
     * is left to the system.
     */
    public void exitApp(Activity activity) {
        // The given activity is finished explicitly as well, whether or not the navigator's list
        // holds it.
        ActivityNavigator.finishAll();
        activity.finish();
    }
}
