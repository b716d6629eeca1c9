/*
 * Receives the heartbeat alarm and connectivity changes for the push client. A heartbeat alarm
 * makes an existing client send command 2, and a connectivity change restarts the push service
 * unless the user stopped it. startAlarm and cancelAlarm build matching PendingIntents, so a new
 * alarm replaces the pending one instead of adding another.
 */
package com.synedex.pushlib.pushcore;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

import com.synedex.pushlib.EcarPushInterface;

/**
 * 接收网络状态的变化和alarm心跳广播
 * <p>
 * 1.在alarm广播中处理正常心跳
 */

public class EcarPushReceiver extends BroadcastReceiver {

    /**
     * Last delay passed to startAlarm, in milliseconds. It starts at 300 000 ms, but the client
     * schedules 240 000 ms.
     */
    public static int delay = 1000 * 60 * 5; // 5分钟
    public static NetworkInfo.State STATE = NetworkInfo.State.UNKNOWN;
    public static final String ACTION_HEALTH_CHECK = "com.ecarpush.HEALTH_CHECK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_HEALTH_CHECK.equals(action)) {
            Log.e("qob", "EcarPushReceiver 处理心跳 " + Thread.currentThread().getName());
            // The field is read directly so an alarm that arrives with no client does not create
            // one.
            if (EcarPushClient.I != null) {
                EcarPushClient.I().healthCheck();
            }

        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Log.e("qob", "EcarPushReceiver 处理网络变化");
            // Unlike the heartbeat branch, this calls I(), which creates the client if none exists
            // yet.
            if (!EcarPushClient.I().isDiyStop()) {
                EcarPushInterface.startPush(context.getApplicationContext());
            }else {
                Log.e("qob", "手动停止, 不重连");
            }
        }

    }

    /**
     * 取消旧的心跳定时后, 在nextDelay毫秒后发出心跳广播
     */
    static void startAlarm(Context context, int nextDelay) {
        cancelAlarm(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Uses the same request code 0 and the same intent as cancelAlarm, so either call finds
        // the same PendingIntent.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, EcarPushReceiver.class).setAction(ACTION_HEALTH_CHECK), 0);
        // A one-shot alarm on the elapsed-realtime clock that wakes the device. The next one is
        // set only after a reply is handled.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + nextDelay, alarmIntent);
        delay = nextDelay;
    }

    static void cancelAlarm(Context context) {
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, EcarPushReceiver.class).setAction(ACTION_HEALTH_CHECK), 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return info != null && info.isConnected();
    }
}
