/*
 * Checks under Robolectric that a user's running month card is offered for renewal on the product
 * list and that paying from the wallet extends it. The card is inserted straight into the
 * TestBackend state before the app starts. The flow goes from the mine tab to MonthCardActivity
 * and on to MonthCardListActivity and PaySubActivity. Each of these is built from the intent the
 * previous screen started. After payment the test checks the card's new end and the balance
 * directly on the shared backend objects.
 */
package com.lanlatro.epark.trinity.parking.ui.activity;

import android.app.Activity;
import android.widget.ListView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.parking.ui.activity.PaySubActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.lanlatro.epark.trinity.mine.ui.activity.MonthCardActivity;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.payScreen;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForMessage;
import static com.lanlatro.epark.AppStart.started;
import static org.junit.Assert.assertEquals;

/**
 * 我的月卡 → 续费月卡: the product list quotes the user's running card as a renewal, paid from the
 * wallet it runs a month longer and the list comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class MonthCardListActivityTest {

    /** The login of a test stays in the session otherwise. */
    @After
    public void logOut() {
        // JUnit runs @After even when the test fails, so the session is cleared in every case.
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void runningCardIsRenewedFromTheProductList() throws Exception {
        // 20000 fen, which the pay screen shows as 200.00元.
        State.User user = logIn(20000);
        State state = TestBackend.start().getState();
        State.MonthCard card = new State.MonthCard();
        card.id = state.nextId("M");
        card.userId = user.id;
        card.plate = user.plates.get(0).number;
        card.section = state.berths.get("320201").section;
        // The card started 25 days ago and ends 30 days after its start, so 5 days remain and it
        // is running now.
        card.start = System.currentTimeMillis() - 25 * State.DAY;
        card.end = card.start + 30 * State.DAY;
        // 15000 fen, which is why the pay screen asks for ¥150.00.
        card.price = 15000;
        state.cards.add(card);
        // The original end is saved here because paying the renewal updates card.end on this same
        // object.
        long end = card.end;

        MainActivity main = AppStart.startMain();
        AppStart.clickTab(main, 3);
        AppStart.clickText(main.getWindow().getDecorView(), "我的月卡");
        Activity mine = Robolectric.buildActivity(MonthCardActivity.class, started(MonthCardActivity.class)).setup().get();
        AppStart.waitFor(() -> card.plate.equals(text(mine, R.id.month_card_plate)));
        mine.findViewById(R.id.month_card_renew).performClick();
        Activity products = Robolectric.buildActivity(MonthCardListActivity.class, started(MonthCardListActivity.class)).setup().get();
        ListView list = products.findViewById(R.id.month_card_list);
        // Exactly one row is expected, the user's single card.
        AppStart.waitFor(() -> list.getAdapter().getCount() == 1);
        // The row text is built from the section name, the plate and the saved end date formatted
        // yyyy-MM-dd in the default time zone.
        assertEquals("彭城路 " + card.plate + "  有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(end))
                + "，点击续费", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        PaySubActivity pay = payScreen(started(PaySubActivity.class), "200.00元");
        assertEquals("续费月卡", text(pay, R.id.address_tv));
        assertEquals("¥150.00", text(pay, R.id.pay_money_tv));
        pay.findViewById(R.id.pay_btn).performClick();
        waitForMessage("月卡续费成功").findViewById(R.id.dialog_positive).performClick();
        // The renewal adds 30 days to the old end date, not to the current time.
        assertEquals(end + 30 * State.DAY, card.end);
        // 20000 − 15000 = 5000 fen.
        assertEquals(5000, user.balance);
        started(MonthCardListActivity.class);
    }
}
