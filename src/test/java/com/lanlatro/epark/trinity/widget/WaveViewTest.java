package com.lanlatro.epark.trinity.widget;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wave stops redrawing once it is taken out of its window, e.g. with the fragment that held
 * it, and goes on when it is put back.
 */
@RunWith(RobolectricTestRunner.class)
public class WaveViewTest {

    @Test
    public void waveStopsRedrawingWhenRemovedAndGoesOnWhenAddedBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final int[] redraws = {0};
        WaveView wave = new WaveView(activity) {
            @Override
            public void invalidate() {
                redraws[0]++;
                super.invalidate();
            }
        };
        container.addView(wave);
        container.removeView(wave);
        assertEquals(0, redrawsFor(redraws));

        container.addView(wave);
        assertTrue(redrawsFor(redraws) > 0);
    }

    /** How often the wave asked to be redrawn while the clock runs on. */
    private static int redrawsFor(int[] redraws) {
        redraws[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return redraws[0];
    }
}
