/*
 * Checks the wallet screens against the balance that logIn stores in TestBackend, where amounts
 * are in hundredths, so 1234 shows as 12.34. The second test picks a preset amount and a payment
 * channel and places a recharge. It then reads the backend's last payment and the recharge record
 * list, which show the order was made while the balance stayed the same.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.pub.xuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.lastPayment;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForToast;
import static com.lanlatro.epark.trinity.ui.PagedListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet (balance from the stand-in, detail, recharge) and recharging through a channel the
 * stand-in leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Test
    public void walletShowsTheServersBalanceAndOpensDetailAndRecharge() throws Exception {
        logIn(1234);
        final WalletSubActivity wallet = Robolectric.buildActivity(WalletSubActivity.class).setup().get();
        // The balance arrives asynchronously, so the test waits for the formatted text instead of
        // reading it once.
        AppStart.waitFor(() -> "12.34".equals(text(wallet, R.id.wallet_balance)));
        wallet.findViewById(R.id.head_right_tv).performClick();
        // The header's right text opens the recharge record list, and the main button opens the
        // recharge form.
        assertEquals(RefreshRechargeActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        wallet.findViewById(R.id.wallet_btn).performClick();
        assertEquals(RechargeSubActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A picked amount and channel order a top-up the stand-in leaves unpaid: the balance stays, and
     * 充值明细 lists it as not paid.
     */
    @Test
    public void rechargeThroughAnUnpaidChannelLeavesTheBalance() throws Exception {
        State.User user = logIn(1234);
        final RechargeSubActivity recharge = Robolectric.buildActivity(RechargeSubActivity.class, new Intent()).setup().get();
        AppStart.waitFor(() -> "单笔充值1.00-5000.00元".equals(text(recharge, R.id.recharge_tips)));
        assertEquals("快速充值", ((TextView) recharge.findViewById(R.id.fragment_container).findViewById(R.id.head_title)).getText().toString());
        // The recharge button stays disabled until an amount is chosen.
        assertFalse(recharge.findViewById(R.id.recharge_btn).isEnabled());

        ((RecyclerView) recharge.findViewById(R.id.amount_recycler_view)).getChildAt(2).performClick();
        // Tapping the third preset amount fills 100.00 into the input and enables the button.
        assertEquals("100.00", text(recharge, R.id.recharge_amount_input));
        assertTrue(recharge.findViewById(R.id.recharge_btn).isEnabled());
        ((RecyclerView) recharge.findViewById(R.id.recharge_recycler_view)).getChildAt(1).performClick();
        // The second channel row was picked above, and the backend records it below as payType
        // "3".
        recharge.findViewById(R.id.recharge_btn).performClick();
        waitForToast("支付失败");
        State.Payment asked = lastPayment(user);
        assertEquals("recharge", asked.kind);
        // 10000 in hundredths is the 100.00 picked above. The balance stays at 1234 because the
        // payment fails.
        assertEquals(10000, asked.amount);
        assertEquals("3", asked.payType);
        assertEquals(1234, user.balance);

        // Row 0 of the recharge record list is the order just placed, shown as unpaid.
        View row = rows(Robolectric.buildActivity(RefreshRechargeActivity.class).setup().get(), 1).getChildAt(0);
        assertEquals("微信支付充值", text(row, R.id.item_title));
        assertEquals("100.00元", text(row, R.id.item_amount));
        assertEquals("未支付", text(row, R.id.item_desc));
    }
}
