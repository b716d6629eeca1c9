package com.lanlatro.epark;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlatro.epark.login.ui.activity.LoginActivity;
import com.lanlatro.epark.login.ui.activity.StartActivity;
import com.lanlatro.epark.mine.ui.activity.ComplaintActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.synedex.pushlib.EcarPushInterface;
import com.synedex.pushlib.pushcore.EcarPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): the app under Robolectric with the
 * backend stand-in (TestParkApplication), started from StartActivity as the launcher does. For each
 * tab it prints the texts on screen and saves target/screen-TAB.png, then logs the demo user in
 * through the login screen and shows "mine" and "home" again (screen-mine-login.png,
 * screen-home-login.png). With a newer version offered it grants the update's storage permission
 * and prints the download; then it runs the push service the login started, sends a feedback from
 * "mine" and prints the notification of the push stand-in's message about its reply. Not a test
 * by name; the tests use its steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppStart.PHONE)
public class AppStart {

    /** A 1080x1920 phone. */
    public static final String PHONE = "w360dp-h640dp-xxhdpi";
    private static final String[] TABS = {"home", "near", "service", "mine"};

    @Test
    public void run() throws Exception {
        MainActivity main = startMain();
        for (int i = 0; i < TABS.length; i++) {
            clickTab(main, i);
            show(main, TABS[i]);
        }
        // The tab loop ends on "mine" (index 3), where logIn finds the head row.
        logIn(main);
        show(main, "mine-login");
        clickTab(main, 0);
        show(main, "home-login");
        // Does nothing unless the storage permission was requested.
        update(main);
        // Must follow logIn, which is what asks for the push service.
        runPushService();
        sendFeedback(main, "出口道闸抬杆太慢");
        // The reply comes through the push connection later; waitFor idles until a notification is
        // posted.
        waitFor(() -> !notifications().isEmpty());
        for (Notification shown : notifications()) {
            System.out.println("=== push notification: " + shadowOf(shown).getContentTitle() + ": "
                    + shadowOf(shown).getContentText());
        }
    }

    /**
     * When the update check has offered a newer version (the stand-in's "epark.update.version"
     * setting), grants the storage permission it asks for and prints the download it starts.
     */
    private static void update(MainActivity main) throws Exception {
        // Null when the app has asked for no permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        if (asked == null || !Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Granting alone does not notify the activity, so the result is delivered the way the
        // system would.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The first row of the query is taken as the update download.
        Cursor download = ((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        download.moveToFirst();
        String url = download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI));
        try (InputStream file = new URL(url).openStream()) {
            int size = 0;
            // Reads the whole file only to report its size; nothing is saved.
            for (int n; (n = file.read(new byte[4096])) > 0; ) {
                size += n;
            }
            System.out.println("=== update: downloading " + url + " (" + size + " bytes) as epark_update.apk");
        }
    }

    /** Runs the push service the app has asked to start (Robolectric runs none), until the push stand-in answers its login. */
    public static void runPushService() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Intent service;
        // Skips other started services. Null means the queue ran out without the push service.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !EcarPushService.class.getName().equals(service.getComponent().getClassName()));
        if (service == null) {
            throw new AssertionError("push service not started");
        }
        // No flags, start id 1.
        Robolectric.buildService(EcarPushService.class, service).create().startCommand(0, 1);
        waitFor(() -> {
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (intent.getIntExtra(EcarPushInterface.EXTRA_PUSH_MESSAGE_CMDTYPE, 0) == 17) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The screen of this class once started; the others started are passed over. */
    public static Intent started(Class<?> screen) throws Exception {
        Intent[] next = new Intent[1];
        // Each poll consumes one started intent, so intents for other screens are dropped rather
        // than kept for later calls.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && screen.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** Taps the item of the main screen that shows the text; returns the screen it starts. */
    public static Intent open(MainActivity main, String text) {
        clickText(main.getWindow().getDecorView(), text);
        // Null when the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks the nearest clickable view around the visible text. */
    public static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws when no view shows the text. When several do, the first in view order is tapped.
        View item = found.get(0);
        // Climbs to a clickable ancestor, since a row often handles clicks on its container rather
        // than on the text.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    /** Sends a feedback from the mine tab's 意见反馈, on the screen it opens. */
    public static ComplaintActivity sendFeedback(MainActivity main, String text) throws Exception {
        clickTab(main, 3);
        Intent opened = open(main, "意见反馈");
        // setup() runs create, start and resume, so the views exist before they are filled.
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, opened).setup().get();
        ((TextView) complaint.findViewById(R.id.et_feedback)).setText(text);
        complaint.findViewById(R.id.btn_feedback_send).performClick();
        return complaint;
    }

    public static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** StartActivity, then the MainActivity its splash thread opens, with the first answers in. */
    public static MainActivity startMain() throws Exception {
        // The splash thread opens MainActivity later, so the next started activity is polled for.
        Robolectric.buildActivity(StartActivity.class).setup();
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // 快讯 shows once the home tab's first answers are in.
        waitFor(textShown(main, "快讯"));
        return main;
    }

    public static void clickTab(MainActivity main, int index) throws Exception {
        ((RadioGroup) main.findViewById(R.id.main_tab)).getChildAt(index).performClick();
        // Lets the tab's posted work run before the caller reads the screen.
        idle();
    }

    /** Taps the head of "mine" and logs in as the stand-in's demo user on the screen that opens. */
    public static void logIn(MainActivity main) throws Exception {
        // Lays the mine list out so its first row exists as a child before it is clicked.
        texts(main);
        ((ViewGroup) main.findViewById(R.id.mine_recycler_view)).getChildAt(0).performClick();
        // The head row starts login for a result.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.login_name)).setText("13800000000");
        ((TextView) login.findViewById(R.id.login_pw)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Logged in once "mine" shows the demo user's name.
        waitFor(textShown(main, "演示用户"));
    }

    /** Runs what the main thread has due now (answers posted by the network threads). */
    public static void idle() {
        // Runs only tasks due now. Delayed ones wait for the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list once it shows this many rows, laid out. */
    public static RecyclerView rows(RecyclerView list, int count) throws Exception {
        // Both counts must match, because the adapter may hold the rows before layout creates
        // their views.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    /** Idles the main thread until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Uses wall-clock time, since network threads answer in real time, not looper time.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
    }

    public static Callable<Boolean> textShown(final MainActivity main, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(main).contains(text);
            }
        };
    }

    /** Lays the screen out at 1080x1920 and returns the texts of the visible TextViews on it. */
    public static List<String> texts(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // Measured exactly at the PHONE size, since no real window lays the screen out.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or clipped-off views and their children are skipped, so only text on screen
        // counts.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Once the screen has stopped changing, prints its texts and saves it as target/screen-NAME.png. */
    public static void show(MainActivity main, String name) throws Exception {
        // Polls every 300 ms until two layouts in a row show the same texts. The first pass always
        // repeats, since before starts null.
        for (List<String> before = null; !texts(main).equals(before); Thread.sleep(300), idle()) {
            before = texts(main);
        }
        System.out.println("=== " + name + ": " + texts(main));
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Draws using the layout that texts() just made.
        main.getWindow().getDecorView().draw(new Canvas(bitmap));
        File file = new File("target", "screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    saved " + file);
    }
}
