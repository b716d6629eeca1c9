/*
 * Robolectric tests open RecordActivity with an ActivityNavigator.EXTRA_TYPE that picks stop
 * records, arrears, contributions or pay-for-another. Before that, they write orders, lot orders,
 * charge records and payments straight into TestBackend's State. Each test logs in a fresh user
 * through logInNewUser, and the @After hook clears UserInfoStore so that login does not leak into
 * the next test. Lists load asynchronously, so waitForRows, waitForVisible and waitForView poll
 * through AppStart.waitFor before anything is read. The stop list's row 0 is a header, so data
 * starts at row 1, and the expected rows show the most recently ended stay first.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.main.entity.MainItemInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.home.ui.activity.FastParkLotActivityTest;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.util.DateUtils;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logInNewUser;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests share the one backend state, so every test creates its own user and reads only that
 * user's records.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /** The login of a test stays in the session otherwise. */
    @After
    public void logOut() {
        // Clearing the store drops the stored user id and token.
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    private static final long MINUTE = State.MINUTE;

    /** The home record items open the records screen of their kind. */
    @Test
    public void homeRecordItemsOpenTheRecordsOfTheirKind() throws Exception {
        logInNewUser();
        MainActivity main = AppStart.startMain();
        // items and types run in parallel, so index i pairs a home label with the record type its
        // intent must carry.
        String[] items = {"停车记录", "补缴欠费", "缴费记录", "代缴停车费"};
        int[] types = {MainItemInfo.MAIN_ITEM_TYPE_STOP_RECORD, MainItemInfo.MAIN_ITEM_TYPE_BACK,
                MainItemInfo.MAIN_ITEM_TYPE_CONTRIBUTION_RECORD, MainItemInfo.MAIN_ITEM_TYPE_PAY_OTHER};
        for (int i = 0; i < items.length; i++) {
            // AppStart.open clicks the labelled home item and returns the intent it started.
            Intent opened = AppStart.open(main, items[i]);
            assertEquals(RecordActivity.class.getName(), opened.getComponent().getClassName());
            // The default of 0 makes a missing extra fail, unless a type constant is itself 0.
            assertEquals(types[i], opened.getIntExtra(ActivityNavigator.EXTRA_TYPE, 0));
        }
    }

    /** Road stop records: place, amount, berth, duration and day of each stay; a tap opens its detail. */
    @Test
    public void stopRecordsListTheStaysAndOpenTheirDetail() throws Exception {
        State.User user = logInNewUser();
        // This stay ended 60 minutes ago after one hour with 200 cents paid, which should show as
        // 2.00元 and 1小时0分钟.
        State.Order done = order(user, "320101", "DONE", 60, 200, 0);
        // This arrear ended 30 minutes ago, later than the other stay, so it takes row 1 and the
        // finished stay moves to row 2.
        order(user, "320205", "ARREAR", 30, 0, 300);
        RecordActivity records = records(MainItemInfo.MAIN_ITEM_TYPE_STOP_RECORD);
        ListView list = waitForRows(records, 2);
        View row = list.getChildAt(2);
        assertEquals("淮海东路", text(row, R.id.record_place));
        assertEquals("2.00元", text(row, R.id.record_amount));
        assertEquals("320101", text(row, R.id.record_berth_code));
        assertEquals("1小时0分钟", text(row, R.id.record_bill_duration));
        // The date shown is the drive-in day, formatted by DateUtils.
        assertEquals(DateUtils.formatDate(done.inTime), text(row, R.id.record_date));

        list.performItemClick(row, 2, 2);
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(RecordRoadDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(RecordRoadDetailActivity.class, detail).setup().get();
        String text = text(shown.getWindow().getDecorView(), R.id.tx_detail);
        // The detail text is passed as the assertion message, so a failure prints what was shown.
        assertTrue(text, text.contains("泊位编号：320101") && text.contains("实付金额：2.00元"));
    }

    /** The parking-lot and charging tabs list their records and open the matching detail; the road tab comes back. */
    @Test
    public void parkLotAndChargeTabsListTheirRecordsAndOpenTheirDetail() throws Exception {
        State.User user = logInNewUser();
        State state = TestBackend.start().getState();
        // The lot order is made finished here: it came in 120 minutes ago, left after 90 minutes,
        // and paid 750 cents.
        State.LotOrder lotOrder = FastParkLotActivityTest.lotOrder(user, "苏C6R001");
        lotOrder.inTime = System.currentTimeMillis() - 120 * MINUTE;
        lotOrder.outTime = lotOrder.inTime + 90 * MINUTE;
        lotOrder.paid = 750;
        lotOrder.status = "DONE";
        State.ChargeRecord charge = new State.ChargeRecord();
        charge.id = state.nextId("C");
        charge.userId = user.id;
        charge.station = "测试充电站";
        charge.address = "徐州市测试路";
        charge.pile = "CP01";
        // The charge started 100 minutes ago and lasted one hour, costing 1280 cents.
        charge.start = System.currentTimeMillis() - 100 * MINUTE;
        charge.end = charge.start + 60 * MINUTE;
        charge.amount = 1280;
        charge.power = "20.5";
        state.chargeRecords.add(charge);

        // The screen opens on the road tab; the radio buttons then switch among its tabs.
        RecordActivity records = records(MainItemInfo.MAIN_ITEM_TYPE_STOP_RECORD);
        records.findViewById(R.id.rb_record_park_lot).performClick();
        ListView list = waitForRows(records, 1);
        assertEquals("金鹰停车场", text(list.getChildAt(1), R.id.record_place));
        assertEquals("苏C6R001", text(list.getChildAt(1), R.id.record_car_plate));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(RecordParkLotDetailActivity.class.getName(), detail.getComponent().getClassName());

        records.findViewById(R.id.rb_record_charge).performClick();
        // The lot tab also has one row. Without waiting for a view that only charge rows have,
        // waitForRows could pass on the old lot row.
        waitForView(records.getWindow().getDecorView(), R.id.record_charge_plate);
        list = waitForRows(records, 1);
        assertEquals("徐州市测试路", text(list.getChildAt(1), R.id.record_place));
        assertEquals("CP01", text(list.getChildAt(1), R.id.record_charge_plate));
        list.performItemClick(list.getChildAt(1), 1, 1);
        detail = shadowOf(records).getNextStartedActivity();
        assertEquals(RecordChargeDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(RecordChargeDetailActivity.class, detail).setup().get();
        assertTrue(text(shown.getWindow().getDecorView(), R.id.tx_detail).contains("电桩编号：CP01"));

        // This road stay is added after the road tab first loaded, so finding it proves that going
        // back to the tab reloads.
        order(user, "320101", "DONE", 60, 200, 0);
        records.findViewById(R.id.rb_record_road).performClick();
        // The charge list also has one row, so the test first waits for a road-only view.
        waitForView(records.getWindow().getDecorView(), R.id.record_berth_code);
        assertEquals("320101", text(waitForRows(records, 1).getChildAt(1), R.id.record_berth_code));
    }

    /** The stop records come ten a page: a pull up adds the next page, a pull down reloads the first. */
    @Test
    public void stopRecordsLoadTheNextPageOnAPullUp() throws Exception {
        State.User user = logInNewUser();
        for (int i = 0; i < 12; i++) {
            // Twelve stays of 100 cents each end 30, 90, …, 690 minutes ago, which is two more
            // than a page holds.
            order(user, "320102", "DONE", 30 + i * 60, 100, 0);
        }
        RecordActivity records = records(MainItemInfo.MAIN_ITEM_TYPE_STOP_RECORD);
        ListView list = waitForRows(records, 10);
        View refresh = records.findViewById(R.id.stop_ptr_listview);
        // Load-more fires from the bottom of the list, so the list is scrolled to its end before
        // the pull up.
        scrollToEnd(list, 1);
        pull(refresh, false);
        waitForRows(records, 12);
        // After scrolling back to the top, the pull down reloads only the first page, so the count
        // drops from 12 to 10.
        scrollToEnd(list, -1);
        pull(refresh, true);
        waitForRows(records, 10);
    }

    /** A long-pressed record, once the deletion is confirmed, leaves the list and stays gone on reopening. */
    @Test
    public void longPressedRecordIsDeletedAfterConfirming() throws Exception {
        State.User user = logInNewUser();
        order(user, "320104", "DONE", 120, 100, 0);
        // This stay ended 60 minutes ago, later than the 320104 one at 120 minutes, so it is row
        // 1.
        order(user, "320108", "DONE", 60, 300, 0);
        RecordActivity records = records(MainItemInfo.MAIN_ITEM_TYPE_STOP_RECORD);
        ListView list = waitForRows(records, 2);
        assertEquals("320108", text(list.getChildAt(1), R.id.record_berth_code));
        // The listener is called directly because a real long press would need timed touch events.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        PayActivityTest.waitForMessage("确定删除该记录吗？").findViewById(R.id.dialog_positive).performClick();
        list = waitForRows(records, 1);
        assertEquals("320104", text(list.getChildAt(1), R.id.record_berth_code));

        // A newly built screen reloads from the backend, so the deletion must have been stored
        // there, not only removed from the adapter.
        list = waitForRows(records(MainItemInfo.MAIN_ITEM_TYPE_STOP_RECORD), 1);
        assertEquals("320104", text(list.getChildAt(1), R.id.record_berth_code));
    }

    /** Arrears show their count and total; a tap opens the arrear, whose button goes to paying it. */
    @Test
    public void arrearsShowTheirTotalAndOpenTheArrearToPayIt() throws Exception {
        State.User user = logInNewUser();
        order(user, "320204", "ARREAR", 200, 0, 300);
        // The arrears are 300 and 250 cents, which total 5.50. This one ended 50 minutes ago,
        // later than the other's 200, so it is row 1.
        State.Order arrear = order(user, "320103", "ARREAR", 50, 0, 250);
        RecordActivity records = records(MainItemInfo.MAIN_ITEM_TYPE_BACK);
        ListView list = waitForRows(records, 2);
        assertEquals("共2笔欠费单，合计欠费金额：￥5.50", text(records.getWindow().getDecorView(), R.id.tx_back_total));
        View row = list.getChildAt(1);
        assertEquals("320103", text(row, R.id.tx_berth_code));
        assertEquals("￥2.50", text(row, R.id.tx_should_pay));

        list.performItemClick(row, 1, 1);
        // The detail is started for a result, so reading the plain started activity would find
        // nothing.
        Intent detail = shadowOf(records).getNextStartedActivityForResult().intent;
        assertEquals(BackPayDetailsActivityNew.class.getName(), detail.getComponent().getClassName());
        // The 250 cents due arrive as the double 2.5 in yuan.
        assertEquals(2.5, detail.getDoubleExtra("payMoney", 0), 0.001);
        assertEquals(arrear.id, detail.getStringExtra("arrears_arrear_id"));
        Activity shown = Robolectric.buildActivity(BackPayDetailsActivityNew.class, detail).setup().get();
        shown.findViewById(R.id.btn_detail_pay).performClick();
        Intent pay = shadowOf(shown).getNextStartedActivityForResult().intent;
        assertEquals(PaySubActivity.class.getName(), pay.getComponent().getClassName());
        // FROM_TYPE_3 is the pay flag that arrears use.
        assertEquals(PayActivity.FROM_TYPE_3, pay.getIntExtra(PayActivity.FROM_FLAG_KEY, 0));
        assertEquals(arrear.id, pay.getStringExtra("arrears_order_id"));
    }

    /** Without records the lists give way to the no-data view, and the arrears total is hidden. */
    @Test
    public void emptyListsShowTheNoDataView() throws Exception {
        logInNewUser();
        RecordActivity records = records(MainItemInfo.MAIN_ITEM_TYPE_STOP_RECORD);
        // The stop and arrears lists both show stopDetail_linear when they have no data.
        waitForVisible(records, R.id.stopDetail_linear);
        assertEquals(View.GONE, records.findViewById(R.id.stop_ptr_listview).getVisibility());

        records = records(MainItemInfo.MAIN_ITEM_TYPE_BACK);
        waitForVisible(records, R.id.stopDetail_linear);
        assertEquals(View.GONE, records.findViewById(R.id.tx_back_total).getVisibility());

        records = records(MainItemInfo.MAIN_ITEM_TYPE_CONTRIBUTION_RECORD);
        // Contribution records use their own no-data view and hide the tips line.
        waitForVisible(records, R.id.list_no_data);
        assertEquals(View.GONE, records.findViewById(R.id.tx_contribute_tips).getVisibility());
    }

    /** Contribution records list the stays paid in the app. */
    @Test
    public void contributionsListTheStaysPaidInTheApp() throws Exception {
        State.User user = logInNewUser();
        State.Order paid = order(user, "320206", "DONE", 90, 450, 0);
        State.Payment payment = new State.Payment();
        State state = TestBackend.start().getState();
        payment.id = state.nextId("P");
        payment.userId = user.id;
        // The payment points at the stay by id, ends at its outTime, and is marked paid, so it is
        // listed as paid in the app.
        payment.kind = "order";
        payment.targetId = paid.id;
        payment.amount = 450;
        payment.time = paid.outTime;
        payment.paid = true;
        state.payments.add(payment);

        RecordActivity records = records(MainItemInfo.MAIN_ITEM_TYPE_CONTRIBUTION_RECORD);
        View decor = records.getWindow().getDecorView();
        waitForVisible(records, R.id.tx_contribute_tips);
        // The row shows the section name, with the berth code in parentheses.
        assertEquals("彭城路(320206)", text(decor, R.id.tv_contribute_history_businesstype));
        assertEquals("4.50元", text(decor, R.id.tv_money_amount));
    }

    /** A plate typed with Enter lists its unpaid stays, whoever parked; a tap opens the stay to pay it. */
    @Test
    public void payForOtherFindsTheUnpaidStaysOfAPlate() throws Exception {
        State.User owner = logInNewUser();
        State.Order arrear = order(owner, "320107", "ARREAR", 40, 0, 200);
        // The plate is overwritten so that the search finds this stay, not one tied to the owner's
        // user.
        arrear.plate = "苏C6P001";
        // A second user now logs in; the search is made on someone else's behalf.
        logInNewUser();
        RecordActivity records = records(MainItemInfo.MAIN_ITEM_TYPE_PAY_OTHER);
        // The input is too short to be a plate, so it is refused with a toast before any search.
        search(records, "苏c6p0");
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());

        // The full plate typed in lower case still finds the stay stored with the upper-case
        // plate.
        search(records, "苏c6p001");
        waitForVisible(records, R.id.pay_other_ptr_listview);
        ViewGroup list = records.findViewById(R.id.pay_other_ptr_listview);
        waitForView(list, R.id.tv_contribute_history_businesstype);
        assertEquals("淮海东路(320107)", text(list, R.id.tv_contribute_history_businesstype));
        assertEquals("2.00元", text(list, R.id.tv_money_amount));
        assertEquals(View.GONE, records.findViewById(R.id.tx_pay_other_search_tips).getVisibility());

        ((View) list.findViewById(R.id.tv_money_amount).getParent()).performClick();
        Intent opened = shadowOf(records).getNextStartedActivity();
        assertEquals(ScanParkDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(arrear.id, opened.getStringExtra("orderid"));
        // Flag 5 is the same value PaySubActivity gets for pay-for-another orders in
        // PayResultActivityTest.
        assertEquals(5, opened.getIntExtra("INTENT_FROM_FLAG", 0));
        assertEquals("代人缴费", opened.getStringExtra("INTENT_TITLE"));

        // An unknown plate switches to the pay-for-another no-data view.
        search(records, "苏C6P999");
        waitForVisible(records, R.id.pay_other_no_data);
    }

    private static RecordActivity records(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra(ActivityNavigator.EXTRA_TYPE, type);
        // setup() takes the activity through create, start and resume, so the first load has begun
        // by the time it returns.
        return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    /** Waits until the record list (its header row aside) has this many rows, laid out. */
    private static ListView waitForRows(final RecordActivity records, final int rows) throws Exception {
        // The list is kept in a one-slot array, because the anonymous class cannot assign a local
        // variable.
        final ListView[] list = new ListView[1];
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pull-to-refresh view wraps the ListView that holds the rows and the header.
                list[0] = ((com.szchmtech.erefreshlib.library.PullToRefreshListView)
                        records.findViewById(R.id.stop_ptr_listview)).getRefreshableView();
                // A count of rows + 1 allows for the header. At least two laid-out children are
                // needed so that getChildAt(1) is a data row and not null.
                return list[0].isShown() && list[0].getCount() == rows + 1 && list[0].getChildCount() > 1;
            }
        });
        return list[0];
    }

    private static void waitForVisible(final Activity activity, final int id) throws Exception {
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                // isShown is false when the view or any of its ancestors is not visible, so a gone
                // parent also keeps the wait going.
                return view != null && view.isShown();
            }
        });
    }

    private static void search(RecordActivity records, String plate) {
        EditText field = records.findViewById(R.id.et_pay_other_plate_search);
        field.setText(plate);
        // Both Enter down and Enter up are sent, as a real key press would produce them.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Scrolls the list as far as it goes down (1) or up (-1). */
    private static void scrollToEnd(ListView list, int direction) {
        // The list scrolls by half its height at a time, idling so the layout can catch up, until
        // it can scroll no further that way.
        while (list.canScrollVertically(direction)) {
            list.scrollListBy(direction * list.getHeight() / 2);
            AppStart.idle();
        }
    }

    /** Drags a finger over most of the view's height: down (reload) or up (next page). */
    private static void pull(View view, boolean down) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The drag covers from 10% to 90% of the height. For a 1000 px view, a pull down goes from
        // 100 to 900, with a first move to 140.
        float from = view.getHeight() * (down ? 0.1f : 0.9f);
        float to = view.getHeight() * (down ? 0.9f : 0.1f);
        float step = down ? 40 : -40;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // The small first move starts the drag before the long jump. All the events share downTime
        // t and are 10 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, from + step, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static void waitForView(View root, int id) throws Exception {
        AppStart.waitFor(() -> root.findViewById(id) != null);
    }

    /** A finished (or, with due, unpaid) stay of the user that ended minutesAgo ago. */
    private static State.Order order(State.User user, String berth, String status, int minutesAgo, long paid, long due) {
        State state = TestBackend.start().getState();
        State.Order order = new State.Order();
        order.id = state.nextId("R");
        order.userId = user.id;
        order.berth = state.berths.get(berth);
        // logInNewUser adds no plate, so "苏C6R000" is used when the user has none.
        order.plate = user.plates.isEmpty() ? "苏C6R000" : user.plates.get(0).number;
        order.outTime = System.currentTimeMillis() - minutesAgo * MINUTE;
        // Every stay lasts exactly one hour and ends minutesAgo before now, which sets its place
        // in the lists.
        order.inTime = order.outTime - 60 * MINUTE;
        order.paid = paid;
        order.due = due;
        order.status = status;
        // Only DONE stays get a pay time, and it is the drive-out time; any other status keeps 0.
        order.payTime = "DONE".equals(status) ? order.outTime : 0;
        state.orders.add(order);
        return order;
    }
}
