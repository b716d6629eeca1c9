/*
 * Checks that UserSession and AppPrefs setters and getters with different names share the same
 * stored values. It also checks how the login state follows UserInfoStore. Both tests run after
 * setUp has initialised ApiClient with the Robolectric application.
 */
package com.lanlatro.epark.prefs;

import android.content.Context;

import com.synedex.ecarnetwork.http.client.ApiClient;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Session values the code writes under one name and reads under another, and the login state.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionValuesTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApiClient.getInstance().init(app);
    }

    @Test
    public void valueWrittenUnderOneNameIsReadUnderTheOther() {
        // The session is a singleton, so values written here can persist into the other test.
        UserSession session = UserSession.getInstance();
        session.setTel("13811112222");
        assertEquals("13811112222", session.getUserPhone());
        assertEquals("13811112222", session.getPhone());
        session.setNickname("Wang");
        assertEquals("Wang", session.getUserName());
        session.setDiscountNum("3");
        assertEquals("3", session.getDiscountCount());
        session.setLastPayKey("ITEM_PAY_WECHAT");
        assertEquals("ITEM_PAY_WECHAT", session.getPayWayFlag());

        // The AppPrefs pairs are crossed the same way: setAutoPay is read back through
        // getAutoPayState, and setAutoPayState through getAutoPay.
        AppPrefs.setPushOn(app, false);
        assertFalse(AppPrefs.isPushEnabled(app));
        AppPrefs.setAutoPay(app, 2);
        assertEquals(2, AppPrefs.getAutoPayState(app));
        AppPrefs.setAutoPayState(app, 1);
        assertEquals(1, AppPrefs.getAutoPay(app));
    }

    @Test
    public void loggedInWhileTheStoreHoldsAUserId() {
        UserSession session = UserSession.getInstance();
        UserInfoStore store = UserInfoStore.getInstance(app);
        // Clearing the store first gives a known logged-out start despite the shared singletons.
        store.clear();
        assertFalse(session.isLogin());

        store.setUserId("M1");
        store.setToken("token");
        session.setNickname("Li");
        session.saveLoginInfo("13812345678", "encoded", "");
        // isLoggedIn holds once the store has a user id and a token.
        assertTrue(session.isLoggedIn());

        // Setting the exit flag logs out: isLogin turns false and the token and user name are
        // cleared, but the saved phone remains.
        session.setExitFlag(true);
        assertFalse(session.isLogin());
        assertNull(store.getToken());
        assertNull(session.getUserName());
        // the login form keeps the phone
        assertEquals("13812345678", session.getPhone());
    }
}
