package com.lanlatro.epark.trinity.widget;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

import com.lanlatro.epark.pub.xuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The text button whose background ripples on a press, laid out from its attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class TextFiltrationViewTest {

    /** A new ripple colour is applied to the ripple already shown, and the background can be taken away. */
    @Test
    public void rippleTakesANewColourAndTheBackgroundCanBeCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextFiltrationView view = new TextFiltrationView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textFiltrationTarget, "background")
                .addAttribute(R.attr.textRippleColor, "@color/theme_01").build());
        activity.setContentView(view);
        ColorDrawable plain = new ColorDrawable(Color.WHITE);
        view.setBackground(plain);
        assertEquals(activity.getColor(R.color.theme_01), rippleColor(view.getBackground()));

        view.setRippleColorResources(R.color.text_money);
        assertEquals(activity.getColor(R.color.text_money), rippleColor(view.getBackground()));
        assertSame(plain, ((RippleDrawable) view.getBackground()).getDrawable(0));

        view.setBackground(null);
        assertNull(view.getBackground());
    }

    /** The colour a ripple background shows on a press. */
    private static int rippleColor(Drawable background) {
        Object state = ReflectionHelpers.getField(background, "mState");
        return ((ColorStateList) ReflectionHelpers.getField(state, "mColor")).getDefaultColor();
    }
}
