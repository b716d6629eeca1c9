/*
 * Robolectric tests of the lot detail screen. The first opens it from a near-tab row, and the
 * others open it directly with a NearInfo taken from ParkLotModel's query. They check names, the
 * space count, the price, the cost popup and, for a rule-only lot, the rule text. The map test
 * grants location, clicks "view map", then feeds a simulated fix and reads the start and end
 * points of the started MapViewActivity. The session singleton and a static field of
 * ParkNearViewFragment outlive a single test, so the public helper forgetLoginAndLocation runs
 * after each one and is also usable from other tests.
 */
package com.lanlatro.epark.near.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.http.mode.GpointInfo;
import com.lanlatro.epark.http.mode.trinity.NearInfo;
import com.lanlatro.epark.main.ui.fragment.ParkNearViewFragment;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.home.model.ParkLotModel;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static com.lanlatro.epark.main.ui.fragment.ParkNearViewFragmentTest.nearRow;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkBerthDetailActivityTest {

    /** The login and the location fix of a test stay in the session (and the near tab) otherwise. */
    @After
    public void logOutAndForgetTheLocation() throws Exception {
        forgetLoginAndLocation();
    }

    /** Logs out and drops the location fix of the session and the near tab. */
    public static void forgetLoginAndLocation() throws Exception {
        // Clearing the stored user info is what logs the user out here.
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
        // Both coordinates are set to Double.MIN_VALUE, the smallest positive double and not zero,
        // which is the value this helper treats as no location.
        UserSession.getInstance().setLocation(Double.MIN_VALUE, Double.MIN_VALUE);
        // myLocation is private, hence setAccessible. set(null, ...) works only because the field
        // is static; an instance field would throw. A renamed field makes getDeclaredField throw
        // NoSuchFieldException, which is why the method declares Exception.
        Field fix = ParkNearViewFragment.class.getDeclaredField("myLocation");
        fix.setAccessible(true);
        fix.set(null, null);
    }

    /** The device's location answers a fix at this place. */
    public static void locateAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with the current time instead of being left at 0.
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands the fix to listeners registered with it and keeps it as
        // the last known location.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
    }

    /** A lot on the near tab opens its detail: spaces, prices by time and the cost detail. */
    @Test
    public void nearTabLotOpensItsDetail() throws Exception {
        MainActivity main = AppStart.startMain();
        // Tab 1, then pager page 1, holds the near list of lots; idle lets it load before the row
        // is looked up.
        AppStart.clickTab(main, 1);
        ((ViewPager) main.findViewById(R.id.frag_viewpager)).setCurrentItem(1);
        AppStart.idle();
        View row = nearRow(main, "金鹰停车场");
        // The row's parent is the lot ListView, so the click goes through the list's item listener
        // at the row's own position, as a tap would.
        ListView lots = (ListView) row.getParent();
        lots.performItemClick(row, lots.getPositionForView(row), 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ParkBerthDetailActivitySub.class.getName(), opened.getComponent().getClassName());

        // Built from the intent the click started, so the screen receives exactly the extras the
        // near tab put in.
        final ParkBerthDetailActivitySub detail = Robolectric.buildActivity(ParkBerthDetailActivitySub.class, opened).setup().get();
        assertEquals("金鹰停车场", text(detail, R.id.tv_berth_name));
        assertEquals("徐州市泉山区中山北路金鹰国际", text(detail, R.id.tv_berth_address));
        // The cost indicator only becomes visible once the prices have arrived, so the numbers are
        // read after that.
        waitForVisible(detail, R.id.view_berth_cost_indicator);
        assertEquals("150", text(detail, R.id.tv_berth_totalnum));
        assertEquals("2.5", text(detail, R.id.tv_berth_cost_price));

        detail.findViewById(R.id.tv_berth_cost).performClick();
        AppStart.idle();
        String cost = text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                R.id.tv_pop_costdetail);
        // The popup text is passed as the assertion message, so a failure prints what was shown.
        assertTrue(cost, cost.contains("之后每30分钟2.50元"));
    }

    /** A lot that only publishes a rule shows that rule instead of prices by time. */
    @Test
    public void ruleOnlyLotShowsItsRule() throws Exception {
        ParkBerthDetailActivitySub detail = open("云龙湖停车场");
        waitForVisible(detail, R.id.tv_pay_rule_tips);
        assertEquals("首15分钟免费，之后每30分钟1.00元", text(detail, R.id.tv_pay_rule_tips));
        // The indicator is made INVISIBLE, not GONE, so the check is for that exact value.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.view_berth_cost_indicator).getVisibility());
    }

    /** "View map" locates the user, then marks the way from there to the lot on the map. */
    @Test
    public void viewMapShowsTheWayFromTheUserToTheLot() throws Exception {
        // Location permission is granted before the screen opens, so the screen can ask for a fix
        // when the button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ParkBerthDetailActivitySub detail = open("彭城广场停车场");
        detail.findViewById(R.id.ll_berth_delookmap).performClick();
        locateAt(34.25, 117.18);
        AppStart.idle();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        GpointInfo start = (GpointInfo) map.getSerializableExtra("start");
        GpointInfo end = (GpointInfo) map.getSerializableExtra("end");
        // The start point equals the simulated fix (34.25, 117.18); the end point is the lot's own
        // position.
        assertEquals(34.25, start.mLat, 1e-6);
        assertEquals(117.18, start.mLon, 1e-6);
        assertEquals(34.264, end.mLat, 1e-6);
        assertEquals(117.188, end.mLon, 1e-6);

        MapView shown = Robolectric.buildActivity(MapViewActivity.class, map).setup().get().findViewById(R.id.map_view);
        // Two markers: index 0 is the user's position (longitude 117.18) and index 1 is the lot
        // (latitude 34.264).
        assertEquals(2, shown.getMarkers().size());
        assertEquals(117.18, shown.getMarkers().get(0).longitude, 1e-6);
        assertEquals(34.264, shown.getMarkers().get(1).latitude, 1e-6);
    }

    /** The detail of the lot as the near list gives it. */
    private static ParkBerthDetailActivitySub open(String name) {
        // The query asks for parking lots matching the name, page 1 with 10 results.
        // toBlocking().first() waits for the first answer, and the loop returns a screen for the
        // first lot in its data.
        for (NearInfo info : new ParkLotModel().queryNearParks(NearInfo.PARKING_LOT, name, "", "", 1, 10)
                .toBlocking().first().data) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkBerthDetailActivitySub.class)
                    .putExtra("data", info);
            return Robolectric.buildActivity(ParkBerthDetailActivitySub.class, intent).setup().get();
        }
        // Reached only when the answer holds no lot, so the failure names the lot that was asked
        // for.
        throw new AssertionError("no " + name);
    }

    private static void waitForVisible(final ParkBerthDetailActivitySub detail, final int id) throws Exception {
        // Polls through AppStart.waitFor; the parameters are final so the anonymous Callable can
        // read them.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }
}
