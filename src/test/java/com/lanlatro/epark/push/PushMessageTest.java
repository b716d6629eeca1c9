package com.lanlatro.epark.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.lanlatro.epark.mine.ui.activity.FeedbackDetailsActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.config.UrlConfig;
import com.synedex.epark.epushlib.EPushManager;
import com.synedex.pushlib.EcarPush;
import com.synedex.pushlib.EcarPushInterface;
import com.synedex.pushlib.pushcore.EcarPushClient;
import com.synedex.pushlib.pushcore.EcarPushReceiver;
import com.synedex.pushlib.pushcore.EcarPushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages as the connection hands them to the client (TcpConnection's receive callback),
 * through the in-app broadcast, EPushReceiver and PushNotificationHandler to what the user sees.
 * No push server exists here, so the client's own replies (acks, login) find no connection.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String FEEDBACK_TEXT = "您的意见反馈得到了回复，快去查看吧";

    private Application app;
    private EcarPushClient client;

    @Before
    public void loggedInWithPush() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent listen = new Intent(EcarPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName());
        if (!shadowOf(app).hasReceiverForIntent(listen)) {
            // EPushManager keeps one receiver per process, registered with the first test's
            // application; this test's application registers it again the way ParkApplication does.
            Field receiver = EPushManager.class.getDeclaredField("receiver");
            receiver.setAccessible(true);
            receiver.set(null, null);
            new PushNotificationHandler().register(app, Uri.parse(UrlConfig.hostUrl).getHost(), 7000, "epark");
        }
        // As after a login (LoginActivity): the alias starts the push service.
        assertTrue(PushNotificationHandler.bindAlias(app, "13800000000"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(EcarPushService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(EcarPushService.class, service).create().startCommand(0, 1);
        client = EcarPushClient.I();
    }

    @After
    public void logOut() {
        PushNotificationHandler.unregister(app);
    }

    @Test
    public void feedbackReplyNotificationOpensTheFeedback() {
        receive(message(UUID.randomUUID().toString(), "{\"id\":\"42\",\"type\":\"3\",\"content\":\"已处理\"}"));

        Notification notification = onlyNotification();
        assertEquals(FEEDBACK_TEXT, shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FeedbackDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("id"));
    }

    @Test
    public void frameSplitAcrossReadsIsShownOnceWhole() {
        byte[] first = message(UUID.randomUUID().toString(), "{\"type\":\"2\",\"title\":\"停车提醒\",\"content\":\"您的车辆已驶离\"}");
        byte[] second = message(UUID.randomUUID().toString(), "{\"type\":\"2\",\"content\":\"欠费已补缴\"}");
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        // The first frame ends inside the second read, which also carries the whole second frame.
        receive(Arrays.copyOfRange(both, 0, 7), Arrays.copyOfRange(both, 7, first.length - 3));
        assertEquals(0, notifications().size());
        receive(Arrays.copyOfRange(both, first.length - 3, both.length));

        List<Notification> shown = notifications();
        assertEquals(2, shown.size());
        assertTrue(texts(shown).contains("停车提醒:您的车辆已驶离"));
        // Without a title the app's name stands as the title.
        assertTrue(texts(shown).contains(app.getString(R.string.app_name) + ":欠费已补缴"));
    }

    @Test
    public void repeatedMessageIdIsNotShownAgain() {
        byte[] frame = message(UUID.randomUUID().toString(), "{\"type\":\"2\",\"content\":\"缴费成功\"}");
        receive(frame);
        receive(frame);

        assertEquals(1, notifications().size());
        assertEquals(1, broadcasts(EcarPushInterface.ACTION_MESSAGE_RECEIVED));
    }

    @Test
    public void emptyContentAndUnknownTypesShowNothing() {
        receive(message(UUID.randomUUID().toString(), "{\"type\":\"2\",\"content\":\"\"}"),
                message(UUID.randomUUID().toString(), "{\"type\":\"5\",\"content\":\"未知类型\"}"),
                message(UUID.randomUUID().toString(), ""));

        assertEquals(3, broadcasts(EcarPushInterface.ACTION_MESSAGE_RECEIVED));
        assertEquals(0, notifications().size());
    }

    @Test
    public void loginAndHeartbeatAnswersRearmTheHeartbeat() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        receive(frame(17, "", "{\"_serverTime\":1700000000000,\"_cid\":\"c-1\"}"));

        assertEquals(1, acks(17));
        ShadowAlarmManager.ScheduledAlarm heartbeat = alarms.getNextScheduledAlarm();
        assertNotNull(heartbeat);
        assertEquals(SystemClock.elapsedRealtime() + 240 * 1000, heartbeat.getTriggerAtMs());
        Intent beat = shadowOf(heartbeat.operation).getSavedIntent();
        assertEquals(EcarPushReceiver.ACTION_HEALTH_CHECK, beat.getAction());
        assertEquals(EcarPushReceiver.class.getName(), beat.getComponent().getClassName());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
        receive(frame(18, "", "{\"_serverTime\":1700000100000}"));
        assertEquals(0, acks(18));
        assertEquals(SystemClock.elapsedRealtime() + 240 * 1000, alarms.getNextScheduledAlarm().getTriggerAtMs());
    }

    /**
     * A message frame as the server sends it: the message id is the frame's id and the body's _id;
     * the message itself is the JSON object in _extra.
     */
    private static byte[] message(String id, String extra) {
        String body = "{\"_id\":\"" + id + "\",\"_title\":\"\",\"_content\":\"\",\"_extra\":"
                + new Gson().toJson(extra) + "}";
        return frame(6, id, body);
    }

    private static byte[] frame(int cmd, String id, String body) {
        return EcarPush.WrapPackage((byte) cmd, System.currentTimeMillis(), id, id.getBytes(UTF8).length,
                body, body.getBytes(UTF8).length);
    }

    /**
     * Each array is one read of the socket.
     */
    private void receive(byte[]... reads) {
        for (byte[] read : reads) {
            client.onReceiveData(null, read);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification onlyNotification() {
        List<Notification> all = notifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static String texts(List<Notification> notifications) {
        StringBuilder sb = new StringBuilder();
        for (Notification n : notifications) {
            sb.append(shadowOf(n).getContentTitle()).append(':').append(shadowOf(n).getContentText()).append('\n');
        }
        return sb.toString();
    }

    private int acks(int cmd) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (EcarPushInterface.ACTION_MESSAGE_ACK.equals(intent.getAction())
                    && intent.getIntExtra(EcarPushInterface.EXTRA_PUSH_MESSAGE_CMDTYPE, 0) == cmd) {
                count++;
            }
        }
        return count;
    }

    private int broadcasts(String action) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }
}
