package com.lanlatro.epark.trinity.home.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.parking.ui.activity.PaySubActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.lanlatro.epark.trinity.widget.GroupEditTextViewNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.FastParkActivityTest.confirmBerth;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.freeBerth;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.payScreen;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.stay;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoadParkingActivityTest {

    /** With a stay in progress the home entry opens road parking, where an hour more on its berth is bought. */
    @Test
    public void ownStayIsRenewedFromTheHomeEntry() throws Exception {
        State.User user = logIn(5000);
        State.Order stay = stay(user, freeBerth(), 30);
        long paidUntil = stay.paidUntil;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.waitFor(() -> main.findViewById(R.id.item_home_head_fast_park) != null);
        main.findViewById(R.id.item_home_head_fast_park).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(RoadParkingActivity.class.getName(), opened.getComponent().getClassName());

        final RoadParkingActivity road = Robolectric.buildActivity(RoadParkingActivity.class, opened).setup().get();
        GroupEditTextViewNew cells = road.findViewById(R.id.view_edit_group);
        for (int i = 0; i < 6; i++) {
            cells.getEditViewAt(i).setText(stay.berth.code.substring(i, i + 1));
        }
        AppStart.waitFor(() -> road.findViewById(R.id.apply_btn).isEnabled());
        ListView payWays = road.findViewById(R.id.list_view_pay_way);
        payWays.performItemClick(payWays.getChildAt(1), 1, 1);
        AppStart.waitFor(() -> "2.00元".equals(text(road, R.id.tx_should_pay)));
        road.findViewById(R.id.apply_btn).performClick();
        assertTrue(confirmBerth().startsWith(stay.berth.code));

        PaySubActivity pay = payScreen(shadowOf(road).getNextStartedActivityForResult().intent, "50.00元");
        pay.findViewById(R.id.pay_btn).performClick();
        waitForMessage("续费成功，可停至");
        assertEquals(4800, user.balance);
        assertEquals(paidUntil + 60 * State.MINUTE, stay.paidUntil);
    }
}
