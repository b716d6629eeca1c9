package com.synedex.pushlib.pushcore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the push connection alive: every start command (re)starts the client, which connects
 * only when a user is configured.
 */
public class EcarPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EcarPushClient.I().start(getApplicationContext());
        // START_STICKY has the system restart the service after it is killed, which calls
        // onStartCommand again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
