/*
 * Handles an alarm broadcast by posting a notification that reopens MainActivity when tapped and,
 * if vibration is enabled in AppPrefs, vibrating for a few seconds. onReceive first stores the
 * NotificationManager in a field; cancelNotifications reads that field, so it only works after at
 * least one broadcast has been received.
 */
package com.lanlatro.epark.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.lanlatro.epark.prefs.AppPrefs;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.lanlatro.epark.pub.xuzhou.R;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		showNotification(context);
		if (AppPrefs.isVibrateEnabled(context)) {
			final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// Read as off/on pairs in milliseconds: wait 100, buzz 100, wait 100, buzz 1000;
			// repeat index 0 restarts from the first entry, so the cycle loops until it is
			// cancelled.
			long[] pattern = { 100, 100, 100, 1000 }; // OFF/ON/OFF/ON...
			vibrator.vibrate(pattern, 0);
			// The vibration is cancelled 3 seconds later from the main thread's queue, so the
			// pattern runs for about 3 seconds in total without blocking onReceive.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					vibrator.cancel();
				}
			}, 3000);
		}
	}

	NotificationManager notificationManager;

	private void showNotification(Context mContext) {
		Intent resultIntent = new Intent(mContext, MainActivity.class);
		resultIntent.addCategory("window");
		// Request code 0 with no flags means every alarm gets the same matching PendingIntent for
		// MainActivity.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent, 0);
		NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder mBuilder = new Notification.Builder(mContext).setSmallIcon(com.lanlatro.epark.pub.xuzhou.R.drawable.ic_launcher)
				.setVibrate(new long[] { 100, 250, 100, 500 })
				.setTicker("您的停车时间马上就要结束了.....")
				.setContentTitle("通知")
				.setContentText(mContext.getString(R.string.app_name))
				.setContentIntent(resultPendingIntent);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8 a notification without a channel is not shown.
			mNotificationManager.createNotificationChannel(new NotificationChannel("alarm", mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			mBuilder.setChannelId("alarm");
		}
		Notification notification = mBuilder.getNotification();
		// Auto-cancel removes the notification when the user taps it, and DEFAULT_SOUND adds the
		// system sound alongside the explicit vibrate pattern.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		// The fixed id 0 makes each new alarm replace the previous notification instead of adding
		// another.
		mNotificationManager.notify(0, notification);
	}

	private void cancelNotifications() {
		notificationManager.cancelAll();
	}
}
