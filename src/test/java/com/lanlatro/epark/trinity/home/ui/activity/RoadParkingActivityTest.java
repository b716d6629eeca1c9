/*
 * Checks that the home road-parking entry opens RoadParkingActivity for a user with a stay in
 * progress and that the stay's page lists its amount, berth, car type, plate and section. Renewing
 * through the berth form and the pay screen must add an hour to the paid time and take the price
 * from the wallet. stayPage waits for the first stay page, and summary flattens its texts into one
 * string to compare.
 */
package com.lanlatro.epark.trinity.home.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.parking.ui.activity.FastParkActivity;
import com.lanlatro.epark.parking.ui.activity.PaySubActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.State;

import static com.lanlatro.epark.AppStart.started;
import static com.lanlatro.epark.parking.ui.activity.FastParkActivityTest.berthScreen;
import static com.lanlatro.epark.parking.ui.activity.FastParkActivityTest.choose;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.freeBerth;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.payScreen;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.stay;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoadParkingActivityTest {

    /** With a stay in progress the home entry opens road parking, which shows it; 续费 buys an hour more on it. */
    @Test
    public void ownStayIsShownAndRenewed() throws Exception {
        // 5000 shows as 50.00元 on the pay screen and drops to 4800 after paying 2.00.
        State.User user = logIn(5000);
        State.Order stay = stay(user, freeBerth(), 30);
        // The value is kept before renewing because the backend updates the stay object in place.
        long paidUntil = stay.paidUntil;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.waitFor(() -> main.findViewById(R.id.item_home_head_fast_park) != null);
        main.findViewById(R.id.item_home_head_fast_park).performClick();
        Intent opened = started(RoadParkingActivity.class);

        RoadParkingActivity road = Robolectric.buildActivity(RoadParkingActivity.class, opened).setup().get();
        View page = stayPage(road);
        // The expected text is built from the stay itself, in summary's order: label, amount,
        // berth code, car type, plate, section and button.
        assertEquals("已付金额 " + State.money(stay.paid) + "元 " + stay.berth.code + " 小型车 " + stay.plate
                + " " + stay.berth.section.name + " 续费", summary(page));
        page.findViewById(R.id.fast_park_btn).performClick();
        Intent renewal = shadowOf(road).getNextStartedActivity();
        assertEquals(FastParkActivity.class.getName(), renewal.getComponent().getClassName());
        // The renewal form receives the stay's id as "orderid".
        assertEquals(stay.id, renewal.getStringExtra("orderid"));

        final FastParkActivity form = berthScreen(renewal, stay.berth);
        // The pay type at index 1 is the one expected to cost 2.00元 and to add 60 minutes.
        choose(form, R.id.list_view_pay_type, 1);
        AppStart.waitFor(() -> "2.00元".equals(text(form, R.id.tx_money_need_pay)));
        form.findViewById(R.id.parking_apply_park_btn).performClick();
        PaySubActivity pay = payScreen(shadowOf(form).getNextStartedActivityForResult().intent, "50.00元");
        assertEquals("续费 - " + stay.berth.section.name, text(pay, R.id.address_tv));
        pay.findViewById(R.id.pay_btn).performClick();
        waitForMessage("续费成功，可停至");
        // 5000 − 200 = 4800.
        assertEquals(4800, user.balance);
        assertEquals(paidUntil + 60 * State.MINUTE, stay.paidUntil);
    }

    /** The first page of the stays, once shown. */
    public static View stayPage(final RoadParkingActivity road) throws Exception {
        // Waiting for both conditions means the returned pager already holds a page with its renew
        // button.
        AppStart.waitFor(() -> road.findViewById(R.id.vp_parking_orders).getVisibility() == View.VISIBLE
                && road.findViewById(R.id.fast_park_btn) != null);
        return road.findViewById(R.id.vp_parking_orders);
    }

    /** The texts a stay page shows, in order. */
    public static String summary(View page) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.fast_park_amount_label, R.id.fast_park_amount, R.id.fast_park_berth_no,
                R.id.fast_park_car_type, R.id.fast_park_car_plate, R.id.fast_park_address, R.id.fast_park_btn}) {
            TextView view = page.findViewById(id);
            // Each view gives its text if VISIBLE and "-" otherwise, with one space between
            // entries. Every listed id must be a TextView or a subclass, or the cast fails.
            shown.append(shown.length() == 0 ? "" : " ").append(view.getVisibility() == View.VISIBLE ? view.getText() : "-");
        }
        return shown.toString();
    }
}
