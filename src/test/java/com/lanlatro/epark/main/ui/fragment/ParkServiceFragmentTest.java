/*
 * Robolectric test that reads the first four life categories from the shared test backend state
 * and opens the main screen's tab at index 2. It waits until the fourth name is shown, then checks
 * that the first four texts on screen match the backend's names in the same order. It then clicks
 * the second row of the pull-to-refresh list and checks that the started activity is the
 * one-category list screen, with the clicked category as its serialized entity extra.
 */
package com.lanlatro.epark.main.ui.fragment;

import android.content.Intent;
import android.view.ViewGroup;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.parking.entity.ResCarLifeListInfo;
import com.lanlatro.epark.parking.ui.activity.zz.RefreshCarLifeOneListActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service tab holds the server's first two pages of two car-life categories; the second row
 * opens that category's shops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class ParkServiceFragmentTest {

    @Test
    public void serviceListsTwoPagesOfCategoriesAndOpensTheSecond() throws Exception {
        List<String> names = new ArrayList<>();
        // Only the first four categories are taken, so the state must hold at least four.
        // Comparing them with the first four screen texts checks both their order and that the
        // list starts with them.
        for (State.LifeCategory category : TestBackend.start().getState().lifeCategories.subList(0, 4)) {
            names.add(category.name);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.clickTab(main, 2);
        AppStart.waitFor(AppStart.textShown(main, names.get(3)));
        assertEquals(names, AppStart.texts(main).subList(0, 4));

        ViewGroup rows = ((PullToRefreshRecyclerView) main.findViewById(R.id.ptr_mcoupon)).getRefreshableView();
        // Child index 1 is the second row, so its category must be names.get(1).
        rows.getChildAt(1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RefreshCarLifeOneListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(names.get(1), ((ResCarLifeListInfo) intent.getSerializableExtra("entity")).paraname);
    }
}
