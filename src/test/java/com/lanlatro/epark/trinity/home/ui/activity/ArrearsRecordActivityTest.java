/*
 * Checks the arrears record screen against the test backend. The first test adds an ARREAR order
 * for a new user straight into the backend's state and opens the screen from the main screen's
 * 欠费记录 item. It then waits for a row and compares the row's berth, plate, out time and amount. The
 * second test expects a user without arrears to see the no-data view with the list hidden. After
 * each test the stored login is cleared.
 */
package com.lanlatro.epark.trinity.home.ui.activity;

import android.content.Intent;
import android.view.View;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logInNewUser;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ArrearsRecordActivityTest {

    /** The login of a test stays in the session otherwise. */
    @After
    public void logOut() {
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** The home arrears record item lists the user's road arrears: berth, plate, time and amount. */
    @Test
    public void homeArrearsItemListsTheRoadArrears() throws Exception {
        State.User user = logInNewUser();
        State state = TestBackend.start().getState();
        State.Order arrear = new State.Order();
        arrear.id = state.nextId("R");
        arrear.userId = user.id;
        // Berth 320208 is taken from the backend's state and is expected to show as 彭城路 320208.
        arrear.berth = state.berths.get("320208");
        arrear.plate = "苏C6Q001";
        // The stay ended 30 minutes ago after 90 minutes. The row shows the out time in
        // State.time's format.
        arrear.outTime = System.currentTimeMillis() - 30 * State.MINUTE;
        arrear.inTime = arrear.outTime - 90 * State.MINUTE;
        // A due of 450 must show as 4.50元, so the amount is held in hundredths of a yuan.
        arrear.due = 450;
        arrear.status = "ARREAR";
        // The order is added before the main screen starts, so the screen's first request already
        // finds it.
        state.orders.add(arrear);

        MainActivity main = AppStart.startMain();
        Intent opened = AppStart.open(main, "欠费记录");
        assertEquals(ArrearsRecordActivity.class.getName(), opened.getComponent().getClassName());
        ArrearsRecordActivity arrears = Robolectric.buildActivity(ArrearsRecordActivity.class, opened).setup().get();
        final View decor = arrears.getWindow().getDecorView();
        // Rows appear only once the list's data has arrived, so this waits until the decor view
        // holds an arrears row.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return decor.findViewById(R.id.item_arrears_section) != null;
            }
        });
        assertEquals("彭城路 320208", text(decor, R.id.item_arrears_section));
        assertEquals("苏C6Q001", text(decor, R.id.item_arrears_plate));
        assertEquals(State.time(arrear.outTime), text(decor, R.id.item_arrears_time));
        assertEquals("4.50元", text(decor, R.id.item_arrears_amount));
    }

    /** Without arrears the no-data view takes the list's place. */
    @Test
    public void noArrearsShowTheNoDataView() throws Exception {
        logInNewUser();
        final ArrearsRecordActivity arrears = Robolectric.buildActivity(ArrearsRecordActivity.class).setup().get();
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return arrears.findViewById(R.id.list_no_data).isShown();
            }
        });
        // The list view has to be GONE, not merely empty, while the no-data view is shown.
        assertEquals(View.GONE, arrears.findViewById(R.id.ptr_rv).getVisibility());
    }

}
