package com.lanlatro.epark.trinity.main.ui.fragment;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.State;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home tab shows the base info the server answers: its newsflash and its activity, and once
 * logged in, the user's bound plate in place of the offer to bind one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class HomeFragmentTest {

    @Test
    public void homeShowsTheServersNewsflashActivityAndBoundPlate() throws Exception {
        State state = TestBackend.start().getState();
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.waitFor(AppStart.textShown(main, state.news.get(0).title));
        List<String> texts = AppStart.texts(main);
        assertTrue(texts.toString(), texts.contains(state.acts.get(0).title));
        assertTrue(texts.contains("绑定车牌"));

        AppStart.clickTab(main, 3);
        AppStart.logIn(main);
        AppStart.clickTab(main, 0);
        String plate = state.userByTel("13800000000").plates.get(0).number;
        AppStart.waitFor(AppStart.textShown(main, plate.substring(0, 2) + " · " + plate.substring(2)));
        assertFalse(AppStart.texts(main).contains("绑定车牌"));
    }
}
