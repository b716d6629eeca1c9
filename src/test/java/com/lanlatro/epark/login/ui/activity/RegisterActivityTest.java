package com.lanlatro.epark.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.login.view.EImgVeriCodeView;
import com.lanlatro.epark.mine.ui.activity.WebViewActivity;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.State;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

import static com.lanlatro.epark.AppStart.waitFor;
import static com.lanlatro.epark.login.ui.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration: SMS code from the backend stand-in, the new account logged in, the main screen told.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** Receives what the presenter posts for the main screen. */
    public static class Events {
        /**
         * Each post on registerSuccFlag is recorded, so a test can count them.
         */
        final List<Object> registered = new ArrayList<>();

        @RxBusReact(clazz = Object.class, tag = RegisterActivity.registerSuccFlag)
        public void onRegistered(Object value) {
            registered.add(value);
        }
    }

    private Context app;
    private final Events events = new Events();

    @Before
    public void setUp() {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        ApiClient.getInstance().init(app);
        UserInfoStore.getInstance(app).clear();
        RxBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        RxBus.getDefault().unregister(events);
        PasswordActivitiesTest.signOut();
    }

    @Test
    public void registeringWithTheSmsCodeCreatesTheAccountLoggedIn() throws Exception {
        final String phone = "13712340001";
        final State state = TestBackend.start().getState();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tx_register_tips).performClick();
        // Registration is started for a result. The same intent is later handed back to the login
        // screen with the registration's result code.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(activity, R.id.et_phone, phone);
        // A typed eleven-digit phone is enough to enable the code button.
        assertTrue(activity.findViewById(R.id.code_btn).isEnabled());
        activity.findViewById(R.id.code_btn).performClick();
        // Waits until the server has stored a code for this phone and the button has gone into its
        // countdown.
        waitFor(() -> state.smsCodes.containsKey(phone) && !activity.findViewById(R.id.code_btn).isEnabled());
        assertFalse("counting down", activity.findViewById(R.id.code_btn).isEnabled());

        // Types the code the server generated for this phone.
        type(activity, R.id.code_tx, state.smsCodes.get(phone));
        type(activity, R.id.et_pwd, "abc123");
        assertTrue(activity.findViewById(R.id.btn_commit).isEnabled());
        activity.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> activity.isFinishing() && !events.registered.isEmpty());

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Exactly one post for the main screen.
        assertEquals(1, events.registered.size());
        State.User user = state.userByTel(phone);
        assertNotNull(user);
        assertEquals(MoneyFormatter.encodePassword("abc123"), user.pwd);
        assertEquals(user.id, UserInfoStore.getInstance(app).getUserId());
        // The stored token maps to the new user in the server's token table.
        assertEquals(user.id, state.tokens.get(UserInfoStore.getInstance(app).getToken()));
        assertEquals(phone, UserSession.getInstance().getPhone());
        // the login screen that opened registration closes as well
        shadowOf(login).receiveResult(toRegister, shadowOf(activity).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void commitWaitsForTheAgreementAndTheGraphicCode() throws Exception {
        // Turns the picture code on for this test only; the finally block turns it off.
        ConfigureManager.getSupport().setNeedGraphicVeriCode(true);
        try {
            final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            activity.findViewById(R.id.tx_register_url).performClick();
            final Intent[] agreement = new Intent[1];
            // Polls until some activity is started. The intent is kept in a one-slot array because
            // the lambda cannot assign a local variable.
            waitFor(() -> (agreement[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(WebViewActivity.class.getName(), agreement[0].getComponent().getClassName());
            assertEquals("用户协议", agreement[0].getStringExtra(WebViewActivity.TITLE_KEY));

            EImgVeriCodeView evc = activity.findViewById(R.id.evc_view);
            // The first child of the picture-code view is its text field.
            EditText graphic = (EditText) ((ViewGroup) evc).getChildAt(0);
            type(activity, R.id.et_phone, "13712340002");
            type(activity, R.id.code_tx, "123456");
            type(activity, R.id.et_pwd, "abc123");
            graphic.setText("0000");
            // With a wrong picture code neither commit nor the SMS code button enables, even
            // though every other field is filled.
            assertFalse("wrong picture code", activity.findViewById(R.id.btn_commit).isEnabled());
            assertFalse(activity.findViewById(R.id.code_btn).isEnabled());

            // Reads the view's private code field by reflection, which holds the answer the
            // picture shows.
            Field code = EImgVeriCodeView.class.getDeclaredField("code");
            code.setAccessible(true);
            // The code is typed lower-cased, and both buttons then enable, so the view accepts
            // that form.
            graphic.setText(((String) code.get(evc)).toLowerCase());
            assertTrue(activity.findViewById(R.id.btn_commit).isEnabled());
            assertTrue(activity.findViewById(R.id.code_btn).isEnabled());

            ((CheckBox) activity.findViewById(R.id.save_check)).setChecked(false);
            // Unticking the agreement box disables commit again, although every other field still
            // passes.
            assertFalse("agreement not accepted", activity.findViewById(R.id.btn_commit).isEnabled());
            ((CheckBox) activity.findViewById(R.id.save_check)).setChecked(true);
            assertTrue(activity.findViewById(R.id.btn_commit).isEnabled());
        } finally {
            ConfigureManager.getSupport().setNeedGraphicVeriCode(false);
        }
    }
}
