package com.lanlatro.epark.main.ui.fragment;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.State;

import static org.junit.Assert.assertTrue;

/**
 * The near tab lists the road sections the server finds near the user, nearest first, with the
 * distance it computed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class ParkNearViewFragmentTest {

    @Test
    public void nearShowsRoadParksNearestFirstWithDistance() throws Exception {
        List<State.Section> sections = TestBackend.start().getState().sections;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.clickTab(main, 1);
        AppStart.waitFor(AppStart.textShown(main, sections.get(0).name));
        List<String> texts = AppStart.texts(main);
        assertTrue(texts.toString(), texts.indexOf(sections.get(0).name) < texts.indexOf(sections.get(1).name));
        assertTrue(texts.contains(sections.get(0).address + "    10.8km"));
    }
}
