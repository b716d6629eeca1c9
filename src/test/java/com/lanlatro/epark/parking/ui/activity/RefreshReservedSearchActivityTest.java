/*
 * Drives the reservation search and record screens through the shared TestBackend state and the
 * helpers from PayActivityTest. Each test builds the search screen with searchScreen, which waits
 * until a section name appears. The test then picks a row and taps apply with reserve, and answers
 * each dialog found by waitForMessage. Results are checked on screen and in backend objects: the
 * user's balance, the reservation's state field, and the reservation list, which reservationOf
 * scans by user id.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.main.entity.MainItemInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.lanlatro.epark.util.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.State;
import cn.iwgang.countdownview.CountdownView;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.arrear;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForMessage;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Berth reservations: reserving a section from the home entry, its countdown and cancelling on the
 * record screen, the arrears refusal, and the keyword and free-berth rules of the section list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class RefreshReservedSearchActivityTest {

    @Test
    public void reservationFromTheHomeEntryCountsDownAndIsCancelled() throws Exception {
        State.User user = logIn(5000);
        MainActivity main = AppStart.startMain();
        Intent opened = AppStart.open(main, "预约停车");
        assertEquals(RefreshReservedSearchActivity.class.getName(), opened.getComponent().getClassName());
        RefreshReservedSearchActivity search = searchScreen(opened);
        // Waits until exactly one plate radio button is shown before reserving.
        AppStart.waitFor(() -> ((RadioGroup) search.findViewById(R.id.rg_reserved_plate)).getChildCount() == 1);
        reserve(search, "淮海东路");
        // The dialog quotes a 1.00 fee, which matches the drop from 5000 to 4900 checked below.
        // Balances are in hundredths, as logIn(1234) showing 12.34 in WalletActivityTest confirms.
        waitForMessage("预约淮海东路泊位需支付1.00元").findViewById(R.id.dialog_positive).performClick();

        Dialog done = waitForMessage("淮海东路");
        // The backend picks the berth, so its code is read from the stored reservation instead of
        // being known in advance.
        State.Reservation made = reservationOf(user);
        assertTrue(((TextView) done.findViewById(R.id.dialog_message)).getText().toString()
                .startsWith("淮海东路" + made.berth.code + "泊位为您保留至"));
        assertEquals(4900, user.balance);
        done.findViewById(R.id.dialog_positive).performClick();
        // Confirming the success dialog starts the record screen, and its intent is reused to
        // build that screen directly.
        Intent records = shadowOf(search).getNextStartedActivity();
        assertEquals(RefreshReservedRecordActivity.class.getName(), records.getComponent().getClassName());

        RefreshReservedRecordActivity record = Robolectric.buildActivity(RefreshReservedRecordActivity.class, records).setup().get();
        AppStart.waitFor(() -> record.findViewById(R.id.ll_reserved_running).getVisibility() == View.VISIBLE);
        assertEquals(ActivityNavigator.formatCarNumber(made.plate), ((TextView) record.findViewById(R.id.tv_car_plate)).getText().toString());
        CountdownView countdown = record.findViewById(R.id.cv_reserved_count_pager);
        long left = countdown.getRemainTime();
        // The countdown must start above 29 minutes and no higher than the full reservation
        // period, which leaves room for time spent since the reservation was made.
        assertTrue(left > 29 * State.MINUTE && left <= State.RESERVE_MINUTES * State.MINUTE);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // Five seconds of looper time must take at least four seconds off the countdown, so the
        // check allows one second of slack.
        assertTrue(countdown.getRemainTime() <= left - 4000);

        record.findViewById(R.id.btn_reserved_cancel).performClick();
        waitForMessage("确定取消淮海东路" + made.berth.code).findViewById(R.id.dialog_positive).performClick();
        // State 2 marks the cancelled reservation. After the cancel the running panel hides and
        // the list shows '取消'.
        waitForToast("已取消淮海东路" + made.berth.code + "泊位的预约，预约费不予退还");
        assertEquals(2, made.state);
        AppStart.waitFor(() -> record.findViewById(R.id.ll_reserved_running).getVisibility() == View.GONE);
        assertTrue(AppStart.texts(record).contains("取消"));
    }

    /** Arrears refuse a reservation (code 2): the dialog offers to pay them on the arrears screen. */
    @Test
    public void userWithArrearsIsOfferedToPayThemFirst() throws Exception {
        State.User user = logIn(5000);
        // Gives the user arrears of 400 through the PayActivityTest helper, which the refusal
        // dialog below reports as one unpaid order.
        arrear(user, 400);
        // A bare Intent is enough because the screen is built directly and not opened from the
        // home entry.
        RefreshReservedSearchActivity search = searchScreen(new Intent());
        reserve(search, "彭城路");
        waitForMessage("预约彭城路").findViewById(R.id.dialog_positive).performClick();
        Dialog refused = waitForMessage("您有1笔欠费订单未缴，请先补缴");
        TextView pay = refused.findViewById(R.id.dialog_positive);
        assertEquals("立即补缴", pay.getText().toString());
        pay.performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MainItemInfo.MAIN_ITEM_TYPE_BACK, opened.getIntExtra(ActivityNavigator.EXTRA_TYPE, 0));
        // Nothing is reserved and nothing is charged: the user has no reservation and the balance
        // is still 5000.
        assertNull(reservationOf(user));
        assertEquals(5000, user.balance);
    }

    /** The keyword keeps the matching sections; a section with no berth free cannot be chosen. */
    @Test
    public void keywordNarrowsTheSectionsAndAFullOneCannotBeChosen() throws Exception {
        // Holds every 彭城路 berth with no open order with a day-long reservation under an empty user
        // id, so the section has no berth left to reserve.
        State state = TestBackend.start().getState();
        List<State.Reservation> held = new ArrayList<>();
        for (State.Berth berth : state.berths.values()) {
            if ("彭城路".equals(berth.section.name) && state.openOrderOn(berth) == null) {
                State.Reservation reservation = new State.Reservation();
                reservation.id = state.nextId("Y");
                reservation.userId = "";
                reservation.plate = "苏C" + berth.code;
                reservation.berth = berth;
                reservation.end = System.currentTimeMillis() + State.DAY;
                held.add(reservation);
            }
        }
        state.reservations.addAll(held);
        // The finally block removes the held reservations from the shared state, because the
        // arrears test reserves on 彭城路.
        try {
            RefreshReservedSearchActivity search = searchScreen(new Intent());
            ((EditText) search.findViewById(R.id.et_reserved_search)).setText("彭城");
            List<String> shown = AppStart.texts(search);
            assertFalse(shown.contains("淮海东路"));
            // The text right after the section name is its availability line. It reads '暂无可预约泊位'
            // once every free berth is held.
            assertEquals("暂无可预约泊位", shown.get(shown.indexOf("彭城路") + 1));
            AppStart.clickText(search.getWindow().getDecorView(), "彭城路");
            // Choosing the full section leaves apply disabled, which is the opposite of what
            // reserve asserts.
            assertFalse(search.findViewById(R.id.btn_reserved_apply).isEnabled());
        } finally {
            state.reservations.removeAll(held);
        }
    }

    /*________________________ helpers ___________________________*/

    private static RefreshReservedSearchActivity searchScreen(Intent intent) throws Exception {
        RefreshReservedSearchActivity search = Robolectric.buildActivity(RefreshReservedSearchActivity.class, intent).setup().get();
        // Returns once either section name is on screen, which means the section list has loaded.
        AppStart.waitFor(() -> AppStart.texts(search).contains("淮海东路") || AppStart.texts(search).contains("彭城路"));
        return search;
    }

    /** Chooses the section's row and taps the reserve button. */
    private static void reserve(Activity search, String section) {
        AppStart.clickText(search.getWindow().getDecorView(), section);
        // Asserting apply is enabled makes a section that cannot be reserved fail here and not at
        // the click.
        assertTrue(search.findViewById(R.id.btn_reserved_apply).isEnabled());
        search.findViewById(R.id.btn_reserved_apply).performClick();
    }

    /**
     * Returns the first reservation whose userId equals the user's id, or null when there is none.
     */
    private static State.Reservation reservationOf(State.User user) {
        for (State.Reservation reservation : TestBackend.start().getState().reservations) {
            if (reservation.userId.equals(user.id)) {
                return reservation;
            }
        }
        return null;
    }
}
