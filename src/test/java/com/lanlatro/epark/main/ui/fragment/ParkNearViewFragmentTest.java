package com.lanlatro.epark.main.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.near.ui.activity.ParkBerthDetailActivitySub;
import com.lanlatro.epark.near.ui.activity.SearchActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.State;

import static com.lanlatro.epark.near.ui.activity.ParkBerthDetailActivityTest.forgetLoginAndLocation;
import static com.lanlatro.epark.near.ui.activity.ParkBerthDetailActivityTest.locateAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The near tab lists the road sections the server finds near the user, nearest first, with the
 * distance it computed; a row's 导航 asks for the way there; its title bar opens the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class ParkNearViewFragmentTest {

    /** The location fix of a test stays in the session (and the near tab) otherwise. */
    @After
    public void forgetTheLocation() throws Exception {
        forgetLoginAndLocation();
    }

    @Test
    public void nearShowsRoadParksNearestFirstWithDistance() throws Exception {
        // The expected names come from the server's own section list: its first two entries should
        // appear first and second on screen.
        List<State.Section> sections = TestBackend.start().getState().sections;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 is the second button in the tab bar.
        AppStart.clickTab(main, 1);
        // Waits until the first section's name shows anywhere in the screen's texts.
        AppStart.waitFor(AppStart.textShown(main, sections.get(0).name));
        List<String> texts = AppStart.texts(main);
        // Compares positions in the collected texts. The whole list is the failure message, so a
        // wrong order is visible.
        assertTrue(texts.toString(), texts.indexOf(sections.get(0).name) < texts.indexOf(sections.get(1).name));
        // The address and the distance share one text, joined by four spaces.
        assertTrue(texts.contains(sections.get(0).address + "    10.8km"));
    }

    /** 导航 on a row asks the navigation app for the way from the user's fix to the park. */
    @Test
    public void navigationOfARowGoesFromTheUserToThePark() throws Exception {
        // The location permission is granted before startMain, so the fix set by locateAt can be
        // used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = AppStart.startMain();
        locateAt(34.25, 117.18);
        AppStart.clickTab(main, 1);
        // Clears earlier log lines, so only the request from this click is counted.
        ShadowLog.reset();
        nearRow(main, "淮海东路").findViewById(R.id.layout_gps).performClick();
        List<ShadowLog.LogItem> asked = ShadowLog.getLogsForTag("NaviLauncher");
        assertEquals(1, asked.size());
        // The log line gives the user's fix first and the park's coordinates second.
        assertEquals("navigation from 34.25,117.18 () to 34.265,117.192 ()", asked.get(0).msg);
    }

    /**
     * The search from the title bar refuses an empty keyword and lists the parks and the road
     * sections with free berths that match one; a lot opens its detail.
     */
    @Test
    public void searchListsTheMatchingParksAndSections() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.clickTab(main, 1);
        main.findViewById(R.id.head_parknear_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        // A keyword of a single space still gets the empty-keyword toast, so whitespace counts as
        // empty.
        field.setText(" ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        field.setText("彭城");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView parks = search.findViewById(R.id.lv_search_park);
        final ListView sections = search.findViewById(R.id.lv_search_berth);
        // Waits until each list shows exactly the one expected row.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(parks, R.id.tv_park_name).equals(Arrays.asList("彭城广场停车场"))
                        && rows(sections, R.id.benth_text).equals(Arrays.asList("彭城路"));
            }
        });
        // Clicking the first park starts the detail screen, with the park passed as a serializable
        // extra under "data".
        parks.performItemClick(parks.getChildAt(0), 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ParkBerthDetailActivitySub.class.getName(), detail.getComponent().getClassName());
        assertEquals("彭城广场停车场", ((NearInfo) detail.getSerializableExtra("data")).getName());
    }

    /** The row of the near tab's lists that shows this park, once it shows. */
    public static View nearRow(MainActivity main, final String name) throws Exception {
        final ViewGroup pages = main.findViewById(R.id.frag_viewpager);
        final View[] row = new View[1];
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans every page of the pager and skips pages that are not ListViews. When
                // several lists hold the name, the match from the last one scanned wins.
                for (int p = 0; p < pages.getChildCount(); p++) {
                    if (pages.getChildAt(p) instanceof ListView) {
                        ListView list = (ListView) pages.getChildAt(p);
                        int at = rows(list, R.id.tv_near_park_name).indexOf(name);
                        // A miss keeps any earlier match instead of clearing it.
                        row[0] = at < 0 ? row[0] : list.getChildAt(at);
                    }
                }
                // Polling ends as soon as any page has shown the row.
                return row[0] != null;
            }
        });
        return row[0];
    }

    /**
     * Reads one text view from each child the list has created, so rows that are not laid out are
     * not included.
     */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
