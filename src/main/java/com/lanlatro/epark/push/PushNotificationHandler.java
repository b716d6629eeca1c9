/*
 * Receives push messages from EPushManager and turns them into system notifications. register must
 * run first: it stores the context that appContext reads, then attaches this listener and
 * configures the server. onMessage drops messages with empty content. Type 2 messages become a
 * big-text notification, type 3 messages become a notification whose tap opens
 * FeedbackDetailsActivity with the message id, and all other types are ignored. Both paths return
 * early when the user has turned notifications off. Both create the "push" channel on Android 8
 * and later.
 */
package com.lanlatro.epark.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.synedex.epark.epushlib.EPushManager;
import com.synedex.epark.epushlib.bean.PushMessage;
import com.synedex.epark.epushlib.receiver.EPushReceiver;
import com.lanlatro.epark.mine.ui.activity.FeedbackDetailsActivity;
import com.lanlatro.epark.pub.xuzhou.R;

import java.util.Random;

public class PushNotificationHandler implements EPushReceiver.MessageListener {

    /**
     * Values of PushMessage.getTypeInt that onMessage handles.
     */
    private static final int TYPE_SYSTEM = 2;
    private static final int TYPE_FEEDBACK = 3;
    private static final String CHANNEL_ID = "push";

    /**
     * Set only by register; every later call dereferences it through appContext.
     */
    private Context context;

    private Context appContext() {
        // All notification work uses the application context of the context that register
        // received.
        return this.context.getApplicationContext();
    }

    public void register(Context context, String serverHost, int serverPort, String sysName) {
        this.context = context;
        // The listener is attached before configure so that messages delivered during initialisation
        // are not lost.
        EPushManager.registerListener(appContext(), this);
        EPushManager.configure(serverHost, serverPort, sysName);
    }

    /**
     * Returns EPushManager.start's result for the given plates value.
     */
    public static boolean bindAlias(Context context, String plates) {
        return EPushManager.start(context, plates);
    }

    public static void unregister(Context context) {
        EPushManager.stop(context);
    }

    @Override
    public void onMessage(@NonNull PushMessage pushMessage) {
        // An empty-content message is dropped before its type is checked, even a feedback message
        // whose displayed text is fixed.
        if (TextUtils.isEmpty(pushMessage.getContent())) {
            return;
        }
        final int type = pushMessage.getTypeInt();
        // Types other than 2 and 3 produce no notification.
        switch (type) {
            case TYPE_SYSTEM:
                showTextNotification(appContext(), pushMessage, type);
                break;
            case TYPE_FEEDBACK:
                showExpandedNotification(appContext(), pushMessage, type);
                break;
        }
    }

    /**
     * Only a feedback message with a non-empty id gets an intent. System messages, and any other
     * case, get null. The hashCode below runs only when an intent exists, so the id is non-empty
     * there.
     */
    private PendingIntent buildContentIntent(Context context, PushMessage message) {
        Intent intent = null;
        int type = message.getTypeInt();
        switch (type) {
            case TYPE_FEEDBACK:
                String id = message.getMessageId();
                if (!TextUtils.isEmpty(id)) {
                    intent = new Intent(context, FeedbackDetailsActivity.class);
                    // Needed to start an activity from a non-activity context, such as the
                    // application context used here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", id);
                }
                break;
            case TYPE_SYSTEM:
                intent = null;
                break;
        }
        // Each message has its own request code, so a newer notification leaves an older one's id.
        return intent != null ? PendingIntent.getActivity(context, message.getMessageId().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT) : null;
    }

    /**
     * Produces type*1000 plus 0 to 998: type 2 gives 2000 to 2998 and type 3 gives 3000 to 3998,
     * so the two types never share an id. Within one type, an id drawn twice makes the newer
     * notification replace the older one.
     */
    private int createNotificationId(int type) {
        return (type * 1000) + new Random().nextInt(999);
    }

    private String getTitle(Context context, PushMessage message) {
        String title = message.getTitle();
        // Falls back to the app name when the message has no title.
        return TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title;
    }

    /**
     * Feedback messages always show a fixed text. Other types show the message's content, and a
     * null result becomes "".
     */
    private String getContent(Context context, PushMessage message) {
        String content = null;
        switch (message.getTypeInt()) {
            case TYPE_FEEDBACK:
                content = "您的意见反馈得到了回复，快去查看吧";
                break;
        }
        if (content == null) {
            content = message.getContent();
        }
        return TextUtils.isEmpty(content) ? "" : content;
    }

    /**
     * Follows getContent: the same fixed text for feedback, otherwise the content.
     */
    private String getTicker(Context context, PushMessage message) {
        String ticker = null;
        switch (message.getTypeInt()) {
            case TYPE_FEEDBACK:
                ticker = "您的意见反馈得到了回复，快去查看吧";
                break;
        }
        if (ticker == null) {
            ticker = getContent(context, message);
        }
        return ticker;
    }

    /**
     * Notifications need a channel from Android 8; creating the existing channel again does nothing.
     */
    private static String channelId(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL_ID;
    }

    /**
     * No content intent is set here, so tapping does not open any screen. BigTextStyle shows the
     * full content when the notification is expanded.
     */
    private void showTextNotification(Context context, PushMessage message, int type) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // When notifications are off, the message is dropped without error.
        if (!manager.areNotificationsEnabled()) {
            return;
        }
        String title = getTitle(context, message);
        String content = getContent(context, message);
        String ticker = getTicker(context, message);
        NotificationCompat.BigTextStyle mStyle = new NotificationCompat.BigTextStyle();
        mStyle.setBigContentTitle(title);
        mStyle.bigText(content);
        // DEFAULT_ALL applies the default sound, vibration and lights.
        Notification notification = new NotificationCompat.Builder(context, channelId(context))
                .setSmallIcon(com.lanlatro.epark.pub.xuzhou.R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.lanlatro.epark.pub.xuzhou.R.drawable.ic_launcher))
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setAutoCancel(true)
                .setStyle(mStyle)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        manager.notify(createNotificationId(type), notification);
    }

    /**
     * onMessage sends only type 3 messages here. The content intent falls back to a blank intent
     * when the message has no id.
     */
    private void showExpandedNotification(Context context, PushMessage message, int type) {

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (!manager.areNotificationsEnabled()) {
            return;
        }
        int notificationId = createNotificationId(type);
        String title = getTitle(context, message);
        String content = getContent(context, message);
        String ticker = getTicker(context, message);
        // The blank intent's request code is the type; the content intent has the message's own.
        PendingIntent emptyIntent = PendingIntent.getActivity(context, type, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent contentIntent = buildContentIntent(context, message);
        if (contentIntent == null) {
            contentIntent = emptyIntent;
        }

        Notification notification = new NotificationCompat.Builder(context, channelId(context))
                .setSmallIcon(com.lanlatro.epark.pub.xuzhou.R.drawable.ic_launcher)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setFullScreenIntent(emptyIntent, true)
                .build();
        manager.notify(notificationId, notification);
    }
}
