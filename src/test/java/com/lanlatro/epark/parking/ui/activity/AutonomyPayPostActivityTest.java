/*
 * Robolectric tests of paying for a stay on leaving. Each test makes a logged-in user and an order
 * on a free berth in the backend State, and sets applyWay to "6" before any screen reads the stay.
 * The main test walks through home, RoadParkingActivity, AutonomyPayPostActivity, PaySubActivity
 * and PayResultActivity. It hands each screen's result back with receiveResult, then checks the
 * balances and the countdown entry on home. The other two cover road parking destroyed before the
 * lookup answers, and an order settled between showing its page and clicking it.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.home.ui.activity.RoadParkingActivity;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.freeBerth;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.payScreen;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.stay;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static com.lanlatro.epark.trinity.home.ui.activity.RoadParkingActivityTest.stayPage;
import static com.lanlatro.epark.trinity.home.ui.activity.RoadParkingActivityTest.summary;
import static com.lanlatro.epark.AppStart.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying on leaving a stay an attendant registered: from its page on road parking, through this
 * screen and the payment of an own order, to the result and then the time left to drive off.
 */
@RunWith(RobolectricTestRunner.class)
public class AutonomyPayPostActivityTest {

    @Test
    public void attendantsStayIsPaidOnLeavingFromItsPage() throws Exception {
        // The balance is kept in hundredths: 1000 here becomes 800 after a 2.00 payment, and the
        // order's paid amount becomes 200.
        State.User user = logIn(1000);
        State.Order stay = stay(user, freeBerth(), 0);
        stay.applyWay = "6";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home header is inflated after the main screen loads, so the test waits for the
        // fast-park entry before clicking it.
        AppStart.waitFor(() -> main.findViewById(R.id.item_home_head_fast_park) != null);
        main.findViewById(R.id.item_home_head_fast_park).performClick();
        Intent opened = started(RoadParkingActivity.class);

        RoadParkingActivity road = Robolectric.buildActivity(RoadParkingActivity.class, opened).setup().get();
        View page = stayPage(road);
        // The page summary joins the amount due, the berth code, the car type, the plate, the
        // section name and the button label, separated by spaces.
        assertEquals("应付金额 2.00元 " + stay.berth.code + " 小型车 " + stay.plate + " "
                + stay.berth.section.name + " 去缴费", summary(page));
        page.findViewById(R.id.fast_park_btn).performClick();
        Intent order = started(AutonomyPayPostActivity.class);

        AutonomyPayPostActivity post = Robolectric.buildActivity(AutonomyPayPostActivity.class, order).setup().get();
        assertTrue(text(post, R.id.tx_detail).startsWith("订单编号：" + stay.id + "\n停车地点：" + stay.berth.section.name));
        assertTrue(text(post, R.id.tx_detail).contains("应付金额：2.00元"));
        post.findViewById(R.id.btn_detail_pay).performClick();
        // The payment is started for a result with request code FROM_TYPE_4; the intent is kept so
        // its result can be handed back to this screen later.
        ShadowActivity.IntentForResult payment = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(PayActivity.FROM_TYPE_4, payment.requestCode);
        PaySubActivity pay = payScreen(payment.intent, "10.00元");
        assertEquals("¥2.00", text(pay, R.id.pay_money_tv));
        pay.findViewById(R.id.pay_btn).performClick();
        Intent result = started(PayResultActivity.class);
        // 1000 minus the 200 due leaves 800, and the order records 200 as paid.
        assertEquals(800, user.balance);
        assertEquals(200, stay.paid);

        Activity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        shown.findViewById(R.id.btn_empty_submit).performClick();
        // Robolectric does not pass results between separately built activities. The test
        // therefore hands them back by hand in order: the result screen's code to the pay screen,
        // then the pay screen's code to the order screen.
        shadowOf(pay).receiveResult(result, shadowOf(shown).getResultCode(), null);
        shadowOf(post).receiveResult(payment.intent, shadowOf(pay).getResultCode(), null);
        assertTrue(post.isFinishing());

        // the home entry now counts down the time left to drive off
        main.findViewById(R.id.item_home_head_fast_park).performClick();
        // After paying, the home entry opens the countdown screen instead of road parking.
        started(PayResultCountDownActivity.class);
    }

    /**
     * Road parking closed while the stay is looked up: the late answer neither crashes the main
     * thread (which the scheduler reports to its uncaught-exception handler) nor opens a screen.
     */
    @Test
    public void roadParkingClosedWhileTheStayIsLookedUpOpensNothing() throws Exception {
        State.Order stay = stay(logIn(1000), freeBerth(), 0);
        stay.applyWay = "6";
        // The controller is kept so the screen can be driven through pause, stop and destroy after
        // the click.
        ActivityController<RoadParkingActivity> road = Robolectric.buildActivity(RoadParkingActivity.class).setup();
        View page = stayPage(road.get());
        // Drains every activity started so far, so the final null check only sees what the click
        // starts later.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens started before are passed over
        }
        page.findViewById(R.id.fast_park_btn).performClick();
        // The screen is destroyed right after the click, before the stay lookup can answer.
        road.pause().stop().destroy();
        final Throwable[] crash = new Throwable[1];
        // The current handler is saved and replaced by one that records the throwable in a
        // one-element array, since a lambda can only change a captured array's contents. The
        // finally block puts the old handler back even if idling throws.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // Idles the main looper about every 20 ms for 2 seconds, giving the late answer time
            // to arrive and be handled.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                AppStart.idle();
            }
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        stay.status = "DONE"; // the berth is free again for later tests
    }

    /** A stay settled meanwhile is no longer listed: its page opens only the message that it is done. */
    @Test
    public void staySettledMeanwhileShowsThatItIsDone() throws Exception {
        State.Order stay = stay(logIn(1000), freeBerth(), 0);
        stay.applyWay = "6";
        RoadParkingActivity road = Robolectric.buildActivity(RoadParkingActivity.class).setup().get();
        View page = stayPage(road);
        // The order is settled after its page has loaded but before the click, so the page still
        // offers it while the lookup already finds it done.
        stay.status = "DONE";
        page.findViewById(R.id.fast_park_btn).performClick();
        Intent order = started(AutonomyPayPostActivity.class);
        AutonomyPayPostActivity post = Robolectric.buildActivity(AutonomyPayPostActivity.class, order).setup().get();
        assertEquals("您的订单已完成", text(post, R.id.tx_detail));
        // The pay button is GONE, not merely disabled, for a done order.
        assertEquals(View.GONE, post.findViewById(R.id.btn_detail_pay).getVisibility());
    }
}
