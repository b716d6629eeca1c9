package com.lanlatro.epark.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.parking.ui.activity.PayActivityTest;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.config.UrlConfig;
import com.synedex.ecarnetwork.storage.UserInfoStore;
import com.synedex.epark.epushlib.EPushManager;
import com.synedex.pushlib.EcarPush;
import com.synedex.pushlib.EcarPushInterface;
import com.synedex.pushlib.pushcore.ClientConfig;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages of the push stand-in over a real socket, and frames handed to the client as the
 * connection does (TcpConnection's receive callback), through the in-app broadcast, EPushReceiver
 * and PushNotificationHandler to what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class PushMessageTest {

    /**
     * Frame lengths are in bytes: "停车提醒" is 4 chars but 12 bytes in UTF-8.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Application app;
    private EcarPushClient client;
    private State.User user;

    @Before
    public void loggedInWithPush() throws Exception {
        app = RuntimeEnvironment.getApplication();
        user = PayActivityTest.logIn(0);
        client = connect(user.tel);
    }

    @After
    public void logOut() {
        PushNotificationHandler.unregister(app);
        UserInfoStore.getInstance(app).clear();
    }

    /**
     * Push as after a login (LoginActivity), where the alias starts the push service, once the push
     * stand-in has answered the login and the heartbeat alarm is set.
     */
    public static EcarPushClient connect(String alias) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Intent listen = new Intent(EcarPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName());
        // The receiver is matched by action plus the package category. It is only registered when
        // none is there, so it is never doubled.
        if (!shadowOf(app).hasReceiverForIntent(listen)) {
            // EPushManager keeps one receiver per process, registered with the first test's
            // application; this test's application registers it again the way ParkApplication does.
            Field receiver = EPushManager.class.getDeclaredField("receiver");
            receiver.setAccessible(true);
            receiver.set(null, null);
            new PushNotificationHandler().register(app, Uri.parse(UrlConfig.hostUrl).getHost(),
                    Integer.getInteger("epark.push.port"), "epark");
        }
        assertTrue(PushNotificationHandler.bindAlias(app, alias));
        AppStart.runPushService();
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The heartbeat alarm is only set after the login answer, so its presence marks a live
        // link.
        AppStart.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        return EcarPushClient.I();
    }

    /** Whether the app has confirmed every message the stand-in has for the user. */
    public static boolean toldAll(State.User user) {
        State state = TestBackend.start().getState();
        // Backend threads change the messages while the app confirms them, so reads hold the
        // state's lock.
        synchronized (state) {
            for (State.Message message : state.messages) {
                // Only this user's messages count. Any still left means one is unconfirmed.
                if (message.userId.equals(user.id)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void paidStaysThatEndOrRunIntoArrearsAreToldOnce() throws Exception {
        long now = System.currentTimeMillis();
        State.Order left = PayActivityTest.stay(user, PayActivityTest.freeBerth(), 0);
        // Amounts are in cents: 100 is shown as "1.00元".
        left.paid = 100;
        left.payTime = now - 16 * State.MINUTE;
        State.Order overstayed = PayActivityTest.stay(user, PayActivityTest.freeBerth(), 0);
        overstayed.paid = 100;
        overstayed.paidUntil = now - 20 * State.MINUTE;
        // The main screen's requests bring the stand-in's clock to these stays; the app shows its
        // push messages about them and confirms them.
        AppStart.startMain();
        AppStart.waitFor(() -> AppStart.notifications().size() == 2 && toldAll(user));
        String shown = texts(AppStart.notifications());
        // Both messages are expected with left's plate and road, so stay() must give both stays
        // the same plate and road.
        String where = "您的车辆" + left.plate + "在淮海东路";
        assertTrue(shown, shown.contains("停车结束:" + where + "的停车已结束，共缴费1.00元。"));
        assertTrue(shown, shown.contains("停车欠费:" + where + "的预付时长已用完，超时停车欠费1.00元，请及时补缴。"));

        // Told once: the app's requests again, while the stand-in goes on sending, show nothing more.
        AppStart.startMain();
        // One second of real time for any further pushes to arrive; the count must still be 2.
        Thread.sleep(1000);
        AppStart.idle();
        assertEquals(texts(AppStart.notifications()), 2, AppStart.notifications().size());
    }

    @Test
    public void frameSplitAcrossReadsIsShownOnceWhole() {
        // Each frame has a fresh id, so deduplication cannot hide either one.
        byte[] first = message(UUID.randomUUID().toString(), "{\"type\":\"2\",\"title\":\"停车提醒\",\"content\":\"您的车辆已驶离\"}");
        byte[] second = message(UUID.randomUUID().toString(), "{\"type\":\"2\",\"content\":\"欠费已补缴\"}");
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        // The first frame ends inside the second read, which also carries the whole second frame.
        receive(Arrays.copyOfRange(both, 0, 7), Arrays.copyOfRange(both, 7, first.length - 3));
        assertEquals(0, AppStart.notifications().size());
        receive(Arrays.copyOfRange(both, first.length - 3, both.length));

        List<Notification> shown = AppStart.notifications();
        assertEquals(2, shown.size());
        assertTrue(texts(shown).contains("停车提醒:您的车辆已驶离"));
        // Without a title the app's name stands as the title.
        assertTrue(texts(shown).contains(app.getString(R.string.app_name) + ":欠费已补缴"));
    }

    @Test
    public void repeatedMessageIdIsNotShownAgain() {
        // The same bytes twice, id included. One notification and one broadcast means the repeat
        // is dropped before the broadcast.
        byte[] frame = message(UUID.randomUUID().toString(), "{\"type\":\"2\",\"content\":\"缴费成功\"}");
        receive(frame);
        receive(frame);

        assertEquals(1, AppStart.notifications().size());
        assertEquals(1, broadcasts(EcarPushInterface.ACTION_MESSAGE_RECEIVED));
    }

    @Test
    public void emptyContentAndUnknownTypesShowNothing() {
        String bare = UUID.randomUUID().toString();
        // Empty content, type 5, an empty _extra and no _extra are each broadcast (4 in all), but
        // none is shown.
        receive(message(UUID.randomUUID().toString(), "{\"type\":\"2\",\"content\":\"\"}"),
                message(UUID.randomUUID().toString(), "{\"type\":\"5\",\"content\":\"未知类型\"}"),
                message(UUID.randomUUID().toString(), ""),
                // A message without _extra still reaches the app.
                frame(6, bare, "{\"_id\":\"" + bare + "\",\"_content\":\"无附加内容\"}"));

        assertEquals(4, broadcasts(EcarPushInterface.ACTION_MESSAGE_RECEIVED));
        assertEquals(0, AppStart.notifications().size());
    }

    @Test
    public void loginAndHeartbeatAnswersRearmTheHeartbeat() throws Exception {
        // connect() has waited for the stand-in's answer to the login.
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm heartbeat = alarms.getNextScheduledAlarm();
        // Robolectric's clock stands still, so the alarm is exactly 240 s ahead.
        assertEquals(SystemClock.elapsedRealtime() + 240 * 1000, heartbeat.getTriggerAtMs());
        Intent beat = shadowOf(heartbeat.operation).getSavedIntent();
        assertEquals(EcarPushReceiver.ACTION_HEALTH_CHECK, beat.getAction());
        assertEquals(EcarPushReceiver.class.getName(), beat.getComponent().getClassName());

        // 100 s on, the heartbeat's answer must rearm the alarm 240 s from the new time, which is
        // 340 s after the first base.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
        new EcarPushReceiver().onReceive(app, beat);
        final long rearmed = SystemClock.elapsedRealtime() + 240 * 1000;
        AppStart.waitFor(() -> alarms.peekNextScheduledAlarm() != null
                && alarms.peekNextScheduledAlarm().getTriggerAtMs() == rearmed);
        // The heartbeat sends no ACK broadcast with command type 18.
        assertEquals(0, acks(18));
    }

    /** A new process reads the push settings that the login saved, the port among them. */
    @Test
    public void newProcessConnectsToThePortTheLoginSaved() throws Exception {
        // Stops the running client so the later start is the only one.
        PushNotificationHandler.unregister(app);
        // The settings outlive the test's application: made anew, they keep the login's in its storage.
        Field settings = ClientConfig.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        assertTrue(PushNotificationHandler.bindAlias(app, user.tel));
        settings.set(null, null); // the new process
        // Only broadcasts of the new start remain.
        shadowOf(app).clearBroadcastIntents();
        // fails unless the stand-in, on the saved port, answers the login (17)
        AppStart.runPushService();
    }

    /** A link that the server closes, or that gives no reply in time, is made again, once. */
    @Test
    public void closedOrMuteLinkIsMadeAgain() throws Exception {
        // Port 0 takes a free port each. Closing the sockets at the end makes accept throw, which
        // ends the serving threads.
        try (ServerSocket closing = new ServerSocket(0); ServerSocket mute = new ServerSocket(0)) {
            List<Socket> closed = serve(closing, true);
            pushTo(closing.getLocalPort());
            // The first link is closed after its login, and one new link follows.
            AppStart.waitFor(() -> closed.size() == 2);

            List<Socket> muted = serve(mute, false);
            pushTo(mute.getLocalPort());
            AppStart.waitFor(() -> muted.size() == 1);
            // The old link's worker, whose socket the timeout closes, gets the connection's lock
            // only once the new link is under way.
            Field connection = EcarPushClient.class.getDeclaredField("tcpConnection");
            connection.setAccessible(true);
            synchronized (connection.get(client)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            }
            // The second link comes after the 10 s timeout. One more second with no third link
            // shows it is made again only once.
            AppStart.waitFor(() -> muted.size() >= 2);
            Thread.sleep(1000);
            assertEquals(2, muted.size());
        }
    }

    /** Push to a server on this port instead: a new login with it, and the push service run. */
    private void pushTo(int port) throws Exception {
        // Waits for one more type-157 ACK than before, so the old client has stopped before the
        // new port is registered.
        int stopped = acks(157);
        PushNotificationHandler.unregister(app);
        AppStart.waitFor(() -> acks(157) > stopped);
        new PushNotificationHandler().register(app, Uri.parse(UrlConfig.hostUrl).getHost(), port, "epark");
        assertTrue(PushNotificationHandler.bindAlias(app, user.tel));
        // Runs the service by hand, since Robolectric does not start services.
        Robolectric.buildService(EcarPushService.class).create().startCommand(0, 1);
    }

    /**
     * A push server that answers nothing. It reads the first link's login (and then closes that
     * link, with closeFirst) before it counts it, and counts each later link when it takes it.
     */
    private static List<Socket> serve(ServerSocket server, boolean closeFirst) {
        // Copy-on-write because the accept thread adds while the test thread reads.
        List<Socket> links = new CopyOnWriteArrayList<>();
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket link = server.accept();
                    // Only the first link's login is read: a 4-byte length, then readFully of that
                    // many bytes. Counting it afterwards means its login arrived.
                    if (links.isEmpty()) {
                        DataInputStream in = new DataInputStream(link.getInputStream());
                        in.readFully(new byte[in.readInt()]);
                        if (closeFirst) {
                            link.close();
                        }
                    }
                    links.add(link);
                }
            } catch (IOException closed) {
                // the test is over
            }
        });
        // Daemon, so a blocked accept cannot keep the JVM alive.
        accept.setDaemon(true);
        accept.start();
        return links;
    }

    /**
     * A message frame as the server sends it: the message id is the frame's id and the body's _id;
     * the message itself is the JSON object in _extra.
     */
    private static byte[] message(String id, String extra) {
        // Gson turns the string into a quoted JSON string: extra {"a":1} becomes "{\"a\":1}", a
        // string holding JSON, not a nested object.
        String body = "{\"_id\":\"" + id + "\",\"_title\":\"\",\"_content\":\"\",\"_extra\":"
                + new Gson().toJson(extra) + "}";
        return frame(6, id, body);
    }

    private static byte[] frame(int cmd, String id, String body) {
        // The id and body lengths are UTF-8 byte counts, not char counts.
        return EcarPush.WrapPackage((byte) cmd, System.currentTimeMillis(), id, id.getBytes(UTF8).length,
                body, body.getBytes(UTF8).length);
    }

    /**
     * Each array is one read of the socket.
     */
    private void receive(byte[]... reads) {
        for (byte[] read : reads) {
            // No connection is passed; the client only gets the bytes. The looper is idled once,
            // after all reads.
            client.onReceiveData(null, read);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }


    private static String texts(List<Notification> notifications) {
        StringBuilder sb = new StringBuilder();
        for (Notification n : notifications) {
            // One "title:text" line per notification, which also serves as the failure message.
            sb.append(shadowOf(n).getContentTitle()).append(':').append(shadowOf(n).getContentText()).append('\n');
        }
        return sb.toString();
    }

    private int acks(int cmd) {
        int count = 0;
        // Counts ACK broadcasts of one command type.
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
