/*
 * Opens the main screen's tab at index 2 and waits for its list to fill. It then clicks the first
 * row and checks that the started intent targets CarWashActivity. Finally it builds that activity
 * from the same intent and checks its title, the visible search button, and that the back button
 * finishes it.
 */
package com.lanlatro.epark.serve.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarWashActivityTest {

    /** The first car-life row of the service tab opens the car wash screen, which back closes. */
    @Test
    public void serviceTabOpensTheCarWashScreen() throws Exception {
        MainActivity main = AppStart.startMain();
        AppStart.clickTab(main, 2);
        final RecyclerView list = ((PullToRefreshRecyclerView) main.findViewById(R.id.ptr_mcoupon)).getRefreshableView();
        // The list fills from a network answer, so the click has to wait until at least one row
        // exists.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        list.getChildAt(0).performClick();
        // Robolectric records started activities instead of launching them, so the car wash
        // activity is built by hand from this intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CarWashActivity.class.getName(), opened.getComponent().getClassName());

        CarWashActivity wash = Robolectric.buildActivity(CarWashActivity.class, opened).setup().get();
        assertEquals("洗车", ((TextView) wash.findViewById(R.id.head_title)).getText().toString());
        assertEquals(View.VISIBLE, wash.findViewById(R.id.head_right_search).getVisibility());
        wash.findViewById(R.id.back_btn).performClick();
        assertTrue(wash.isFinishing());
    }
}
