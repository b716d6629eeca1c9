/*
 * Exercises ImageFiltrationView built from an attribute set, the way layout inflation would supply
 * it. The attributes give a filter target (background or image), a mode (color or alpha) and an
 * optional ripple colour. Touches are sent as raw MotionEvents at (1, 1), and the main looper is
 * idled for a second so that posted press-state changes finish before the checks. The cases are a
 * colour press on the background, an image swapped by a click listener in alpha mode, and clearing
 * the background or image once a ripple wraps it.
 */
package com.lanlatro.epark.trinity.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.lanlatro.epark.pub.xuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image button with press feedback, laid out from its attributes and tapped as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageFiltrationViewTest {

    /** Colour mode on the background: a press tints the background, and leaves the image's own filter. */
    @Test
    public void pressTintsTheBackgroundNotTheImage() {
        ImageFiltrationView view = shown("background", "color", false);
        view.setBackground(new ColorDrawable(Color.WHITE));
        // A filter of the image's own, which a background press must leave in place.
        PorterDuffColorFilter own = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        view.setColorFilter(own);

        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; (1, 1) lies
        // inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(view.isPressed());
        // While the view is pressed, the background carries a colour filter.
        assertNotNull(view.getBackground().getColorFilter());
        assertSame(own, view.getColorFilter());
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // View clears the pressed state of a tap through posted runnables, so the looper is idled
        // before checking that the tint is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(view.getBackground().getColorFilter());
        assertSame(own, view.getColorFilter());
    }

    /** A click listener that changes the image (it runs while the view is still pressed) shows the new one. */
    @Test
    public void imageSetByAClickListenerIsShown() {
        final ImageFiltrationView view = shown("image", "alpha", false);
        ColorDrawable first = new ColorDrawable(Color.WHITE);
        final ColorDrawable second = new ColorDrawable(Color.BLACK);
        view.setImageDrawable(first);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setImageDrawable(second);
            }
        });
        tap(view);
        assertSame(second, view.getDrawable());
        // In alpha mode, neither the replaced drawable nor the new one may be left below full
        // opacity, which is 255.
        assertEquals(255, first.getAlpha());
        assertEquals(255, second.getAlpha());
    }

    /** With a ripple, the background and the image can still be taken away. */
    @Test
    public void rippleBackgroundAndImageCanBeCleared() {
        ImageFiltrationView background = shown("background", "color", true);
        background.setBackground(new ColorDrawable(Color.WHITE));
        // With a ripple colour set, the background that was passed in comes back wrapped in a
        // RippleDrawable.
        assertTrue(background.getBackground() instanceof RippleDrawable);
        background.setBackground(null);
        // Null is not wrapped, so clearing really removes the background.
        assertNull(background.getBackground());

        ImageFiltrationView image = shown("image", "color", true);
        image.setImageDrawable(new ColorDrawable(Color.WHITE));
        assertTrue(image.getDrawable() instanceof RippleDrawable);
        image.setImageDrawable(null);
        assertNull(image.getDrawable());
    }

    /** The view made from its attributes, shown in an activity. */
    private static ImageFiltrationView shown(String target, String mode, boolean ripple) {
        // A plain Activity is enough to host the view and give it a window and a layout pass.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imageFiltrationTarget, target)
                .addAttribute(R.attr.imageFiltrationMode, mode);
        if (ripple) {
            // A colour resource reference, resolved the way an XML attribute would be.
            attrs.addAttribute(R.attr.imageRippleColor, "@color/theme_01");
        }
        ImageFiltrationView view = new ImageFiltrationView(activity, attrs.build());
        // The view is made clickable so it takes touches and changes its pressed state.
        view.setClickable(true);
        activity.setContentView(view);
        return view;
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
