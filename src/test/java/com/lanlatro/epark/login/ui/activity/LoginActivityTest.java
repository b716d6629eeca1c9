package com.lanlatro.epark.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.util.MoneyFormatter;
import com.synedex.ecarnetwork.http.client.ApiClient;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

import static com.lanlatro.epark.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login through the screen, its presenter and the backend stand-in (demo user 13800000000 / 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13800000000";

    /** Receives what the screen posts on LOGIN_EXIT_FLAG. */
    public static class ExitFlags {
        /**
         * Values are kept in posting order, so a test can check both that a post arrived and how
         * many arrived.
         */
        public final List<Boolean> values = new ArrayList<>();

        @RxBusReact(clazz = Boolean.class, tag = "LOGIN_EXIT_FLAG")
        public void onExit(Boolean value) {
            values.add(value);
        }
    }

    private Context app;
    /**
     * One receiver per test instance. It is registered in setUp and unregistered in tearDown, so a
     * later test's posts never reach it.
     */
    private final ExitFlags flags = new ExitFlags();

    @Before
    public void setUp() {
        // start returns the one server created on its first call, so calling it in every setUp is
        // harmless.
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        ApiClient.getInstance().init(app);
        UserInfoStore.getInstance(app).clear();
        // Blanks the saved phone and password, so the screen opens empty instead of prefilled.
        UserSession.getInstance().saveLoginInfo("", "", "");
        RxBus.getDefault().register(flags);
    }

    @After
    public void tearDown() {
        RxBus.getDefault().unregister(flags);
        PasswordActivitiesTest.signOut();
    }

    /**
     * setText runs the field's text watchers, so the login button's enabled state updates as it
     * would after real typing.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginStoresTheSessionTellsTheAppAndCloses() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_name, PHONE);
        type(activity, R.id.login_pw, "123456");
        activity.findViewById(R.id.login_btn).performClick();
        // Waits for both the finish and the flag, since the assertions below check both of them.
        waitFor(() -> activity.isFinishing() && !flags.values.isEmpty());

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String userId = TestBackend.start().getState().userByTel(PHONE).id;
        UserInfoStore store = UserInfoStore.getInstance(app);
        assertEquals(userId, store.getUserId());
        // The stored token must map back to the same user id in the server's token table, which
        // shows it is a token the server issued.
        assertEquals("the server knows the stored token", userId, TestBackend.start().getState().tokens.get(store.getToken()));
        assertTrue(UserSession.getInstance().isLogin());
        assertEquals(PHONE, UserSession.getInstance().getPhone());
        // The session keeps the password encoded with encodePassword, the same form the server's
        // users hold.
        assertEquals(MoneyFormatter.encodePassword("123456"), UserSession.getInstance().getEncodedPassword());
        // Exactly one value, and it is true: a single post on success.
        assertEquals("[true]", flags.values.toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_name, PHONE);
        type(activity, R.id.login_pw, "654321");
        activity.findViewById(R.id.login_btn).performClick();
        // Polls until any toast has appeared, because the failure reply comes back asynchronously.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After a failed login no user id is written to the store.
        assertNull(UserInfoStore.getInstance(app).getUserId());
        assertTrue(flags.values.isEmpty());
    }

    @Test
    public void loginIsEnabledOnlyWithAnElevenDigitPhoneAndSixCharacterPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button login = activity.findViewById(R.id.login_btn);
        assertFalse(login.isEnabled());
        type(activity, R.id.login_name, PHONE);
        // With a five-character password the button stays off; at six characters it enables.
        type(activity, R.id.login_pw, "12345");
        assertFalse(login.isEnabled());
        type(activity, R.id.login_pw, "123456");
        assertTrue(login.isEnabled());
        // Ten digits disable the button again.
        type(activity, R.id.login_name, "1380000000");
        assertFalse(login.isEnabled());
        // The spaces are not counted, so this grouped eleven-digit number still enables the
        // button.
        type(activity, R.id.login_name, "138 0000 0000");
        assertTrue(login.isEnabled());
    }

    @Test
    public void savedLoginIsShownMaskedAndSendsTheStoredPassword() throws Exception {
        // Saves the phone with the encoded password, as a previous login leaves them.
        UserSession.getInstance().saveLoginInfo(PHONE, MoneyFormatter.encodePassword("123456"), "");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The saved phone is shown with its middle four digits masked: 13800000000 becomes
        // 138****0000.
        assertEquals("138****0000", ((EditText) activity.findViewById(R.id.login_name)).getText().toString());
        assertTrue(activity.findViewById(R.id.login_btn).isEnabled());

        // No password is typed, so the login can succeed only by sending the stored encoded
        // password.
        activity.findViewById(R.id.login_btn).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(UserSession.getInstance().isLogin());
    }
}
