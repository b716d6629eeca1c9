/*
 * Logs in a user with two stays that differ only in stay's last argument, then opens the road
 * parking screen and waits for it to start UpdateService. Robolectric only records that start, so
 * the test runs the service itself from the recorded intent. Exactly one alarm must result, five
 * minutes before the prepaid stay's paidUntil. Firing the alarm must post one notification and
 * start a vibration that stops once the looper's clock has moved on 3 seconds.
 */
package com.lanlatro.epark.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.trinity.home.ui.activity.RoadParkingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.freeBerth;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.stay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkingTimeAlarmTest {

    /**
     * Of the user's stays only the prepaid one gets a reminder, five minutes before its time ends;
     * the reminder vibrates for 3 seconds.
     */
    @Test
    public void prepaidStayIsRemindedFiveMinutesBeforeItsTimeEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State.User user = logIn(0);
        // Only this stay, with 60 as the last argument, should lead to an alarm; the stay below
        // passes 0.
        State.Order prepaid = stay(user, freeBerth(), 60);
        stay(user, freeBerth(), 0);
        Robolectric.buildActivity(RoadParkingActivity.class).setup();
        final Intent[] started = new Intent[1];
        // Each poll drains the queue of started services and keeps the last UpdateService intent,
        // so intents for other services are skipped.
        AppStart.waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (new ComponentName(app, UpdateService.class).equals(next.getComponent())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        // Creating and starting the service from the recorded intent gives it the same extras the
        // screen sent.
        Robolectric.buildService(UpdateService.class, started[0]).create().startCommand(0, 1);

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // The alarm must trigger five State.MINUTE before paidUntil. The 1000 ms delta allows for
        // the two times being computed at slightly different moments.
        assertEquals(prepaid.paidUntil - 5 * State.MINUTE, alarms.get(0).triggerAtTime, 1000);

        // Sending the alarm's pending intent delivers its broadcast, and idling runs the receiver
        // and posts the notification.
        alarms.get(0).operation.send();
        AppStart.idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("您的停车时间马上就要结束了.....", shown.get(0).tickerText.toString());
        // onReceive has returned while the phone vibrates; the vibration stops 3 seconds later
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Moving the looper's clock 3 s forward runs the posted stop, so the vibrator is checked
        // as still before and as stopped after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
