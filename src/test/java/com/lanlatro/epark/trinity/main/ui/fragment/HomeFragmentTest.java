package com.lanlatro.epark.trinity.main.ui.fragment;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.configure.ConfigureManager;
import com.lanlatro.epark.parking.ui.activity.PayActivityTest;
import com.lanlatro.epark.prefs.AppPrefs;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab shows the base info the server answers: its newsflash and its activity, and once
 * logged in, the user's bound plate in place of the offer to bind one; its sections on new rows, its
 * plates pager, and a home without configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class HomeFragmentTest {

    @Test
    public void homeShowsTheServersNewsflashActivityAndBoundPlate() throws Exception {
        State state = TestBackend.start().getState();
        // Logged out, the home offers 绑定车牌 instead of a plate card.
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The base info arrives asynchronously. Waiting for the newsflash makes sure the activity
        // title and the offer are already there when checked.
        AppStart.waitFor(AppStart.textShown(main, state.news.get(0).title));
        List<String> texts = AppStart.texts(main);
        assertTrue(texts.toString(), texts.contains(state.acts.get(0).title));
        assertTrue(texts.contains("绑定车牌"));

        // Tab 3 is the mine tab, where AppStart.logIn logs in; tab 0 brings the home back.
        AppStart.clickTab(main, 3);
        AppStart.logIn(main);
        AppStart.clickTab(main, 0);
        // The plate card splits a plate after its second character: "ABCDEF" shows as "AB · CDEF".
        String plate = state.userByTel("13800000000").plates.get(0).number;
        AppStart.waitFor(AppStart.textShown(main, plate.substring(0, 2) + " · " + plate.substring(2)));
        assertFalse(AppStart.texts(main).contains("绑定车牌"));
    }

    /** Sections bound to new rows, as a change animation of the home list makes them, show their content there too. */
    @Test
    public void sectionsBoundToNewRowsShowTheirContent() throws Exception {
        State state = TestBackend.start().getState();
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once 绑定车牌 is shown, the home list has its sections as rows.
        AppStart.waitFor(AppStart.textShown(main, "绑定车牌"));
        RecyclerView home = main.findViewById(R.id.home_recycler_view);
        List<String> texts = rebound(main, home);
        assertTrue(texts.toString(), texts.contains("补缴欠费") && texts.contains("绑定车牌"));
        // The articles section is among the last rows, and it is laid out and bound only once the
        // list is scrolled to it.
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        // Rebinding again with the last rows laid out covers those sections too.
        rebound(main, home);
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        assertTrue(AppStart.texts(main).contains(state.articles.get(0).title));
    }

    /** The plates pager moved straight to a later plate and back shows the plate of each page. */
    @Test
    public void platesPagerShowsEachPlateAfterAJump() throws Exception {
        // A logged-in user with a balance of 0.
        State.User user = PayActivityTest.logIn(0);
        // Three more plates give four pager pages, 0 to 3. Each number differs from the others by
        // the digit i.
        for (int i = 1; i < 4; i++) {
            State.Plate plate = new State.Plate();
            plate.number = "苏F" + i + user.id.substring(2);
            user.plates.add(plate);
        }
        // Built after the plates are added, so the first load already carries all four.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.waitFor(AppStart.textShown(main, shown(user.plates.get(0).number)));
        ViewPager pager = main.findViewById(R.id.item_home_bind_plates_pager);
        // With smoothScroll false the pager jumps straight to page 3 and skips the pages between.
        // That page must still be bound to its own plate.
        pager.setCurrentItem(3, false);
        assertTrue(AppStart.texts(main).contains(shown(user.plates.get(3).number)));
        pager.setCurrentItem(2, false);
        assertTrue(AppStart.texts(main).contains(shown(user.plates.get(2).number)));
        // This class has no @After, so the login is cleared here.
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** Without a home configuration the tab stays empty, yet takes the base info and polls it: the poll sees a stay end. */
    @Test
    public void homeWithoutConfigurationStaysEmptyAndPollsTheBaseInfo() throws Exception {
        ConfigureManager.getConfigure().setHome(null);
        State.User user = PayActivityTest.logIn(0);
        // AppPrefs takes autoPay from the base info. Changing it on the server later shows whether
        // a new poll came back.
        user.autoPay = 1;
        State.Order stay = PayActivityTest.stay(user, PayActivityTest.freeBerth(), 60);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.waitFor(() -> AppPrefs.getAutoPay(main) == 1);
        // Only a fresh base-info request can carry the new autoPay of 2 back to the app.
        stay.status = "DONE";
        user.autoPay = 2;
        // 61 s of main-looper time lets a poll that is due within the minute run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppStart.waitFor(() -> AppPrefs.getAutoPay(main) == 2);
        // Even with the base info taken, no configuration means no rows.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.home_recycler_view)).getChildCount());
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** Has the home list bind its laid-out rows anew, as a change animation does; the texts once it has ended. */
    private static List<String> rebound(MainActivity main, RecyclerView home) {
        // Lays out the current rows, so the change notification below has laid-out rows to bind
        // anew.
        AppStart.texts(main);
        home.getAdapter().notifyItemRangeChanged(0, home.getAdapter().getItemCount());
        AppStart.texts(main);
        // One second lets the change animation end before the final texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return AppStart.texts(main);
    }

    /** A plate as the home's plate card shows it. */
    private static String shown(String plate) {
        return plate.substring(0, 2) + " · " + plate.substring(2);
    }
}
