/*
 * Robolectric tests of the settings screen, run against the app's test backend. The logout test
 * signs in, confirms the quit popup and checks four things: the session is cleared, exactly one
 * false value reaches the RxBus listener, login is started and the screen finishes. The second
 * test reaches settings through the main screen's mine tab. It flips push, which only changes
 * AppPrefs at once, and then auto-pay, which it waits on because the backend user record changes.
 * setUp must run before any screen is built, and tearDown signs out so no login carries into the
 * next test.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.login.ui.activity.LoginActivity;
import com.lanlatro.epark.login.ui.activity.LoginActivityTest;
import com.lanlatro.epark.prefs.AppPrefs;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.synedex.ecarnetwork.http.client.ApiClient;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.State;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

import static com.lanlatro.epark.AppStart.waitFor;
import static com.lanlatro.epark.login.ui.activity.PasswordActivitiesTest.signOut;
import static com.lanlatro.epark.login.ui.activity.PasswordActivitiesTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: logout, the auto-pay switch (kept by the server) and the push switch (kept locally).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class SettingActivityTest {

    private Context app;
    /**
     * Collects the values posted on the RxBus while registered. JUnit builds a new test instance
     * for each test, so every test starts with an empty list, and the logout test can expect
     * exactly one value.
     */
    private final LoginActivityTest.ExitFlags flags = new LoginActivityTest.ExitFlags();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The client gets the test application before any screen is built, because both tests open
        // screens that call the server.
        ApiClient.getInstance().init(app);
        // Registered before any screen starts, so an event posted while a screen opens is not
        // missed.
        RxBus.getDefault().register(flags);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from collecting anything that signOut or a later test
        // posts.
        RxBus.getDefault().unregister(flags);
        signOut();
    }

    @Test
    public void logoutForgetsTheSessionAndOpensLogin() throws Exception {
        signedIn(app, "13712340201", "abc123");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Clicking quit does not log out by itself; it shows a confirmation popup, which is
        // reached through the application's shadow as the latest popup window.
        activity.findViewById(R.id.quit_item).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        assertEquals("亲，您确定退出么?", ((TextView) sheet.getContentView().findViewById(R.id.pop_tx_ps)).getText().toString());
        ListView choices = sheet.getContentView().findViewById(R.id.list_plate_number);
        // Position 0 is the confirming choice; a null view is enough for the list's item listener.
        choices.performItemClick(null, 0, 0);
        // Logout finishes asynchronously, so the checks below wait until the flag listener has
        // received something.
        waitFor(() -> !flags.values.isEmpty());

        assertFalse(UserSession.getInstance().isLogin());
        assertNull(UserInfoStore.getInstance(app).getToken());
        assertNull(UserSession.getInstance().getNickname());
        // "[false]" means exactly one value was posted and it was false.
        assertEquals("[false]", flags.values.toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("您已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * mine → 设置: push is switched on the device, auto-pay on the server, which then closes the
     * screens back to the main one; back twice there still exits.
     */
    @Test
    public void autoPayIsSwitchedOnTheServerAndPushOnTheDevice() throws Exception {
        final State.User user = signedIn(app, "13712340202", "abc123");
        // Auto-pay state 2 makes the switch start unselected (checked below); after the switch the
        // state becomes 1.
        AppPrefs.setAutoPayState(app, 2);
        AppPrefs.setPushOn(app, true);
        MainActivity main = AppStart.startMain();
        AppStart.clickTab(main, 3);
        RecyclerView mine = main.findViewById(R.id.mine_recycler_view);
        // The settings row may lie below the visible part of the list, so every poll scrolls to
        // the last item until "设置" appears among the screen's texts.
        waitFor(() -> {
            mine.scrollToPosition(mine.getAdapter().getItemCount() - 1);
            return AppStart.texts(main).contains("设置");
        });
        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, AppStart.open(main, "设置")).setup().get();
        assertFalse(activity.findViewById(R.id.img_auto_pay).isSelected());
        assertTrue(activity.findViewById(R.id.iv_push_message).isSelected());
        // Push is switched without a server call, so the new state is checked straight away with
        // no wait.
        activity.findViewById(R.id.iv_push_message).performClick();
        assertFalse(activity.findViewById(R.id.iv_push_message).isSelected());
        assertFalse(AppPrefs.isPushOn(app));

        activity.findViewById(R.id.img_auto_pay).performClick();
        // Auto-pay goes through the server, so the test waits for the switch to show selected
        // before reading the backend user and the local pref.
        waitFor(() -> activity.findViewById(R.id.img_auto_pay).isSelected());
        assertEquals(1, user.autoPay);
        assertEquals(1, AppPrefs.getAutoPayState(app));
        assertTrue(activity.isFinishing());
        assertFalse(main.isFinishing());

        main.handleBackPress();
        main.handleBackPress();
        assertTrue(main.isFinishing());
    }
}
