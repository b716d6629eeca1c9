/*
 * Tests the parking-lot screen reached from home: listing lots nearest first after a location fix,
 * opening a lot and its navigation, the ongoing lot order panel with its lock and auto-pay
 * switches, paying that order from the wallet, and keyword search. lotOrder writes orders into the
 * test backend's State. The tests then block in AppStart.waitFor until the views, the preferences
 * or those same State objects show the expected change. waitForRows, orderPanel and waitFor each
 * wrap one such condition. The @After method drops the login and location fix a test leaves
 * behind.
 */
package com.lanlatro.epark.trinity.home.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.near.ui.activity.ParkBerthDetailActivitySub;
import com.lanlatro.epark.parking.ui.activity.PayActivity;
import com.lanlatro.epark.parking.ui.activity.PaySubActivity;
import com.lanlatro.epark.prefs.AppPrefs;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.State;

import static com.lanlatro.epark.near.ui.activity.ParkBerthDetailActivityTest.forgetLoginAndLocation;
import static com.lanlatro.epark.near.ui.activity.ParkBerthDetailActivityTest.locateAt;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logInNewUser;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.payScreen;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastParkLotActivityTest {

    /** The login and the location fix of a test stay in the session (and the near tab) otherwise. */
    @After
    public void logOutAndForgetTheLocation() throws Exception {
        // The helper is shared with the near-screen tests and clears both the stored login and the
        // location fix.
        forgetLoginAndLocation();
    }

    /**
     * The home parking-lot entry locates the user and lists the lots nearest first; a lot opens its
     * detail, its 导航 the way there. Logged out, the order panel stays hidden.
     */
    @Test
    public void homeParkingLotListsTheNearestLotsAndOpensOne() throws Exception {
        // Clearing the stored user leaves the app logged out, which is why the order panel is
        // expected to be GONE.
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
        // Coarse location is granted before the main screen starts, so the list screen can ask for
        // a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = AppStart.startMain();
        main.findViewById(R.id.item_home_head_park_lot).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FastParkLotActivity.class.getName(), opened.getComponent().getClassName());
        FastParkLotActivity lots = Robolectric.buildActivity(FastParkLotActivity.class, opened).setup().get();

        // The fix is delivered after the list screen exists; rows are expected in order of
        // distance from this point.
        locateAt(34.2599, 117.1901);
        // waitForRows compares names in order, so this also checks the nearest-first sorting.
        RecyclerView list = waitForRows(lots, "金鹰停车场", "彭城广场停车场", "云龙湖停车场");
        assertEquals(View.GONE, lots.findViewById(R.id.park_list_pager_bottom).getVisibility());

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(lots).getNextStartedActivity();
        assertEquals(ParkBerthDetailActivitySub.class.getName(), detail.getComponent().getClassName());
        // The clicked row's NearInfo travels to the detail screen as the serializable extra
        // "data".
        assertEquals("金鹰停车场", ((NearInfo) detail.getSerializableExtra("data")).getName());

        // Clearing the log first makes the navigation line the first entry under the NaviLauncher
        // tag.
        ShadowLog.reset();
        list.getChildAt(0).findViewById(R.id.layout_gps).performClick();
        assertEquals("navigation from 34.2599,117.1901 () to 34.26,117.19 ()",
                ShadowLog.getLogsForTag("NaviLauncher").get(0).msg);
    }

    /** An ongoing lot order is shown with switches that lock the car and turn on paying by itself. */
    @Test
    public void ongoingLotOrderIsLockedAndSetToPayByItself() throws Exception {
        State.User user = logInNewUser();
        // The order belongs to the logged-in user, so the panel shows it.
        State.LotOrder order = lotOrder(user, "苏C6L001");
        final FastParkLotActivity lots = Robolectric.buildActivity(FastParkLotActivity.class).setup().get();
        View pager = orderPanel(lots);
        assertEquals("苏C6L001", ((TextView) pager.findViewById(R.id.park_list_car_plate)).getText().toString());
        assertEquals("金鹰停车场", ((TextView) pager.findViewById(R.id.park_list_address)).getText().toString());

        pager.findViewById(R.id.park_list_lock_switch).performClick();
        // The lock field holds the string "1". waitFor compares with equals, so the expected value
        // must have the field's type.
        waitFor(order, "lock", "1");
        pager.findViewById(R.id.park_list_pay_switch).performClick();
        // autoPay is compared with a boxed Integer 1, which matches because a field read by
        // reflection is boxed as well.
        waitFor(user, "autoPay", 1);
        // The switch must also be reflected in the app's local preferences, not only in the
        // backend user.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppPrefs.getAutoPay(lots) == 1;
            }
        });
    }

    /**
     * Home → 寻找车位: a lot order's 去缴费 loads what it costs now and pays it on the payment screen
     * (flag 9) from the wallet; the stand-in's order is then paid.
     */
    @Test
    public void lotOrderIsPaidFromTheWallet() throws Exception {
        // A balance of 2000 is the 20.00元 the pay screen is expected to show.
        State.User user = logIn(2000);
        State.LotOrder order = lotOrder(user, "苏C6L001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = AppStart.startMain();
        main.findViewById(R.id.item_home_head_park_lot).performClick();
        FastParkLotActivity lots = Robolectric.buildActivity(FastParkLotActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        orderPanel(lots).findViewById(R.id.fast_park_lot_btn).performClick();
        Intent started = AppStart.started(PaySubActivity.class);
        // Flag 9 marks a payment started from a lot order.
        assertEquals(9, started.getIntExtra(PayActivity.FROM_FLAG_KEY, 0));
        PaySubActivity pay = payScreen(started, "20.00元");
        pay.findViewById(R.id.pay_btn).performClick();
        waitForMessage("缴费成功");
        // After paying, the order has both an amount and a time, and the balance fell by exactly
        // that amount.
        assertTrue(order.paid > 0 && order.paidAt > 0);
        assertEquals(2000 - order.paid, user.balance);
    }

    /** A search lists the lots matching its words; an empty search is refused, one without match lists none. */
    @Test
    public void searchListsTheMatchingLots() throws Exception {
        FastParkLotActivity lots = Robolectric.buildActivity(FastParkLotActivity.class).setup().get();
        // A key of only spaces counts as empty and is refused with a toast.
        search(lots, "  ");
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        search(lots, "云龙湖");
        waitForRows(lots, "云龙湖停车场");

        search(lots, "不存在的停车场");
        // With no match, the none-data view shows and the list is hidden.
        final View none = lots.findViewById(R.id.park_lot_none_data);
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return none.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, lots.findViewById(R.id.park_list_recycler_view).getVisibility());
    }

    /**
     * Sets the key and sends the search action that the keyboard's search key would send.
     */
    private static void search(FastParkLotActivity lots, String key) {
        EditText field = lots.findViewById(R.id.park_lot_search);
        field.setText(key);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits until the near list shows exactly these lots, in this order. */
    private static RecyclerView waitForRows(FastParkLotActivity lots, final String... names) throws Exception {
        // The recycler view sits inside a pull-to-refresh wrapper, and rows are read from the
        // wrapped view.
        final RecyclerView list = ((com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView)
                lots.findViewById(R.id.park_list_recycler_view)).getRefreshableView();
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = new ArrayList<>();
                // Only rows currently laid out as children are read, so for a long list just the
                // visible part is compared.
                for (int i = 0; i < list.getChildCount(); i++) {
                    shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_near_park_name)).getText().toString());
                }
                // isShown also needs every parent to be visible, so a list hidden behind the
                // none-data view never matches.
                return list.isShown() && shown.equals(java.util.Arrays.asList(names));
            }
        });
        return list;
    }

    /** A stay of the user's car in 金鹰停车场 since 50 minutes. */
    public static State.LotOrder lotOrder(State.User user, String plate) {
        State state = TestBackend.start().getState();
        State.LotOrder order = new State.LotOrder();
        order.id = state.nextId("G");
        order.userId = user.id;
        // The backend's second lot, which the tests expect to be named 金鹰停车场.
        order.lot = state.lots.get(1);
        order.plate = plate;
        // Entered 50 minutes before now, so the order has a running cost when it is paid.
        order.inTime = System.currentTimeMillis() - 50 * State.MINUTE;
        state.lotOrders.add(order);
        return order;
    }

    /** The panel of the ongoing lot order, once it shows. */
    private static View orderPanel(FastParkLotActivity lots) throws Exception {
        final View pager = lots.findViewById(R.id.park_list_pager_bottom);
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for the plate view as well makes sure the panel's content is present,
                // not just its container.
                return pager.isShown() && pager.findViewById(R.id.park_list_car_plate) != null;
            }
        });
        return pager;
    }

    /** Waits until the stand-in's object has this field value. */
    private static void waitFor(final Object target, final String field, final Object value) throws Exception {
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // getField finds only public fields, and a missing name throws
                // NoSuchFieldException out of call. The equals check fails across boxed types, so
                // Integer 1 never equals a Long 1.
                return value.equals(target.getClass().getField(field).get(target));
            }
        });
    }
}
