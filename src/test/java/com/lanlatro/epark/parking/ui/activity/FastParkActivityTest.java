/*
 * Robolectric tests drive FastParkActivity through its six berth-code cells, hour picker, car and
 * pay-way lists and apply button, then check the berth confirm dialog, the pay screen and the
 * order that TestBackend's State records. Helpers from PayActivityTest log in a user whose balance
 * is in cents and pick a 淮海东路 berth with no open order. berthScreen must run first: it types that
 * berth's code into the cells and waits until the apply button enables. confirmBerth only works
 * after an apply click has opened the BerthConfirmDialog.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.parking.ui.dialog.BerthConfirmDialog;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.lanlatro.epark.trinity.widget.GroupEditTextViewNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.freeBerth;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.payScreen;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForMessage;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying road-parking time on a berth from the home road parking entry, the berth code rule, and
 * parking to pay on leaving, which needs money in the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class FastParkActivityTest {

    /** Big car, two hours: the stand-in's fee (8.00) is shown, paid from the wallet, and the stay opens. */
    @Test
    public void timeBoughtFromTheHomeEntryIsPaidFromTheWallet() throws Exception {
        // 5000 cents shows as 50.00元 on the pay screen. After the 8.00 fee the balance is 5000 -
        // 800 = 4200.
        State.User user = logIn(5000);
        State.Berth berth = freeBerth();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home head item appears asynchronously, so the test polls until the view exists
        // before clicking it.
        AppStart.waitFor(() -> main.findViewById(R.id.item_home_head_fast_park) != null);
        main.findViewById(R.id.item_home_head_fast_park).performClick();
        // The click only records the intent on Robolectric's shadow. berthScreen then builds the
        // activity from that same intent, so the extras set by the home entry are kept.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FastParkActivity.class.getName(), opened.getComponent().getClassName());

        final FastParkActivity park = berthScreen(opened, berth);
        ((NumberPicker) park.findViewById(R.id.hourTime)).setValue(2);
        // Row 1 of each list is chosen; with two hours set, the fee shown must reach 8.00元, and
        // the car row later appears as vehicleType "2".
        choose(park, R.id.list_view_car, 1);
        choose(park, R.id.list_view_pay_type, 1);
        // The fee is computed asynchronously, so the test waits for the text instead of reading it
        // at once.
        AppStart.waitFor(() -> "8.00元".equals(text(park, R.id.tx_money_need_pay)));
        park.findViewById(R.id.parking_apply_park_btn).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // confirmBerth joins the berth text and the drive-in text with a space, so the result must
        // begin with the code, a space and today's yyyy-MM-dd date.
        assertTrue(confirmBerth().startsWith(berth.code + " " + today));

        // The pay screen is started for a result; payScreen waits for the 50.00元 balance and for
        // any loading dialog to close.
        PaySubActivity pay = payScreen(shadowOf(park).getNextStartedActivityForResult().intent, "50.00元");
        assertEquals("¥8.00", text(pay, R.id.pay_money_tv));
        pay.findViewById(R.id.pay_btn).performClick();
        // The match is by prefix because the message goes on with the paid-until time.
        Dialog paid = waitForMessage("停车成功，可停至");
        assertEquals(4200, user.balance);
        State.Order stay = TestBackend.start().getState().openOrderOn(berth);
        assertEquals("2", stay.vehicleType);
        // paidUntil should be now plus 120 minutes, within 60000 ms to absorb the time the test
        // itself takes.
        assertEquals(System.currentTimeMillis() + 120 * State.MINUTE, stay.paidUntil, 60000);
        paid.findViewById(R.id.dialog_positive).performClick();
        // Confirming the success dialog sends the user back to MainActivity and finishes the pay
        // screen.
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void berthCodeMustHaveSixDigits() throws Exception {
        logIn(5000);
        // berthScreen fills all six cells first; clearing the last one then leaves a five-digit
        // code.
        final FastParkActivity park = berthScreen(new Intent().putExtra("type", 0), freeBerth());
        ((GroupEditTextViewNew) park.findViewById(R.id.group_edit_text)).getEditViewAt(5).setText("");
        park.findViewById(R.id.parking_apply_park_btn).performClick();
        waitForToast("请输入六位数的泊位编号");
        // The toast refuses the code before any berth dialog is shown, so berthDialog finds
        // nothing.
        assertNull(berthDialog());
    }

    /** Tapping the full berth code, clearing it and deleting once more leaves the typing at the first cell. */
    @Test
    public void clearedBerthCodeKeepsTheFocusOnTheFirstCell() throws Exception {
        logIn(5000);
        FastParkActivity park = berthScreen(new Intent().putExtra("type", 0), freeBerth());
        GroupEditTextViewNew cells = park.findViewById(R.id.group_edit_text);
        // The obtained event has downTime 0, eventTime 0, x 1, y 1 and meta state 0; the touch
        // alone must focus the sixth cell.
        cells.getEditViewAt(5).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(cells.getEditViewAt(5).isFocused());
        cells.clearAll();
        // DEL on an already empty first cell has no cell to move back to, so focus must stay where
        // it is.
        cells.getEditViewAt(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(cells.getEditViewAt(0).isFocused());
    }

    /** Paying on leaving (the first pay way) is refused while the wallet lacks the first half hour. */
    @Test
    public void payingOnLeavingNeedsTheFirstHalfHourInTheWallet() throws Exception {
        // 50 cents is below 1.00, the price of the first half hour on 淮海东路, so paying on leaving
        // is refused.
        State.User user = logIn(50);
        State.Berth berth = freeBerth();
        FastParkActivity park = berthScreen(new Intent().putExtra("type", 0), berth);
        // No pay way is chosen, so the first one, paying on leaving, applies.
        park.findViewById(R.id.parking_apply_park_btn).performClick();
        confirmBerth();
        // The no-money dialog's positive button leads to RechargeSubActivity, and no order is
        // opened on the berth.
        waitForMessage("no_money").findViewById(R.id.dialog_positive).performClick();
        assertEquals(RechargeSubActivity.class.getName(), shadowOf(park).getNextStartedActivity().getComponent().getClassName());
        assertNull(TestBackend.start().getState().openOrderOn(berth));

        // Exactly 100 cents, one half hour, is enough for the second try.
        user.balance = 100;
        park.findViewById(R.id.parking_apply_park_btn).performClick();
        confirmBerth();
        waitForMessage("停车成功，离场时按时长缴费");
        // A paidUntil of 0 marks a stay that is paid on leaving.
        assertEquals(0, TestBackend.start().getState().openOrderOn(berth).paidUntil);
    }

    /** The berth screen opened by intent, with the berth typed in and looked up. */
    public static FastParkActivity berthScreen(Intent intent, State.Berth berth) throws Exception {
        final FastParkActivity park = Robolectric.buildActivity(FastParkActivity.class, intent).setup().get();
        GroupEditTextViewNew cells = park.findViewById(R.id.group_edit_text);
        // Each character goes into its own cell, in order, so the code's length must not exceed
        // the number of cells.
        for (int i = 0; i < berth.code.length(); i++) {
            cells.getEditViewAt(i).setText(berth.code.substring(i, i + 1));
        }
        // The button enables only once the typed berth has been looked up.
        AppStart.waitFor(() -> park.findViewById(R.id.parking_apply_park_btn).isEnabled());
        return park;
    }

    /** The berth dialog shown, or null. */
    private static BerthConfirmDialog berthDialog() {
        BerthConfirmDialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a BerthConfirmDialog that is still showing counts. When several are found the
            // last one wins, and null means none is open.
            if (dialog instanceof BerthConfirmDialog && dialog.isShowing()) {
                shown = (BerthConfirmDialog) dialog;
            }
        }
        return shown;
    }

    /** Confirms the berth dialog; returns the berth and the drive-in time it showed. */
    public static String confirmBerth() {
        // There is no null check, so this needs a shown dialog, or the next line throws.
        BerthConfirmDialog dialog = berthDialog();
        String shown = ((TextView) dialog.findViewById(R.id.tx_sec_berth)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.tx_sec_berth_in)).getText();
        dialog.findViewById(R.id.btn_sec_sub).performClick();
        return shown;
    }

    public static void choose(FastParkActivity park, int list, int row) {
        ListView view = park.findViewById(list);
        // The row index is used as both position and id. getChildAt(row) matches that position
        // only while the list is unscrolled.
        view.performItemClick(view.getChildAt(row), row, row);
    }
}
