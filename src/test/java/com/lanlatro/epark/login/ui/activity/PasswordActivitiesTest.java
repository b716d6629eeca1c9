package com.lanlatro.epark.login.ui.activity;

import android.content.Context;
import android.content.Intent;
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

import java.util.UUID;

import backend.State;

import static com.lanlatro.epark.AppStart.waitFor;
import static com.lanlatro.epark.login.ui.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forgotten password (SMS code) and password change (old password), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivitiesTest {

    private Context app;
    private State state;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApiClient.getInstance().init(app);
        // The state of the one shared server, so users added here stay there across tests. Each
        // test therefore uses its own phone number.
        state = TestBackend.start().getState();
        UserInfoStore.getInstance(app).clear();
    }

    /**
     * A server account, logged in on the device the way LoginPresenter and LoginActivity keep a login.
     */
    public static State.User signedIn(Context app, String tel, String pwd) {
        State state = TestBackend.start().getState();
        State.User user = new State.User();
        // A random UUID, so each call gets its own key in the tokens map.
        String token = UUID.randomUUID().toString();
        // The user and its token are added under the state's lock as one step.
        synchronized (state) {
            user.id = state.nextId("");
            user.tel = tel;
            user.pwd = MoneyFormatter.encodePassword(pwd);
            // The nickname ends with the last four digits: tel 13712340101 gives substring(7) =
            // 0101.
            user.nickname = "用户" + tel.substring(7);
            state.users.put(user.id, user);
            state.tokens.put(token, user.id);
        }
        UserInfoStore store = UserInfoStore.getInstance(app);
        store.setUserId(user.id);
        store.setToken(token);
        // Stores the already encoded password, the form the login screen later sends.
        UserSession.getInstance().saveLoginInfo(tel, user.pwd, "");
        UserSession.getInstance().setNickname(user.nickname);
        return user;
    }

    /**
     * Logs out and forgets the saved login, so the next test starts without a session.
     */
    public static void signOut() {
        // Marks the session logged out, then blanks the saved phone and password, so the next
        // LoginActivity opens with empty fields.
        UserSession.getInstance().setLoggedOut(true);
        UserSession.getInstance().saveLoginInfo("", "", "");
    }

    @After
    public void tearDown() {
        signOut();
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        final State.User user = signedIn(app, "13712340101", "old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_name, user.tel);
        login.findViewById(R.id.tx_forget).performClick();
        // The forget link starts its screen for a result. That intent, which carries the typed
        // phone, is used to build ForgetPwdActivity.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        final ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        assertEquals(user.tel, ((EditText) activity.findViewById(R.id.et_forget_phone)).getText().toString());
        activity.findViewById(R.id.tv_forget_code).performClick();
        // the code the app was told of: a request the client sent again has replaced the first
        waitFor(() -> state.smsCodes.containsKey(user.tel) && !activity.findViewById(R.id.tv_forget_code).isEnabled());
        // The code is read from the server's map after the wait, so it is the one last stored for
        // this phone.
        type(activity, R.id.et_forget_code, state.smsCodes.get(user.tel));
        type(activity, R.id.et_forget_pwd, "new123");
        activity.findViewById(R.id.btn_forget_commit).performClick();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // user is the object the server holds, so its pwd shows the server's updated password.
        assertEquals(MoneyFormatter.encodePassword("new123"), user.pwd);
        // the login screen's saved password follows, so its prefilled login still works
        assertEquals(user.pwd, UserSession.getInstance().getEncodedPassword());
    }

    @Test
    public void passwordIsChangedWithTheOldOne() throws Exception {
        State.User user = signedIn(app, "13712340102", "old123");
        final ModifyLoginPwdActivity activity = Robolectric.buildActivity(ModifyLoginPwdActivity.class).setup().get();
        type(activity, R.id.et_old_pwd, "old123");
        type(activity, R.id.et_new_pwd, "new123");
        activity.findViewById(R.id.btn_modify_pwd).performClick();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The success toast confirms the server accepted the change.
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MoneyFormatter.encodePassword("new123"), user.pwd);
        assertEquals(user.pwd, UserSession.getInstance().getEncodedPassword());
    }

    @Test
    public void sameOrSimpleNewPasswordIsRefusedBeforeAnyRequest() {
        State.User user = signedIn(app, "13712340103", "old123");
        ModifyLoginPwdActivity activity = Robolectric.buildActivity(ModifyLoginPwdActivity.class).setup().get();
        type(activity, R.id.et_old_pwd, "old123");
        // A five-character new password keeps the button disabled.
        type(activity, R.id.et_new_pwd, "12345");
        assertFalse(activity.findViewById(R.id.btn_modify_pwd).isEnabled());

        // The same password as the old one enables the button, but the click is refused with a
        // toast.
        type(activity, R.id.et_new_pwd, "old123");
        assertTrue(activity.findViewById(R.id.btn_modify_pwd).isEnabled());
        activity.findViewById(R.id.btn_modify_pwd).performClick();
        assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast());

        // A letters-only password is refused as too simple, and the new-password field is cleared.
        type(activity, R.id.et_new_pwd, "abcdefg");
        activity.findViewById(R.id.btn_modify_pwd).performClick();
        assertEquals("密码至少包含字母、数字或符号中的两种字符", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_new_pwd)).getText().toString());

        assertFalse(activity.isFinishing());
        // The server still holds the old password, so neither refused click changed it.
        assertEquals(MoneyFormatter.encodePassword("old123"), user.pwd);
    }
}
