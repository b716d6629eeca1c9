/*
 * These tests pay an order fetched through PayOtherModel's plate search, then build the result
 * activity from the intent that PaySubActivity started and check what it shows. Flag 5 goes
 * through channel row 1, which leaves the order unpaid, and ends on PayResultActivity. Flag 6 with
 * enough wallet money ends on PayResultCountDownActivity, whose result is fed back to close the
 * pay screen. The PHONE qualifiers set the device configuration the layouts are measured with.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.parking.entity.ResOrderInfo;
import com.lanlatro.epark.parking.model.PayOtherModel;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.bean.PtrParamInfo;
import com.lanlatro.epark.publics.bean.ResBaseList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.arrear;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.freeBerth;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.payScreen;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.stay;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result screens after paying an order: failure (PayResultActivity, paying for another; its
 * success is in ScanParkDetailActivityTest) and the time left to drive off (PayResultCountDownActivity,
 * a stay in progress).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class PayResultActivityTest {

    @Test
    public void channelLeftUnpaidShowsFailure() throws Exception {
        // The arrear belongs to one user, and the next line logs a second user in, so the payment
        // is made for another person.
        State.Order arrear = arrear(logIn(0), 300);
        logIn(0);
        // A null balance makes payScreen skip the balance wait; it then only waits for dialogs to
        // close.
        PaySubActivity pay = payScreen(orderIntent(5, unpaidOrder(arrear)), null);
        ((RecyclerView) pay.findViewById(R.id.pay_recycler_view)).getChildAt(1).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        Activity shown = Robolectric.buildActivity(PayResultActivity.class, AppStart.started(PayResultActivity.class)).setup().get();
        assertEquals("[支付结果, 支付失败, 您可以重新尝试，如仍然支付失败请拨打客服电话, 我知道了]", AppStart.texts(shown).toString());
        // The channel left the payment open, so the order keeps its ARREAR status.
        assertEquals("ARREAR", arrear.status);
    }

    @Test
    public void paidStayInProgressCountsDownTheTimeToLeave() throws Exception {
        State.User user = logIn(1000);
        // The stay has run 40 minutes and nothing is prepaid. That is two started half hours at
        // 1.00 on 淮海东路, so 2.00 is due.
        State.Order stay = stay(user, freeBerth(), 0);
        PaySubActivity pay = payScreen(orderIntent(6, unpaidOrder(stay)), "10.00元");
        assertEquals("¥2.00", text(pay, R.id.pay_money_tv));
        pay.findViewById(R.id.pay_btn).performClick();
        Intent result = AppStart.started(PayResultCountDownActivity.class);
        // 1000 - 200 = 800 cents are left, because the wallet covered the fee.
        assertEquals(800, user.balance);

        Activity shown = Robolectric.buildActivity(PayResultCountDownActivity.class, result).setup().get();
        assertEquals("支付成功，请在15分钟内离场", text(shown, R.id.tx_countdown_content));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.cv_countdown).getVisibility());
        shown.findViewById(R.id.btn_countdown_ok).performClick();
        // Handing the countdown screen's result code back to the pay screen is what finishes it.
        shadowOf(pay).receiveResult(result, shadowOf(shown).getResultCode(), null);
        assertTrue(pay.isFinishing());
    }

    /** The order as the pay-for-another search lists it. */
    @SuppressWarnings("unchecked")
    private static ResOrderInfo unpaidOrder(State.Order order) {
        // The search asks for page 1 with 10 rows, filtered by the order's plate. logIn derives
        // each plate from a new user id, so the order is taken to be the first row.
        PtrParamInfo page = new PtrParamInfo();
        page.pageIndex = 1;
        page.pageSize = 10;
        page.carPlate = order.plate;
        ResBaseList<ResOrderInfo> list = (ResBaseList<ResOrderInfo>) new PayOtherModel().fetchPage(page, null, "")
                .toBlocking().first();
        return list.data.get(0);
    }

    private static Intent orderIntent(int flag, ResOrderInfo order) {
        // The tips text is "代缴 - " followed by the order's section name, as the pay-for-another
        // flow labels it.
        return new Intent().putExtra(PayActivity.FROM_FLAG_KEY, flag).putExtra(PayActivity.ENTITY_FLAG_KEY, order)
                .putExtra(PayActivity.PAY_NAME_TIPS_FLAG_KEY, "代缴 - " + order.secname);
    }
}
