/*
 * Robolectric tests of the electronic invoice screens, fed by stays and payments written straight
 * into the shared backend state. Payments are made for road orders, lot orders or a month card,
 * each with an amount in cents and a time. The screens are opened either from the mine tab or
 * directly. The tests cover the month-grouped list and its selection toggle, the region list and a
 * region's own screen, and one invoice made from two checked payments. They follow that invoice
 * into the history, its detail and the saved text file, and check the month card's icon in the
 * history.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logInNewUser;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static com.lanlatro.epark.trinity.home.ui.activity.FastParkLotActivityTest.lotOrder;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ElectronicInvoiceActivityTest {

    /** The login of a test stays in the session otherwise. */
    @After
    public void logOut() {
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** The mine e-invoice item lists the paid stays by month; a tap selects a stay and a second one clears it. */
    @Test
    public void mineInvoiceItemListsThePaymentsByMonth() throws Exception {
        State.User user = logInNewUser();
        long now = System.currentTimeMillis();
        // Amounts are in cents, so 200 is shown as 2.00元. The second payment is 40 days back,
        // always in an earlier month, which gives four rows: two month headers, each followed by
        // one stay.
        pay(user, roadStay(user, "320101"), "order", 200, now);
        pay(user, lotStay(user), "lot", 500, now - 40 * State.DAY);

        Activity invoices = openFromMine();
        RecyclerView list = waitForRows(invoices, 4);
        // Row 0 is the header of the current month, so newer months come first.
        assertEquals(month(now), text(list.getChildAt(0), R.id.tx_invoice_group_month));
        View stay = list.getChildAt(1);
        // The address is the berth's road name and its number, joined by two spaces.
        assertEquals("淮海东路  320101", text(stay, R.id.tx_invoice_address));
        assertEquals("路内停车", text(stay, R.id.tx_invoice_park_type));
        assertEquals("2.00元", text(stay, R.id.tx_invoice_park_price));
        assertEquals(month(now - 40 * State.DAY), text(list.getChildAt(2), R.id.tx_invoice_group_month));
        assertEquals("5.00元", text(list.getChildAt(3), R.id.tx_invoice_park_price));

        // A tap toggles the selected state of the row's check box. The row is fetched again after
        // idle, so the check reads the view as it is now.
        stay.performClick();
        AppStart.idle();
        assertTrue(list.getChildAt(1).findViewById(R.id.cb_invoice_area_child).isSelected());
        list.getChildAt(1).performClick();
        AppStart.idle();
        assertFalse(list.getChildAt(1).findViewById(R.id.cb_invoice_area_child).isSelected());
    }

    /** Shown by region, each region tells its number of stays and opens those alone. */
    @Test
    public void regionsOpenTheirOwnPayments() throws Exception {
        State.User user = logInNewUser();
        long now = System.currentTimeMillis();
        // The payments are a minute apart, which fixes the order of the stays on the region
        // screen.
        pay(user, roadStay(user, "320102"), "order", 100, now - 2 * State.MINUTE);
        pay(user, roadStay(user, "320203"), "arrear", 300, now - State.MINUTE);
        pay(user, lotStay(user), "lot", 750, now);

        Activity regions = Robolectric.buildActivity(ElectronicInvoiceActivity.class).setup().get();
        RecyclerView list = waitForRows(regions, 2);
        // 泉山区 holds only the lot stay and 鼓楼区 both road stays, as the opened region's rows below
        // show.
        assertEquals("泉山区", text(list.getChildAt(0), R.id.tx_cantonname));
        assertEquals("1", text(list.getChildAt(0), R.id.tx_cantonname_invoice_count));
        assertEquals("鼓楼区", text(list.getChildAt(1), R.id.tx_cantonname));
        assertEquals("2", text(list.getChildAt(1), R.id.tx_cantonname_invoice_count));

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(regions).getNextStartedActivity();
        // The region reaches the area screen as the cantonname extra.
        assertEquals("鼓楼区", opened.getStringExtra("cantonname"));
        Activity invoices = Robolectric.buildActivity(ElectronicInvoiceAreaActivity.class, opened).setup().get();
        // Three rows: one month header, then the two road stays newest first, so 320203 (one
        // minute ago) comes before 320102 (two minutes ago).
        RecyclerView rows = waitForRows(invoices, 3);
        assertEquals("彭城路  320203", text(rows.getChildAt(1), R.id.tx_invoice_address));
        assertEquals("淮海东路  320102", text(rows.getChildAt(2), R.id.tx_invoice_address));
    }

    /**
     * Tapped with nothing checked, apply is refused; two checked payments make one invoice of their
     * sum: they leave the list, the history shows it and its detail names them and is saved.
     */
    @Test
    public void twoCheckedPaymentsMakeOneInvoice() throws Exception {
        State.User user = logInNewUser();
        long now = System.currentTimeMillis();
        pay(user, roadStay(user, "320101"), "order", 200, now - 2 * State.MINUTE);
        pay(user, roadStay(user, "320102"), "order", 350, now - State.MINUTE);
        pay(user, lotStay(user), "lot", 500, now);

        Activity invoices = openFromMine();
        RecyclerView list = waitForRows(invoices, 4);
        // The apply and history buttons sit in the month header row. Applying with nothing
        // selected only shows a toast.
        list.getChildAt(0).findViewById(R.id.tx_invoice_apply_tips).performClick();
        waitForToast("请选择需要开票的记录");
        // With newest first, row 1 is the lot payment, row 2 the 350-cent payment and row 3 the
        // 200-cent payment, so these clicks select both road payments.
        list.getChildAt(2).performClick();
        list.getChildAt(3).performClick();
        list.getChildAt(0).findViewById(R.id.tx_invoice_apply_tips).performClick();
        waitForToast("开票成功");
        // After the invoice is made, only the header and the 500-cent lot payment remain, shown as
        // 5.00元.
        list = waitForRows(invoices, 2);
        assertEquals("5.00元", text(list.getChildAt(1), R.id.tx_invoice_park_price));

        list.getChildAt(0).findViewById(R.id.tx_invoice_histroy).performClick();
        Activity history = Robolectric.buildActivity(ElectronicInvoiceRecordActivity.class,
                shadowOf(invoices).getNextStartedActivity()).setup().get();
        RecyclerView records = waitForRows(history, 2);
        assertEquals(month(now), text(records.getChildAt(0), R.id.tx_invoice_group_month));
        // The invoice total is 200 + 350 = 550 cents, shown as 5.50元.
        assertEquals("5.50元", text(records.getChildAt(1), R.id.tx_invoice_record_price));
        assertEquals("路内停车", text(records.getChildAt(1), R.id.tx_invoice_record_park_type));

        records.getChildAt(1).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ElectronicInvoiceDetailActivity.class, opened).setup().get();
        final TextView shown = (TextView) detail.findViewById(R.id.tx_detail);
        AppStart.waitFor(() -> shown.length() > 0);
        String invoice = shown.getText().toString();
        // The detail starts with the user's nickname as the title and then the total, and lists
        // each payment by berth and amount.
        assertTrue(invoice, invoice.startsWith("发票抬头：" + user.nickname + "\n开票金额：5.50元\n"));
        assertTrue(invoice, invoice.contains("320101  2.00元") && invoice.contains("320102  3.50元"));

        // Storage permissions are granted before the save button is clicked, since the file is
        // expected in the public downloads directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        detail.findViewById(R.id.btn_detail_pay).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "电子发票" + opened.getStringExtra("id") + ".txt");
        assertEquals(invoice, new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    /** In the invoice history, an invoice of a month card's payment shows the card's icon before its parking type. */
    @Test
    public void monthCardInvoiceShowsTheCardBeforeItsType() throws Exception {
        State.User user = logInNewUser();
        State state = TestBackend.start().getState();
        State.MonthCard card = new State.MonthCard();
        card.id = state.nextId("M");
        card.userId = user.id;
        card.plate = "苏C6I001";
        // The card takes the section of berth 320101 from the backend state.
        card.section = state.berths.get("320101").section;
        state.cards.add(card);
        State.Invoice invoice = new State.Invoice();
        invoice.id = state.nextId("I");
        invoice.userId = user.id;
        invoice.time = System.currentTimeMillis();
        // The 15000-cent card payment targets the card's id and is linked to the invoice by its
        // payment id, so the history shows it with no apply step.
        invoice.paymentIds.add(pay(user, card.id, "card", 15000, invoice.time));
        state.invoices.add(invoice);

        Activity history = Robolectric.buildActivity(ElectronicInvoiceRecordActivity.class).setup().get();
        // Row 0 is the month header and row 1 the invoice.
        TextView type = waitForRows(history, 2).getChildAt(1).findViewById(R.id.tx_invoice_record_park_type);
        assertEquals("月卡", type.getText().toString());
        // Index 0 of the compound drawables is the left one, so the card icon sits before the type
        // text.
        assertNotNull(type.getCompoundDrawables()[0]);
    }

    /** The mine tab's e-invoice item, tapped from the main screen: the screen it opens. */
    private static Activity openFromMine() throws Exception {
        MainActivity main = AppStart.startMain();
        AppStart.clickTab(main, 3);
        Intent opened = AppStart.open(main, "电子发票");
        assertEquals(ElectronicInvoiceAreaActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ElectronicInvoiceAreaActivity.class, opened).setup().get();
    }

    private static String month(long time) {
        // Expected month headers use the yyyy年MM月 pattern in the China locale, from the same
        // millisecond time as the payment.
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date(time));
    }

    /** The list the screen puts under its title bar, once it has this many rows laid out. */
    private static RecyclerView waitForRows(Activity activity, int rows) throws Exception {
        // The list is taken as the last child of the title bar's parent, so each screen's layout
        // must put it there.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.ll_title).getParent();
        return AppStart.rows((RecyclerView) root.getChildAt(root.getChildCount() - 1), rows);
    }

    /**
     * Adds a finished road order for the given berth with a fixed plate, and returns its id for a
     * payment to target.
     */
    private static String roadStay(State.User user, String berth) {
        State state = TestBackend.start().getState();
        State.Order order = new State.Order();
        order.id = state.nextId("R");
        order.userId = user.id;
        order.berth = state.berths.get(berth);
        order.plate = "苏C6I001";
        order.status = "DONE";
        state.orders.add(order);
        return order.id;
    }

    /**
     * Uses the lot order helper, marks the order finished and returns its id.
     */
    private static String lotStay(State.User user) {
        State.LotOrder order = lotOrder(user, "苏C6I001");
        order.status = "DONE";
        return order.id;
    }

    /**
     * Adds a payment already marked paid and returns its id. kind says what targetId refers to
     * (order, arrear, lot or card), and amount is in cents.
     */
    private static String pay(State.User user, String target, String kind, long amount, long time) {
        State state = TestBackend.start().getState();
        State.Payment payment = new State.Payment();
        payment.id = state.nextId("P");
        payment.userId = user.id;
        payment.kind = kind;
        payment.targetId = target;
        payment.amount = amount;
        payment.time = time;
        payment.paid = true;
        state.payments.add(payment);
        return payment.id;
    }
}
