/*
 * Checks the guide popup shown over the main screen. With the show-guide flag set, the first start
 * must show the guide, clear the flag, move to the next image on a tap and close after the last
 * one, and a later main activity must show nothing. The second test shows a GuideWindow directly
 * twice and expects the second showing to begin at the first image of its new list. Both find the
 * guide through the helper, which searches the views held by the activity's window manager.
 */
package com.lanlatro.epark.trinity.guide;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide over the main screen: shown on the first start only, tapped through page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideWindowTest {

    @Test
    public void firstStartShowsTheGuideOnceAndTapsPageThroughToClose() {
        // As after installing: the guide is still due.
        UserSession.getInstance().setShowGuide(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper so that work posted during setup has run before the guide is
        // looked for.
        shadowOf(Looper.getMainLooper()).idle();

        ImageView guide = shownGuide(main);
        assertNotNull(guide);
        // The flag is expected to be cleared while the guide is still showing, not only after it
        // closes.
        assertFalse(UserSession.getInstance().isShowGuide());
        assertEquals(R.drawable.pic_guide_window_00, shadowOf(guide.getBackground()).getCreatedFromResId());
        guide.performClick();
        assertEquals(R.drawable.pic_guide_window_01, shadowOf(guide.getBackground()).getCreatedFromResId());
        // A tap on the last page closes the popup. The idle lets the dismissal finish before the
        // window manager is searched again.
        guide.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownGuide(main));

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownGuide(next));
    }

    /** A guide shown again starts on the first page of the images it is given this time. */
    @Test
    public void guideShownAgainStartsOnItsFirstPage() {
        // With the flag off, the main screen shows no guide of its own, so the only guide on
        // screen is the window made here.
        UserSession.getInstance().setShowGuide(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View anchor = main.findViewById(R.id.main_tab);
        GuideWindow window = new GuideWindow(main);
        window.show(anchor, R.drawable.pic_guide_window_00, R.drawable.pic_guide_window_01);
        // This tap moves the first showing to its second page, index 1.
        shownGuide(main).performClick();
        window.show(anchor, R.drawable.pic_guide_window_01, R.drawable.pic_guide_window_00);
        // The new list starts with pic_guide_window_01. Had the page stayed at index 1, this would
        // read pic_guide_window_00 instead.
        assertEquals(R.drawable.pic_guide_window_01, shadowOf(shownGuide(main).getBackground()).getCreatedFromResId());
    }

    /**
     * The guide's image when its popup is in the activity's window manager.
     */
    private static ImageView shownGuide(Activity activity) {
        // The shadow's view list includes popups added to the activity's window manager. isShown
        // skips guide images that are no longer visible, so a dismissed guide yields null.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View root : windows.getViews()) {
            View image = root.findViewById(R.id.window_guide_image);
            if (image != null && image.isShown()) {
                return (ImageView) image;
            }
        }
        return null;
    }
}
