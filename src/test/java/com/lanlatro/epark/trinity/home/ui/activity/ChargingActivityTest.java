/*
 * Drives the charging flow against the test backend: piles and charges are written straight into
 * the backend's State, each screen is built with Robolectric from the intent the previous screen
 * started, and the assertions read both the views and those same State objects, which change as
 * the app calls the backend. Amounts are in hundredths, so a price of 100 shows as 1.00 and a
 * balance of 20000 is 200.00. The helpers pile, charge and hasRecord all work on the State from
 * TestBackend.start(). charge and hasRecord only find something once a charge has been added for
 * the logged-in user.
 */
package com.lanlatro.epark.trinity.home.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.parking.ui.activity.ScanActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.home.ui.fragment.ScanFragment;
import com.lanlatro.epark.trinity.main.presenter.HomePresenter;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargingActivityTest {

    /**
     * Home → 应急充电 → the scan screen's manual entry → a pile number → its details → start; the
     * order then runs on the charging screen until the battery is full and the wallet has paid.
     */
    @Test
    public void chargeStartedOnAPileRunsToAFullBattery() throws Exception {
        // The argument is the wallet balance in hundredths; the final balance check subtracts from
        // the same 20000.
        State.User user = logIn(20000);
        State.Pile pile = pile();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The entry is clicked only after the home presenter has its base info and the header item
        // exists, because a click before that finds no view or starts nothing.
        AppStart.waitFor(() -> HomePresenter.hasBaseInfo() && main.findViewById(R.id.item_home_head_fast_charge) != null);
        main.findViewById(R.id.item_home_head_fast_charge).performClick();
        // Robolectric only records the started intent. The scan screen is built from it by hand,
        // so it sees exactly these extras.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ScanFragment.TYPE_MANUAL, opened.getIntExtra(ScanFragment.KEY_SCAN_FROM_TYPE, 0));

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, opened).setup().get();
        scan.findViewById(R.id.scan_manual_btn).performClick();
        AppStart.idle();
        // The manual button starts its screen for a result, so the intent comes from the
        // for-result queue and not from getNextStartedActivity.
        Intent manual = shadowOf(scan).getNextStartedActivityForResult().intent;
        FastChargeActivity charge = Robolectric.buildActivity(FastChargeActivity.class, manual).setup().get();
        ((TextView) charge.findViewById(R.id.fast_charge_code)).setText(pile.code);
        charge.findViewById(R.id.fast_charge_query).performClick();
        // The info panel turns visible only after the query for the typed code has been answered.
        AppStart.waitFor(() -> charge.findViewById(R.id.fast_charge_info).getVisibility() == View.VISIBLE);
        // pile() set power 60, price 100 and service fee 80, which come back as 60kW, 1.00 and
        // 0.80 per kWh.
        assertEquals("功率：60kW", text(charge, R.id.fast_charge_power));
        assertEquals("电费：1.00元/度  服务费：0.80元/度", text(charge, R.id.fast_charge_price));
        charge.findViewById(R.id.fast_charge_start).performClick();
        // A successful start finishes this screen with RESULT_OK and starts the order screen,
        // whose intent is read next.
        AppStart.waitFor(() -> charge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(charge).getResultCode());

        Intent order = shadowOf(charge).getNextStartedActivity();
        ChargingActivity charging = Robolectric.buildActivity(ChargingActivity.class, order).setup().get();
        AppStart.waitFor(() -> "充电中".equals(text(charging, R.id.charging_status)));
        assertEquals("当前电量：30%", text(charging, R.id.charging_soc));
        assertEquals(View.VISIBLE, charging.findViewById(R.id.charging_stop).getVisibility());

        // An hour later the 42 kWh the battery takes have been charged at 60 kW.
        State.Charge running = charge(user);
        // Moving the backend charge's start an hour back makes the next refresh see 60 minutes of
        // charging. At 60 kW that could give 60 kWh, but a 60 kWh battery at 30% takes only 42.
        // The charge therefore ends full at 42 kWh, and 42 × 1.80 = 75.60, which is 7560 off the
        // balance.
        running.start -= 60 * State.MINUTE;
        // Advancing the main looper by one refresh interval lets the activity's scheduled refresh
        // run without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChargingActivity.REFRESH_MILLIS));
        AppStart.waitFor(() -> "电池已充满，充电结束".equals(text(charging, R.id.charging_status)));
        assertEquals("当前电量：100%", text(charging, R.id.charging_soc));
        assertEquals("已充电量：42.00度", text(charging, R.id.charging_electric));
        assertEquals("充电费用：75.60元", text(charging, R.id.charging_money));
        assertEquals(View.GONE, charging.findViewById(R.id.charging_stop).getVisibility());
        assertEquals(20000 - 7560, user.balance);
        // hasRecord also asserts that the record's amount equals the charge's money.
        assertTrue(hasRecord(running));
    }

    /** While a charge runs, the home entry opens its order, where the user stops it and pays what it took. */
    @Test
    public void runningChargeOpensFromHomeAndStops() throws Exception {
        State.User user = logIn(20000);
        State.Charge running = new State.Charge();
        // The charge is inserted into the backend directly, so the app finds it already running
        // when home loads.
        running.id = TestBackend.start().getState().nextId("E");
        running.userId = user.id;
        running.pile = pile();
        // It starts from the car's 30%, the same as a charge started through the app.
        running.startSoc = running.pile.carSoc;
        // Thirty minutes back; when stopped, the backend counts this half hour plus the seconds
        // the test itself has taken.
        running.start = System.currentTimeMillis() - 30 * State.MINUTE;
        TestBackend.start().getState().charges.add(running);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.waitFor(() -> HomePresenter.isChargingAvailable() && main.findViewById(R.id.item_home_head_fast_charge) != null);
        main.findViewById(R.id.item_home_head_fast_charge).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChargingActivity.class.getName(), opened.getComponent().getClassName());

        ChargingActivity charging = Robolectric.buildActivity(ChargingActivity.class, opened).setup().get();
        AppStart.waitFor(() -> "充电中".equals(text(charging, R.id.charging_status)));
        charging.findViewById(R.id.charging_stop).performClick();
        // Stopping asks for confirmation in a dialog, and the positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        AppStart.waitFor(() -> "已停止充电".equals(text(charging, R.id.charging_status)));
        // Half an hour and the seconds since at 60 kW, 1.80 per kWh.
        assertTrue(running.energy >= 30 && running.energy < 30.5);
        // Allowing 30 to 30.5 kWh leaves up to 30 s beyond the half hour, since 0.5 kWh at 60 kW
        // takes 30 s. Locale.US keeps the decimal separator a point whatever the default locale
        // is.
        assertEquals(String.format(Locale.US, "已充电量：%.2f度", running.energy), text(charging, R.id.charging_electric));
        // 180 is 1.00 + 0.80 in hundredths; 30 kWh costs 5400, rounded to whole hundredths.
        assertEquals(20000 - Math.round(running.energy * 180), user.balance);
        assertTrue(hasRecord(running));
    }

    /** A number no pile has is refused by the server, and no pile is offered to start. */
    @Test
    public void unknownPileNumberShowsTheRefusal() throws Exception {
        logIn(20000);
        // Built without an intent, so no pile code is passed in and the code is typed by hand.
        FastChargeActivity charge = Robolectric.buildActivity(FastChargeActivity.class).setup().get();
        ((TextView) charge.findViewById(R.id.fast_charge_code)).setText("CD9999");
        charge.findViewById(R.id.fast_charge_query).performClick();
        waitForToast("充电桩CD9999不存在");
        // After the refusal the info panel stays GONE, so no start button is reachable.
        assertEquals(View.GONE, charge.findViewById(R.id.fast_charge_info).getVisibility());
    }

    /** A new 60 kW pile of the stand-in, 1.00 + 0.80 per kWh, with a car at 30% of 60 kWh plugged in. */
    private static State.Pile pile() {
        State state = TestBackend.start().getState();
        State.Pile pile = new State.Pile();
        pile.id = state.nextId("H");
        pile.code = state.nextId("CD");
        pile.station = "测试充电站";
        pile.address = "徐州市测试路";
        pile.direct = true;
        pile.power = 60;
        pile.price = 100;
        pile.serviceFee = 80;
        // plugged, carSoc and carBattery describe the waiting car: 30% of 60 kWh, so 42 kWh remain
        // until full.
        pile.plugged = true;
        pile.carSoc = 30;
        pile.carBattery = 60;
        // Only once it is in state.piles can the app's query find the pile by its code.
        state.piles.add(pile);
        return pile;
    }

    /**
     * Returns the first backend charge whose userId matches the user, and throws AssertionError to
     * fail the test when there is none.
     */
    private static State.Charge charge(State.User user) {
        for (State.Charge charge : TestBackend.start().getState().charges) {
            if (charge.userId.equals(user.id)) {
                return charge;
            }
        }
        throw new AssertionError("no charge");
    }

    /**
     * Finds the charge record with the charge's id and asserts that its amount equals the charge's
     * money. It returns false when no record exists.
     */
    private static boolean hasRecord(State.Charge charge) {
        for (State.ChargeRecord record : TestBackend.start().getState().chargeRecords) {
            if (record.id.equals(charge.id)) {
                assertEquals(charge.money, record.amount);
                return true;
            }
        }
        return false;
    }
}
