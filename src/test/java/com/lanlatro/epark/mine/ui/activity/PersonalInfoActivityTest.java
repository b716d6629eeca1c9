/*
 * Robolectric tests of the personal info screen and the screens it opens, run against the shared
 * test backend with a newly signed-in user. The nickname test goes through the name screen opened
 * for a result, then checks that the backend user changes and that the info screen shows the new
 * name on return. Another test checks the name screen's toasts for unchanged and blank input. The
 * avatar test writes a PNG to the cache and feeds it through the gallery and crop results. It
 * waits for the event bus to post a head update, then checks the backend and the session.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.pub.xuzhou.R;
import com.synedex.ecarnetwork.http.client.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.State;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

import static com.lanlatro.epark.AppStart.waitFor;
import static com.lanlatro.epark.login.ui.activity.PasswordActivitiesTest.signOut;
import static com.lanlatro.epark.login.ui.activity.PasswordActivitiesTest.signedIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Personal info: phone and nickname shown, the nickname changed on the server, a new avatar uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /** Receives what the presenter posts for the mine tab. */
    public static class HeadUpdates {
        /**
         * Collects each posted value in order, so the list shows both whether an update was posted
         * and how many times.
         */
        final List<Boolean> values = new ArrayList<>();

        /**
         * The Boolean class and this tag must match what is posted, or this method is never
         * called.
         */
        @RxBusReact(clazz = Boolean.class, tag = PersonalInfoActivity.EventKeys.HEAD_UPDATE_KEY)
        public void onHeadUpdate(Boolean value) {
            values.add(value);
        }
    }

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Binds the shared API client to the Robolectric application before each test, ahead of
        // any sign-in or screen.
        ApiClient.getInstance().init(app);
    }

    @After
    public void tearDown() {
        // Signing out after each test means the next test starts without a session.
        signOut();
    }

    @Test
    public void nicknameIsChangedOnTheServerAndShown() throws Exception {
        State.User user = signedIn(app, "13712340301", "abc123");
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals(user.tel, text(info, R.id.user_phone));
        assertEquals(user.nickname, text(info, R.id.user_name));

        info.findViewById(R.id.user_name_item).performClick();
        Intent toName = shadowOf(info).getNextStartedActivityForResult().intent;
        final Activity name = Robolectric.buildActivity(PersonalNameActivity.class, toName).setup().get();
        assertEquals(user.nickname, text(name, R.id.name_change));
        ((EditText) name.findViewById(R.id.name_change)).setText("小王");
        name.findViewById(R.id.tv_name_commit).performClick();
        // The name screen is polled until it finishes, which marks the commit as done.
        waitFor(name::isFinishing);

        assertTrue(name.isFinishing());
        assertEquals("小王", user.nickname);
        // The return is simulated with RESULT_CANCELED and no data, so the info screen must show
        // the new name without reading a result.
        shadowOf(info).receiveResult(toName, Activity.RESULT_CANCELED, null);
        assertEquals("小王", text(info, R.id.user_name));
    }

    @Test
    public void emptyOrUnchangedNicknameIsNotSent() {
        State.User user = signedIn(app, "13712340302", "abc123");
        Activity name = Robolectric.buildActivity(PersonalNameActivity.class).setup().get();
        // The first commit, with the field as the screen filled it, is refused with one toast.
        // Spaces only are refused with another.
        name.findViewById(R.id.tv_name_commit).performClick();
        assertEquals("修改后的不能和之前的一样", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.name_change)).setText("  ");
        name.findViewById(R.id.tv_name_commit).performClick();
        assertEquals("请输入要修改的名称", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        // The backend nickname stays as it was at sign-in.
        assertEquals("用户0302", user.nickname);
    }

    @Test
    public void croppedPictureIsUploadedAsTheAvatar() throws Exception {
        State.User user = signedIn(app, "13712340303", "abc123");
        final State state = TestBackend.start().getState();
        // The session time is read before the upload so the end check can prove it changed.
        String before = UserSession.getInstance().getNowTime();
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a 640 by 480 PNG to the cache directory, so the gallery result can point at a
            // real file.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.rela_head).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) sheet.getContentView().findViewById(R.id.list_plate_number)).performItemClick(null, 1, 1);
        Intent toGallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, toGallery.getAction());

        // Returning the picked file's URI as the gallery result makes the screen start the crop
        // activity.
        shadowOf(info).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent toCrop = shadowOf(info).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(ImageFilterCropActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.head_right_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        final HeadUpdates updates = new HeadUpdates();
        // The listener is registered only around the crop result and unregistered in finally, so
        // it gets no posts from elsewhere.
        RxBus.getDefault().register(updates);
        try {
            shadowOf(info).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
            waitFor(() -> !updates.values.isEmpty());
        } finally {
            RxBus.getDefault().unregister(updates);
        }
        // The backend now holds an avatar stored under the user's id.
        assertNotNull(state.avatars.get(user.id));
        assertFalse(before.equals(UserSession.getInstance().getNowTime()));
        // Exactly one update was posted, and its value is true.
        assertEquals("[true]", updates.values.toString());
    }
}
