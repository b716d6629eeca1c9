/*
 * Runs one Robolectric scenario against the shared TestBackend state. A reservation for the
 * logged-in user is added straight to the backend list, and it runs for eight seconds. The record
 * screen is opened from tab 3 of the main screen, and the test waits for the running panel to show
 * and then to hide. The reservation object is the same one held in the backend list, so its state
 * field is read back after it expires.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.freeBerth;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class RefreshReservedRecordActivityTest {

    /** Opened from the mine tab, a reservation whose time runs out leaves its page and is listed as done. */
    @Test
    public void reservationWhoseTimeRunsOutIsListedAsDone() throws Exception {
        State.User user = logIn(5000);
        MainActivity main = AppStart.startMain();
        AppStart.clickTab(main, 3);
        State.Reservation reservation = new State.Reservation();
        reservation.id = TestBackend.start().getState().nextId("Y");
        reservation.userId = user.id;
        reservation.plate = user.plates.get(0).number;
        reservation.berth = freeBerth();
        reservation.start = System.currentTimeMillis();
        // The window is eight seconds of wall-clock time, because start and end are wall-clock
        // milliseconds and not looper time.
        reservation.end = reservation.start + 8000;
        reservation.price = 100;
        TestBackend.start().getState().reservations.add(reservation);

        AppStart.waitFor(AppStart.textShown(main, "预约记录"));
        Intent opened = AppStart.open(main, "预约记录");
        RefreshReservedRecordActivity record = Robolectric.buildActivity(RefreshReservedRecordActivity.class, opened).setup().get();
        AppStart.waitFor(() -> record.findViewById(R.id.ll_reserved_running).getVisibility() == View.VISIBLE);
        // Blocks on the real clock until end has passed. Math.max keeps the argument non-negative
        // if loading took longer than eight seconds, since Thread.sleep throws on a negative
        // value.
        Thread.sleep(Math.max(0, reservation.end - System.currentTimeMillis()));
        // Then advances the paused main looper by nine seconds, so timers posted on the main
        // thread get to fire.
        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
        AppStart.waitFor(() -> record.findViewById(R.id.ll_reserved_running).getVisibility() == View.GONE);
        // State 3 marks the expired reservation. The screen then lists it by section name and
        // berth code together with '已完成'.
        assertEquals(3, reservation.state);
        List<String> shown = AppStart.texts(record);
        assertTrue(shown.toString(), shown.contains(reservation.berth.section.name + " " + reservation.berth.code)
                && shown.contains("已完成"));
    }
}
