/*
 * Static facade over the push library. configure stores the server host, port and system name.
 * start checks them together with a user name, writes them into ClientConfig, then initialises and
 * starts push; stop stops it. Listener registration shares one lazily created EPushReceiver across
 * all callers. configure must run before start, otherwise start returns false because the host and
 * system name are still empty.
 */
package com.synedex.epark.epushlib;

import android.content.Context;
import android.text.TextUtils;

import com.synedex.epark.epushlib.receiver.EPushReceiver;
import com.synedex.pushlib.EcarPushInterface;
import com.synedex.pushlib.pushcore.ClientConfig;

public class EPushManager {

    private static String serverHost;
    private static int serverPort;
    private static String sysName;

    /**
     * Volatile, and created only inside the synchronized registerListener, so a single receiver is
     * built and reused.
     */
    private static volatile EPushReceiver receiver;

    public static void configure(String serverHost, int serverPort, String sysName){
        EPushManager.serverHost = serverHost;
        EPushManager.serverPort = serverPort;
        EPushManager.sysName = sysName;
    }

    public static synchronized void registerListener(Context context, EPushReceiver.MessageListener messageListener){
        if(receiver == null){
            receiver = new EPushReceiver();
        }
        receiver.register(context.getApplicationContext(), messageListener);
    }

    public static synchronized void unregisterListener(Context context){
        if(receiver != null){
            receiver.unregister(context);
        }
    }

    public static boolean start(Context context, String userName){
        if(context == null){
            return false;
        }

        // A port of 0 passes this check; only negative ports are rejected.
        if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(serverHost)
                || TextUtils.isEmpty(sysName) || serverPort < 0){
            return false;
        }
        Context appContext = context.getApplicationContext();
        ClientConfig.build(appContext)
                .setServerHost(EPushManager.serverHost)
                .setServerPort(EPushManager.serverPort)
                .setSysName(EPushManager.sysName)
                .setUserLoginName(userName)
                .setUserName(userName)
                .setUserPassword(userName);
        EcarPushInterface.init(appContext);
        EcarPushInterface.startPush(context.getApplicationContext());
        return true;
    }

    public static void stop(Context context){
        EcarPushInterface.stopPush(context.getApplicationContext());
    }
}
