/*
 * Tests ScanParkDetailActivity, which loads an order by its 'orderid' extra from TestBackend and
 * hands the payment to PaySubActivity. The pay test follows the chain from detail to payment,
 * which is started for a result, and then to PayResultActivity. Each activity here is built
 * separately, so every result code is passed back by hand with receiveResult. The last check is
 * that finishing cascades back to the detail. The helper detail sets the component on the intent
 * before building the activity.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.parking.entity.ResOrderInfo;
import com.lanlatro.epark.pub.xuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.freeBerth;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.payScreen;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.stay;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order detail opened by an order id: loaded from the stand-in and paid on the payment screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class ScanParkDetailActivityTest {

    /**
     * 代缴停车费: another driver's stay in progress is paid from the payer's wallet (flag 5); the
     * success screen closes the payment and the detail.
     */
    @Test
    public void payForOtherPaysTheStayFromTheWallet() throws Exception {
        // The owner's stay is shown as costing 2.00, and the payer starts with 1000, so a
        // successful payment leaves the payer 800.
        State.User owner = logIn(0);
        State.Order other = stay(owner, freeBerth(), 0);
        State.User payer = logIn(1000);
        ScanParkDetailActivity detail = detail(new Intent().putExtra("orderid", other.id)
                .putExtra("INTENT_FROM_FLAG", 5).putExtra("INTENT_TITLE", "代人缴费"));
        AppStart.waitFor(() -> detail.findViewById(R.id.btn_detail_pay).getVisibility() == View.VISIBLE);
        String shown = text(detail, R.id.tx_detail);
        assertTrue(shown, shown.contains("车牌号码：" + other.plate));
        assertTrue(shown, shown.contains("泊位编号：" + other.berth.code));
        assertTrue(shown, shown.contains("应付金额：2.00元"));

        detail.findViewById(R.id.btn_detail_pay).performClick();
        // The detail starts the payment for a result, so the intent is taken from the for-result
        // queue.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(5, started.intent.getIntExtra(PayActivity.FROM_FLAG_KEY, 0));
        // The extra is read with a default of true, so this only passes if the detail sets it to
        // false.
        assertFalse(started.intent.getBooleanExtra(PayActivity.BACK_STATE_FLAG_KEY, true));
        assertEquals(other.id, ((ResOrderInfo) started.intent.getSerializableExtra(PayActivity.ENTITY_FLAG_KEY)).orderid);
        // The PayActivityTest helper gets the wallet text 10.00元 that the payer's balance of 1000
        // should show.
        PaySubActivity pay = payScreen(started.intent, "10.00元");
        assertEquals("¥2.00", text(pay, R.id.pay_money_tv));
        pay.findViewById(R.id.pay_btn).performClick();
        // Waits for the backend to stamp payTime, then checks that 200 was paid and that 1000
        // minus 200 leaves the payer 800.
        AppStart.waitFor(() -> other.payTime > 0);
        assertEquals(200, other.paid);
        assertEquals(800, payer.balance);

        Intent result = AppStart.started(PayResultActivity.class);
        Activity screen = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("[支付结果, 支付成功, 您可以到代缴记录中查看停车数据, 我知道了]", AppStart.texts(screen).toString());
        screen.findViewById(R.id.btn_empty_submit).performClick();
        assertTrue(screen.isFinishing());
        // Results are delivered in reverse order: first the result screen's code to the payment,
        // then the payment's code to the detail.
        shadowOf(pay).receiveResult(result, shadowOf(screen).getResultCode(), null);
        shadowOf(detail).receiveResult(started.intent, shadowOf(pay).getResultCode(), null);
        assertTrue(pay.isFinishing() && detail.isFinishing());
    }

    /** An id the server does not know shows its refusal and offers nothing to pay. */
    @Test
    public void unknownOrderShowsTheRefusal() throws Exception {
        logIn(1000);
        // R404404 is an id the backend does not hold, so loading it is refused.
        ScanParkDetailActivity detail = detail(new Intent().putExtra("orderid", "R404404"));
        waitForToast("订单不存在");
        assertEquals(View.GONE, detail.findViewById(R.id.btn_detail_pay).getVisibility());
    }

    static ScanParkDetailActivity detail(Intent intent) {
        // Setting the component gives the intent an explicit target before the activity is built.
        intent.setClass(RuntimeEnvironment.getApplication(), ScanParkDetailActivity.class);
        return Robolectric.buildActivity(ScanParkDetailActivity.class, intent).setup().get();
    }
}
