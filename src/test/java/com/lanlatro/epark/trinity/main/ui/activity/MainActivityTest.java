/*
 * Drives MainActivity under Robolectric with phone qualifiers. It covers which tab is selected at
 * start from the configuration, which fragment each tab shows, and how back-key presses spaced in
 * time either show a hint or finish the activity. Each test edits the configuration through
 * ConfigureManager before building the activity, so the change is in place when the activity is
 * created. shownFragment is public so other tests can find the one visible fragment. back sends a
 * single key press and reports whether the hint toast appeared.
 */
package com.lanlatro.epark.trinity.main.ui.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.main.ui.fragment.HomeFragmentSub;
import com.lanlatro.epark.main.ui.fragment.MineFragmentSub;
import com.lanlatro.epark.main.ui.fragment.ParkNearViewFragmentSub;
import com.lanlatro.epark.main.ui.fragment.ParkServiceFragment;
import com.lanlatro.epark.pub.xuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tab bar (configured default tab, tab to fragment) and the back key (twice within 1.5 s ends
 * the app, once shows a hint).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class MainActivityTest {

    /** The class of the one fragment not hidden, or null. */
    public static Class<?> shownFragment(MainActivity main) {
        // shown stays null until a visible fragment is found. If a second visible fragment turns
        // up, assertNull fails, so the helper also enforces that only one fragment is visible. It
        // returns null when every fragment is hidden.
        Class<?> shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                assertNull(shown);
                shown = fragment.getClass();
            }
        }
        return shown;
    }

    @Test
    public void configuredDefaultTabOpensFirstAndEachTabShowsItsFragment() throws Exception {
        // The expected result of this setting is that radio child 2 is checked and
        // ParkServiceFragment is the visible fragment.
        ConfigureManager.getConfigure().getMain().setDefaultTab("TAB_MAIN_SERVICE");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.idle();
        RadioGroup tabs = main.findViewById(R.id.main_tab);
        assertTrue(((RadioButton) tabs.getChildAt(2)).isChecked());
        assertEquals(ParkServiceFragment.class, shownFragment(main));

        // The array order matches the tab indexes 0 to 3 that clickTab takes.
        Class<?>[] fragments = {HomeFragmentSub.class, ParkNearViewFragmentSub.class, ParkServiceFragment.class,
                MineFragmentSub.class};
        for (int i = 0; i < fragments.length; i++) {
            AppStart.clickTab(main, i);
            assertEquals(fragments[i], shownFragment(main));
        }
    }

    /** With its first tab hidden and no default tab set, the first tab shown opens. */
    @Test
    public void firstShownTabOpensWhenTheFirstIsHidden() throws Exception {
        // The test expects a hidden tab to leave no button behind. So child 0 is the second
        // configured tab, and it opens ParkNearViewFragmentSub.
        ConfigureManager.getConfigure().getMain().getList().get(0).setShow(false);
        ConfigureManager.getConfigure().getMain().setDefaultTab("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.idle();
        assertTrue(((RadioButton) ((RadioGroup) main.findViewById(R.id.main_tab)).getChildAt(0)).isChecked());
        assertEquals(ParkNearViewFragmentSub.class, shownFragment(main));
    }

    @Test
    public void backOnceHintsAndTwiceWithinOneAndAHalfSecondsEnds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String hint = "再按一次退出" + main.getString(R.string.app_name);
        // Moves the clock forward 10 s so that the first press cannot land within 1.5 s of time
        // zero.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));

        assertTrue(back(main, hint));
        assertFalse(main.isFinishing());

        // 1600 ms is more than 1500 ms after the previous press, so this press counts as a first
        // press again and only shows the hint.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1600));
        assertTrue(back(main, hint));
        assertFalse(main.isFinishing());

        // 1400 ms is less than 1500 ms after the previous press, so this is a second press: it
        // shows no toast and finishes the activity.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1400));
        assertFalse(back(main, hint));
        assertTrue(main.isFinishing());
    }

    /** Presses back; true when that showed the hint. */
    private static boolean back(MainActivity main, String hint) {
        // Clears earlier toasts so that showedToast only sees what this press produced.
        ShadowToast.reset();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return ShadowToast.showedToast(hint);
    }
}
