package com.lanlatro.epark.parking.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.http.entity.ResLoginInfo;
import com.lanlatro.epark.login.model.LoginModel;
import com.lanlatro.epark.parking.entity.PayResultInfo;
import com.lanlatro.epark.parking.entity.ResOrderInfo;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.view.MessageDialog;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment screen: arrears paid from the wallet, the pay scene (wallet, wallet and channel,
 * channel) with channels the stand-ins leave unpaid, an order ending on the countdown page, and the
 * pay button's rule. Its helpers serve the other payment tests.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Test
    public void arrearPaidFromTheWalletIsSettledAndClosesBothScreens() throws Exception {
        // 1000 cents is the 10.00元 the pay screen waits for; paying 4.00 leaves 600.
        State.User user = logIn(1000);
        State.Order arrear = arrear(user, 400);
        // payMoney is in yuan (4.0), while the arrear's due is in cents (400).
        Intent shown = new Intent().putExtra("payMoney", 4.0).putExtra("arrears_order_id", arrear.id)
                .putExtra("arrears_address", "淮海东路").putExtra("arrears_arrear_id", arrear.id);
        Activity detail = Robolectric.buildActivity(BackPayDetailsActivityNew.class, shown).setup().get();
        detail.findViewById(R.id.btn_detail_pay).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        PaySubActivity pay = payScreen(started.intent, "10.00元");
        assertEquals("¥4.00", text(pay, R.id.pay_money_tv));
        // A balance that covers the fee hides the channel list; compare the visible list when 1.00
        // must cover 2.00.
        assertEquals(View.GONE, pay.findViewById(R.id.pay_recycler_view).getVisibility());

        pay.findViewById(R.id.pay_btn).performClick();
        Dialog dialog = waitForMessage("支付成功");
        assertEquals("DONE", arrear.status);
        assertEquals(600, user.balance);
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertTrue(pay.isFinishing());
        // The pay screen's result is handed to the detail screen by hand, and the detail screen
        // must then finish too.
        shadowOf(detail).receiveResult(started.intent, shadowOf(pay).getResultCode(), null);
        assertTrue(detail.isFinishing());
    }

    /** Short balance: the channel is asked for the rest (1.00); balance unselected: for all (2.00). */
    @Test
    public void channelPaysWhatTheSelectedBalanceLeavesAndStaysUnpaid() throws Exception {
        State.User user = logIn(100);
        State.Berth berth = freeBerth();
        // The fee is 2.00 against a 1.00 balance, so only a channel can make up the difference.
        PaySubActivity pay = payScreen(parkingIntent(berth, "2.00"), "1.00元");
        RecyclerView channels = pay.findViewById(R.id.pay_recycler_view);
        assertEquals(View.VISIBLE, channels.getVisibility());
        // Row 1 is the channel recorded with pay type "3"; row 0 records "4".
        channels.getChildAt(1).performClick();
        assertEquals("1.00元", channelAmount(channels, 1));
        assertTrue(pay.findViewById(R.id.pay_btn).isEnabled());
        pay.findViewById(R.id.pay_btn).performClick();
        waitForToast("支付失败");
        State.Payment asked = lastPayment(user);
        // 100 cents: the 2.00 fee minus the selected 1.00 balance.
        assertEquals(100, asked.amount);
        assertEquals("3", asked.payType);
        assertFalse(asked.paid);

        // Unselecting the balance puts the whole 2.00 on the channel.
        pay.findViewById(R.id.balance_layout_rl).performClick();
        assertEquals("2.00元", channelAmount(channels, 1));
        // Without this reset, the earlier 支付失败 toast would satisfy the next wait at once.
        ShadowToast.reset();
        pay.findViewById(R.id.pay_btn).performClick();
        waitForToast("支付失败");
        assertEquals(200, lastPayment(user).amount);
        // Neither failed channel payment touched the balance or opened a stay.
        assertEquals(100, user.balance);
        assertNull(TestBackend.start().getState().openOrderOn(berth));
    }

    /** With no usable balance a channel (Alipay) pays the whole arrear: unpaid, the arrear stays. */
    @Test
    public void arrearThroughAlipayStaysOpen() throws Exception {
        State.User user = logIn(0);
        State.Order arrear = arrear(user, 400);
        Intent intent = new Intent().putExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_3)
                .putExtra("payMoney", 4.0).putExtra("arrears_order_id", arrear.id).putExtra("arrears_arrear_id", arrear.id);
        PaySubActivity pay = payScreen(intent, "0.00元");
        // A zero balance hides the balance row, so the channel carries the whole 4.00.
        assertEquals(View.GONE, pay.findViewById(R.id.balance_layout_rl).getVisibility());
        ((RecyclerView) pay.findViewById(R.id.pay_recycler_view)).getChildAt(0).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        waitForToast("支付失败");
        assertEquals(400, lastPayment(user).amount);
        assertEquals("4", lastPayment(user).payType);
        assertEquals("ARREAR", arrear.status);
    }

    /**
     * An order whose payment ends on the countdown page (type 6, no back order) through a channel
     * the stand-in leaves unpaid: the channel is asked for the fee, and the page tells the failure.
     */
    @Test
    public void countdownOrderThroughAnUnpaidChannelShowsTheFailure() throws Exception {
        State.User user = logIn(0);
        ResOrderInfo order = new ResOrderInfo();
        order.orderid = arrear(user, 200).id;
        // The channel is asked for this fee, 2.00, as 200 cents.
        order.shouldpayfee_coupon = "2.00";
        Intent intent = new Intent().putExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_6)
                .putExtra(PayActivity.ENTITY_FLAG_KEY, order);
        PaySubActivity pay = payScreen(intent, "0.00元");
        ((RecyclerView) pay.findViewById(R.id.pay_recycler_view)).getChildAt(1).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        Intent result = AppStart.started(PayResultCountDownActivity.class);
        PayResultInfo shown = (PayResultInfo) result.getSerializableExtra("PayResultInfo");
        assertEquals("支付失败", shown.content);
        // A failure comes with no countdown.
        assertNull(shown.countdown);
        assertEquals(200, lastPayment(user).amount);
        assertEquals("3", lastPayment(user).payType);
    }

    /** Without a shown channel only a balance that covers the fee (exactly will do) enables paying. */
    @Test
    public void payButtonNeedsEnoughBalanceOrAShownChannel() throws Exception {
        // Hides every configured channel, so only the balance can pay.
        for (ItemConfigure channel : ConfigureManager.getConfigure().getPay().getList()) {
            channel.setShow(false);
        }
        logIn(100);
        State.Berth berth = freeBerth();
        PaySubActivity shortOne = payScreen(parkingIntent(berth, "2.00"), "1.00元");
        // The balance starts selected even when it falls short, and the button stays off.
        assertTrue(shortOne.findViewById(R.id.balance_layout_rl).isSelected());
        assertFalse(shortOne.findViewById(R.id.pay_btn).isEnabled());

        // Here the fee equals the balance, and covering it exactly is enough.
        PaySubActivity covered = payScreen(parkingIntent(berth, "1.00"), "1.00元");
        assertTrue(covered.findViewById(R.id.pay_btn).isEnabled());
        covered.findViewById(R.id.balance_layout_rl).performClick();
        // With the balance unselected and no channel shown, nothing can pay.
        assertFalse(covered.findViewById(R.id.pay_btn).isEnabled());
    }

    /*________________________ helpers (also used by the other payment tests) ___________________________*/

    /**
     * A new user of the stand-in with a plate and this balance (cents), logged in the way
     * LoginPresenter keeps a login.
     */
    public static State.User logIn(long balance) {
        // The balance is in cents; for example, 5000 shows as 50.00元.
        State.User user = logInNewUser();
        user.balance = balance;
        State.Plate plate = new State.Plate();
        // The plate reuses the user number, so each user gets a distinct plate: M12 gives 苏E12.
        plate.number = "苏E" + user.id.substring(1);
        user.plates.add(plate);
        return user;
    }

    /** A new user of the stand-in without plates or money, logged in the way LoginPresenter does it. */
    public static State.User logInNewUser() {
        State state = TestBackend.start().getState();
        State.User user = new State.User();
        user.id = state.nextId("M");
        // Pads the user number to seven digits for an eleven-digit phone: M12 gives 13760000012.
        // The part after the first character must parse as a long.
        user.tel = "1376" + String.format("%07d", Long.parseLong(user.id.substring(1)));
        user.pwd = State.DEMO_PASSWORD;
        user.nickname = user.tel;
        state.users.put(user.id, user);
        // Logs in through the app's own LoginModel and stores the member id and token, so later
        // calls run as this user.
        ResLoginInfo info = new LoginModel().login(user.tel, State.DEMO_PASSWORD).toBlocking().first();
        UserInfoStore store = UserInfoStore.getInstance(RuntimeEnvironment.getApplication());
        store.setUserId(info.getMebId());
        store.setToken(info.getToken());
        return user;
    }

    /** A berth of 淮海东路 (1.00 per half hour) nobody parks on. */
    public static State.Berth freeBerth() {
        State state = TestBackend.start().getState();
        // Takes the first unoccupied 淮海东路 berth; the AssertionError below means every one of them
        // has an open stay.
        for (State.Berth berth : state.berths.values()) {
            if ("淮海东路".equals(berth.section.name) && state.openOrderOn(berth) == null) {
                return berth;
            }
        }
        throw new AssertionError("no free berth");
    }

    /** A stay of the user on the berth since 40 minutes, prepaid up to paidMinutes from now (0: pays on leaving). */
    public static State.Order stay(State.User user, State.Berth berth, long paidMinutes) {
        State state = TestBackend.start().getState();
        State.Order order = new State.Order();
        order.id = state.nextId("R");
        order.userId = user.id;
        order.berth = berth;
        order.plate = user.plates.get(0).number;
        // The stay began 40 minutes ago, so without prepaying it owes two half hours, 2.00.
        order.inTime = System.currentTimeMillis() - 40 * State.MINUTE;
        if (paidMinutes > 0) {
            order.paidUntil = System.currentTimeMillis() + paidMinutes * State.MINUTE;
            // The prepaid amount is priced for vehicle type "1" over the whole span from entry:
            // paidMinutes 20 prices 60 minutes.
            order.paid = State.roadPrice(berth.section, "1", (order.paidUntil - order.inTime) / State.MINUTE);
        }
        state.orders.add(order);
        return order;
    }

    /** A finished, unpaid stay of the user. */
    public static State.Order arrear(State.User user, long due) {
        State.Order order = stay(user, freeBerth(), 0);
        // The stay ended 10 minutes ago after 30 minutes; due is set as given rather than priced.
        order.outTime = System.currentTimeMillis() - 10 * State.MINUTE;
        order.due = due;
        order.status = "ARREAR";
        return order;
    }

    /** The payment of a berth's parking time as the berth screen's presenter asks for it. */
    public static Intent parkingIntent(State.Berth berth, String money) {
        // money is a string in yuan; vehicle type "1" and one time unit.
        return new Intent().putExtra(PayActivity.FROM_FLAG_KEY, PayActivity.FROM_TYPE_1).putExtra("money", money)
                .putExtra("parkstr", berth.code).putExtra("vehicletype", "1").putExtra("timeunm", 1f)
                .putExtra("comid", berth.section.comid).putExtra("address", "停车费 - " + berth.section.name);
    }

    /** The payment screen, once it shows the balance the stand-in told (when balance is given). */
    public static PaySubActivity payScreen(Intent intent, final String balance) throws Exception {
        final PaySubActivity pay = Robolectric.buildActivity(PaySubActivity.class, intent).setup().get();
        // A null balance skips this wait, for screens where no balance is awaited.
        if (balance != null) {
            AppStart.waitFor(() -> balance.equals(text(pay, R.id.balance_money_tv)));
        }
        // Also waits until the latest dialog has closed, so the test does not click behind one.
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return pay;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String channelAmount(RecyclerView channels, int row) {
        AppStart.idle();
        // Lays the list out in a phone-sized frame so its rows are bound with the current amounts
        // before one is read.
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 1920);
        return ((TextView) channels.getChildAt(row).findViewById(R.id.item_pay_way_amount)).getText().toString();
    }

    /** The message dialog whose text starts with message, once it shows. */
    public static Dialog waitForMessage(final String message) throws Exception {
        final Dialog[] shown = new Dialog[1];
        AppStart.waitFor(() -> {
            // The last showing MessageDialog whose text starts with message wins; a prefix is
            // enough.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof MessageDialog && dialog.isShowing()
                        && ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().startsWith(message)) {
                    shown[0] = dialog;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /**
     * Runs what the main thread has queued first: a click bound by ButterKnife queues the end of
     * its debounce, which, left undone, would swallow the next test's first such click.
     */
    public static void waitForToast(final String text) throws Exception {
        AppStart.idle();
        // Only the latest toast is compared, so an earlier toast with the same text passes at
        // once.
        AppStart.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static State.Payment lastPayment(State.User user) {
        State.Payment last = null;
        for (State.Payment payment : TestBackend.start().getState().payments) {
            // Payments are kept in insertion order, so the last match is the user's newest; the
            // result is null if the user has none.
            if (payment.userId.equals(user.id)) {
                last = payment;
            }
        }
        return last;
    }
}
