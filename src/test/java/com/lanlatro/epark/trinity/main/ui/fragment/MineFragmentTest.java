package com.lanlatro.epark.trinity.main.ui.fragment;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab: logged out, the "not logged in" head over the configured items; after logging in
 * from its head, the user's nickname, balance and coupon count as the server has them (the discount
 * count: PagedListActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class MineFragmentTest {

    @Test
    public void mineShowsLoggedOutHeadThenTheLoggedInUser() throws Exception {
        // Marks the session logged out, so the head shows 未登录.
        UserSession.getInstance().setLoggedOut(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.clickTab(main, 3);
        List<String> texts = AppStart.texts(main);
        // The head comes first, then the configured items in their configured order.
        assertEquals(Arrays.asList("未登录", "我的钱包", "我的月卡", "停车券", "停车减免", "绑定车牌"), texts.subList(0, 6));

        AppStart.logIn(main);
        // The expected values come from the backend user that AppStart.logIn logs in as,
        // 13800000000.
        State state = TestBackend.start().getState();
        State.User user = state.userByTel("13800000000");
        // Only coupons usable at the current time are counted, and the tab must show the same
        // count.
        String coupons = String.valueOf(state.usableCoupons(user.id, System.currentTimeMillis()).size());
        texts = AppStart.texts(main);
        assertTrue(texts.toString(), texts.contains(user.nickname));
        assertFalse(texts.contains("未登录"));
        // The balance is in cents and printed as a double: 20000 shows as "200.0", 12345 as
        // "123.45".
        assertEquals(String.valueOf(user.balance / 100.0), texts.get(texts.indexOf("我的钱包") + 1));
        assertEquals(coupons, texts.get(texts.indexOf("停车券") + 1));
    }

    /** An item configured without a flag is listed like the others, and a tap on it does nothing. */
    @Test
    public void itemWithoutFlagIsListedAndItsTapIgnored() throws Exception {
        UserSession.getInstance().setLoggedOut(true);
        // Item 2 is 我的月卡, the third row after the head.
        ConfigureManager.getConfigure().getMine().getList().get(2).setFlag(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.clickTab(main, 3);
        assertEquals(Arrays.asList("未登录", "我的钱包", "我的月卡", "停车券"), AppStart.texts(main).subList(0, 4));
        // Clears the activities started while setting up, so the null check concerns only the tap.
        shadowOf(main).clearNextStartedActivities();
        AppStart.clickText(main.getWindow().getDecorView(), "我的月卡");
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
