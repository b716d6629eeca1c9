/*
 * Walks through a month card application under Robolectric against the TestBackend state. The user
 * logs in with a wallet, opens the section screen from home, picks an area, a section and a plate
 * from three lists, applies, and pays on PaySubActivity. The test then confirms the card exists in
 * the backend and appears on the card screen. Robolectric records activity starts instead of
 * running them, so each next screen is built from the intent that AppStart.started hands back. The
 * second test checks that applying with no plate gives a toast, starts no screen and creates no
 * card for the user.
 */
package com.lanlatro.epark.trinity.mine.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.parking.ui.activity.PaySubActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.lanlatro.epark.trinity.mine.entity.ReCardSectionInfo;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.payScreen;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForMessage;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * 月卡办理 from home: area, section and plate chosen, the card applied for and paid from the
 * wallet, then shown on 我的月卡; without a plate the screen refuses to apply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class MonthCardSectionActivityTest {

    /** The login of a test stays in the session otherwise. */
    @After
    public void logOut() {
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void cardAppliedOnAChosenSectionAndPlateIsPaidFromTheWalletAndShown() throws Exception {
        // The balance is in fen: 20000 shows as 200.00元, and the ¥100.00 card then leaves 10000.
        State.User user = logIn(20000);
        String plate = user.plates.get(0).number;
        MainActivity main = AppStart.startMain();
        AppStart.clickText(main.getWindow().getDecorView(), "月卡办理");
        // Builds the section screen from the intent that the home click started, so it receives
        // the same extras.
        Activity sections = Robolectric.buildActivity(MonthCardSectionActivity.class, AppStart.started(MonthCardSectionActivity.class)).setup().get();
        // Waits for the plate rows before any click, so that the plate list already has rows when
        // it is clicked later.
        ListView plates = waitForRows(sections, R.id.card_plate_list);
        click(waitForRows(sections, R.id.card_area_list), 0);
        // The section is chosen by name rather than position, so the test does not depend on row
        // order. indexOf fails if the name is missing.
        click(sections.findViewById(R.id.card_section_list), indexOf(sections, "淮海东路"));
        click(plates, 0);
        // The choice line joins the area, the section and the plate in the order they were picked.
        assertEquals("已选：鼓楼区 淮海东路 " + plate, text(sections, R.id.card_choice));

        sections.findViewById(R.id.card_apply_btn).performClick();
        Activity card = Robolectric.buildActivity(MonthCardActivity.class, AppStart.started(MonthCardActivity.class)).setup().get();
        // payScreen is given "200.00元", the wallet balance from the login: 20000 fen.
        PaySubActivity pay = payScreen(AppStart.started(PaySubActivity.class), "200.00元");
        assertEquals("¥100.00", text(pay, R.id.pay_money_tv));
        assertEquals("月卡 - 淮海东路 " + plate, text(pay, R.id.address_tv));
        // Before payment the card screen opened by the apply click shows the pending state.
        AppStart.waitFor(() -> "待支付".equals(text(card, R.id.month_card_state)));

        pay.findViewById(R.id.pay_btn).performClick();
        waitForMessage("月卡办理成功").findViewById(R.id.dialog_positive).performClick();
        State state = TestBackend.start().getState();
        // The card is looked up by plate, by the section of berth "320101" in the backend, and by
        // the current time, so it must be in force now.
        assertNotNull(state.cardFor(plate, state.berths.get("320101").section, System.currentTimeMillis()));
        // 20000 − 10000 (the ¥100.00 price) leaves 10000 fen.
        assertEquals(10000, user.balance);
        // A fresh MonthCardActivity is built from the intent started after the success dialog is
        // confirmed, not the earlier one.
        Activity mine = Robolectric.buildActivity(MonthCardActivity.class, AppStart.started(MonthCardActivity.class)).setup().get();
        AppStart.waitFor(() -> plate.equals(text(mine, R.id.month_card_plate)));
        assertEquals("适用范围：鼓楼区 淮海东路", text(mine, R.id.month_card_range));
        assertEquals("有效", text(mine, R.id.month_card_state));
    }

    @Test
    public void applyingWithNoPlateChosenIsRefused() throws Exception {
        State.User user = logIn(20000);
        // Built directly, without an intent from home, since only the refusal is under test.
        Activity sections = Robolectric.buildActivity(MonthCardSectionActivity.class).setup().get();
        waitForRows(sections, R.id.card_plate_list);
        click(waitForRows(sections, R.id.card_area_list), 0);
        // Any section will do here; the first one is taken.
        click(sections.findViewById(R.id.card_section_list), 0);
        sections.findViewById(R.id.card_apply_btn).performClick();
        waitForToast("请选择车牌");
        assertNull(shadowOf(sections).getNextStartedActivity());
        // No card in the backend may belong to this user, so the refused apply sent nothing that
        // created one.
        for (State.MonthCard card : TestBackend.start().getState().cards) {
            assertFalse(card.userId.equals(user.id));
        }
    }

    /** The list of the screen once its adapter has rows. */
    private static ListView waitForRows(Activity activity, int id) throws Exception {
        ListView list = activity.findViewById(id);
        // The list has no rows until the screen's data arrives, so the test waits for the adapter
        // to report at least one.
        AppStart.waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Passes a null view and uses the position as the row id too. The list's item click listener
     * receives both values.
     */
    private static void click(View list, int position) {
        ((ListView) list).performItemClick(null, position, position);
    }

    private static int indexOf(Activity sections, String name) {
        ListView list = sections.findViewById(R.id.card_section_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ReCardSectionInfo) list.getAdapter().getItem(i)).sectionname)) {
                return i;
            }
        }
        // Throwing with the missing name makes the failure say which section was absent.
        throw new AssertionError(name);
    }
}
