package com.lanlatro.epark;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlatro.epark.login.ui.activity.LoginActivity;
import com.lanlatro.epark.login.ui.activity.StartActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): the app under Robolectric with the
 * backend stand-in (TestParkApplication), started from StartActivity as the launcher does. For each
 * tab it prints the texts on screen and saves target/screen-TAB.png, then logs the demo user in
 * through the login screen and shows "mine" and "home" again (screen-mine-login.png,
 * screen-home-login.png). Not a test by name; the tests use its steps.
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
        logIn(main);
        show(main, "mine-login");
        clickTab(main, 0);
        show(main, "home-login");
    }

    /** StartActivity, then the MainActivity its splash thread opens, with the first answers in. */
    public static MainActivity startMain() throws Exception {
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
        waitFor(textShown(main, "快讯"));
        return main;
    }

    public static void clickTab(MainActivity main, int index) throws Exception {
        ((RadioGroup) main.findViewById(R.id.main_tab)).getChildAt(index).performClick();
        idle();
    }

    /** Taps the head of "mine" and logs in as the stand-in's demo user on the screen that opens. */
    public static void logIn(MainActivity main) throws Exception {
        texts(main);
        ((ViewGroup) main.findViewById(R.id.mine_recycler_view)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.login_name)).setText("13800000000");
        ((TextView) login.findViewById(R.id.login_pw)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(textShown(main, "演示用户"));
    }

    /** Runs what the main thread has due now (answers posted by the network threads). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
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
    public static List<String> texts(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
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
        for (List<String> before = null; !texts(main).equals(before); Thread.sleep(300), idle()) {
            before = texts(main);
        }
        System.out.println("=== " + name + ": " + texts(main));
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        main.getWindow().getDecorView().draw(new Canvas(bitmap));
        File file = new File("target", "screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    saved " + file);
    }
}
