/*
 * Starts the app through AppStart.startMain, which yields the MainActivity, then reads the label
 * of each radio button in the main tab group. It checks the labels match the configured tabs in
 * order, that the first tab is checked, and that the fragment shown is the home one. It runs with
 * the phone qualifiers from AppStart.
 */
package com.lanlatro.epark.login.ui.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.main.ui.fragment.HomeFragmentSub;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launch: the splash opens the main screen with the configured tabs, home chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class StartActivityTest {

    @Test
    public void splashOpensMainWithTheConfiguredTabs() throws Exception {
        MainActivity main = AppStart.startMain();
        RadioGroup tabs = main.findViewById(R.id.main_tab);
        List<String> names = new ArrayList<>();
        // Labels are read child by child, so the order checked is the order in the layout.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("首页", "附近", "服务", "我的"), names);
        assertTrue(((RadioButton) tabs.getChildAt(0)).isChecked());
        assertEquals(HomeFragmentSub.class, MainActivityTest.shownFragment(main));
    }
}
