/*
 * Gives a text view a pressed look, either by filtering its text, background and compound
 * drawables while it is pressed, or by wrapping its background in a ripple on API 21 and later.
 * The constructor reads the target bits, mode, filter color, alpha and ripple color from XML.
 * setPressed then adds or removes a multiply color filter or a lowered alpha on each chosen part.
 * The setTextColor and setBackgroundDrawable overrides undo the pressed look before a change and
 * reapply it after, which keeps the saved unpressed color and the background to wrap in step. Once
 * a ripple is installed, setPressed skips all three filters.
 */
package com.lanlatro.epark.trinity.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanlatro.epark.AppResources;
import com.lanlatro.epark.pub.xuzhou.R;

/**
 * 文本按压效果
 */
public class TextFiltrationView extends AppCompatTextView {

    /**
     * 目标
     */
    private static final int TARGET_NONE = 0;
    /**
     * Targets are bit flags that combine in the XML attribute: 5 filters the text and compound
     * drawables, and 2 filters only the background.
     */
    private static final int TARGET_TEXT = 1;
    private static final int TARGET_BACKGROUND = 1 << 1;
    private static final int TARGET_COMPOUND_DRAWABLES = 1 << 2;

    /**
     * 模式
     */
    private static final int MODE_COLOR_FILTER = 0;
    /**
     * With any mode value other than these two, setPressed changes nothing.
     */
    private static final int MODE_ALPHA = 1;

    /**
     * 过滤目标
     */
    private int filtrationTarget;
    /**
     * 过滤模式
     */
    private int filtrationMode;

    /**
     * Color模式：过滤颜色
     */
    private int filtrationColor;
    /**
     * Alpha模式：Alpha值
     */
    private float filtrationAlpha;

    /**
     * 默认字体颜色
     */
    private int defaultColor;

    /**
     * 水波纹颜色
     */
    @ColorRes
    private int rippleColorResources;

    /**
     * 背景Drawable
     */
    private Drawable backgroundDrawable;
    /**
     * The RippleDrawable installed as background around backgroundDrawable, or null when there is
     * none; while it is non-null, setPressed applies no filters.
     */
    private Drawable rippleDrawable;

    public TextFiltrationView(Context context) {
        this(context, null);
    }

    public TextFiltrationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextFiltrationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Captures the color set by XML before any press, so the alpha mode can later restore it.
        setDefaultColor(getCurrentTextColor());

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.TextFiltrationView);
        // -1 means no ripple.
        int rippleColorResources = typedArray.getResourceId(R.styleable.TextFiltrationView_textRippleColor, -1);
        int filtrationTarget = typedArray.getInt(R.styleable.TextFiltrationView_textFiltrationTarget, TARGET_NONE);
        int filtrationMode = typedArray.getInt(R.styleable.TextFiltrationView_textFiltrationMode, MODE_COLOR_FILTER);
        int filtrationColor = typedArray.getColor(R.styleable.TextFiltrationView_textFiltrationColor, Color.LTGRAY);
        // The default alpha 0.75 becomes 191 of 255 when pressed, since 0.75 × 255 = 191.25
        // truncates to 191.
        float filtrationAlpha = typedArray.getFloat(R.styleable.TextFiltrationView_textFiltrationAlpha, 0.75f);
        setFiltrationTarget(filtrationTarget);
        setFiltrationMode(filtrationMode);
        setFiltrationColor(filtrationColor);
        setFiltrationAlpha(filtrationAlpha);

        // Runs after the target is set, because applyRipple acts only when the background bit is
        // present; any id other than the field's initial 0 triggers applyRipple.
        setRippleColorResources(rippleColorResources);
        typedArray.recycle();
    }

    /**
     * 设置过滤目标
     *
     * @param target 目标（文本/背景/边框图标）
     */
    private void setFiltrationTarget(int target) {
        filtrationTarget = target;
    }

    /**
     * 获得过滤目标
     */
    public int getFiltrationTarget() {
        return filtrationTarget;
    }

    /**
     * 设置过滤模式
     *
     * @param mode 模式（过滤颜色/透明度）
     */
    private void setFiltrationMode(int mode) {
        filtrationMode = mode;
    }

    /**
     * 获得过滤模式
     */
    public int getFiltrationMode() {
        return filtrationMode;
    }

    /**
     * 设置过滤颜色
     */
    public void setFiltrationColor(int color) {
        // A new color takes effect at the next change of the pressed state.
        filtrationColor = color;
    }

    /**
     * 获得过滤颜色
     */
    public int getFiltrationColor() {
        return filtrationColor;
    }

    /**
     * 设置过滤透明度
     */
    public void setFiltrationAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        // Stored as given; setPressed multiplies it by 255 and truncates, so 0.5 gives 127.
        filtrationAlpha = alpha;
    }

    /**
     * 获得过滤透明度
     */
    public float getFiltrationAlpha() {
        return filtrationAlpha;
    }

    /**
     * 设置默认字体颜色
     */
    private void setDefaultColor(int color) {
        defaultColor = color;
    }

    /**
     * 获得默认字体颜色
     */
    public int getDefaultColor() {
        return defaultColor;
    }

    /**
     * 设置水波纹颜色
     */
    public void setRippleColorResources(@ColorRes int rippleColorResources) {
        // Only a changed id rewraps the background; setting the same id again does nothing.
        if (this.rippleColorResources != rippleColorResources) {
            this.rippleColorResources = rippleColorResources;
            applyRipple(backgroundDrawable);
        }
    }

    /**
     * 获得水波纹颜色
     */
    @ColorRes
    public int getRippleColorResources() {
        return rippleColorResources;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // In layout previews no filtering is done.
        if (!isInEditMode()) {
            int target = getFiltrationTarget();

            // Each compound drawable is filtered on its own, and sides with no icon (null slots)
            // are skipped.
            if ((target & TARGET_COMPOUND_DRAWABLES) != 0 && rippleDrawable == null) {
                Drawable[] drawables = getCompoundDrawables();
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        if (pressed) {
                            if (getFiltrationMode() == MODE_COLOR_FILTER) {
                                // MULTIPLY scales each pixel channel by the filter color, so the
                                // default LTGRAY turns a white icon light gray.
                                drawable.setColorFilter(getFiltrationColor(), PorterDuff.Mode.MULTIPLY);
                            } else if (getFiltrationMode() == MODE_ALPHA) {
                                // mutate() limits the alpha change to this drawable instead of
                                // state it may share with other drawables.
                                drawable.mutate().setAlpha((int) (getFiltrationAlpha() * 255));
                            }
                        } else {
                            if (getFiltrationMode() == MODE_COLOR_FILTER) {
                                drawable.clearColorFilter();
                            } else if (getFiltrationMode() == MODE_ALPHA) {
                                // Release restores full opacity 255, not whatever alpha the
                                // drawable had before the press.
                                drawable.mutate().setAlpha(255);
                            }
                        }
                    }
                }
            }

            // The background is filtered whenever no ripple is installed; below API 21 applyRipple
            // never makes one, so the filter applies there.
            if ((target & TARGET_BACKGROUND) != 0 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || rippleDrawable == null)) {
                Drawable background = getBackground();
                if (background != null) {
                    if (pressed) {
                        if (getFiltrationMode() == MODE_COLOR_FILTER) {
                            background.setColorFilter(getFiltrationColor(), PorterDuff.Mode.MULTIPLY);
                        } else if (getFiltrationMode() == MODE_ALPHA) {
                            background.mutate().setAlpha((int) (getFiltrationAlpha() * 255));
                        }
                    } else {
                        if (getFiltrationMode() == MODE_COLOR_FILTER) {
                            background.clearColorFilter();
                        } else if (getFiltrationMode() == MODE_ALPHA) {
                            background.mutate().setAlpha(255);
                        }
                    }
                }
            }

            if ((target & TARGET_TEXT) != 0 && rippleDrawable == null) {
                if (pressed) {
                    if (getFiltrationMode() == MODE_COLOR_FILTER) {
                        // The paint filter tints the drawn text without changing the stored text
                        // color, so invalidate is needed to redraw.
                        getPaint().setColorFilter(new PorterDuffColorFilter(getFiltrationColor(), PorterDuff.Mode.MULTIPLY));
                        invalidate();
                    } else if (getFiltrationMode() == MODE_ALPHA) {
                        // Replaces the alpha byte of the saved color, so 0xFF333333 at alpha 0.75
                        // becomes 0xBF333333. Calling super bypasses this class's override, so the
                        // dimmed color is not saved as the default.
                        super.setTextColor(ColorStateList.valueOf(getDefaultColor()).withAlpha((int) (getFiltrationAlpha() * 255)).getDefaultColor());
                    }
                } else {
                    if (getFiltrationMode() == MODE_COLOR_FILTER) {
                        getPaint().setColorFilter(null);
                        invalidate();
                    } else if (getFiltrationMode() == MODE_ALPHA) {
                        // Restores the saved unpressed color, again through super so the default
                        // stays unchanged.
                        super.setTextColor(getDefaultColor());
                    }
                }
            }
        }
    }

    @Override
    public void setTextColor(int color) {
        // A color set while pressed (e.g. by a click listener) is set unpressed and pressed again,
        // so the pressed look and the saved default stay consistent.
        if ((getFiltrationTarget() & TARGET_TEXT) != 0) {
            if (!isPressed()) {
                super.setTextColor(color);
                // Reads the applied color back, so the alpha mode dims and restores this new
                // color.
                setDefaultColor(getCurrentTextColor());
            } else {
                setPressed(false);
                // This recursive call sees the view unpressed and takes the first branch.
                setTextColor(color);
                setPressed(true);
            }
        } else {
            // Without the text target the default color is not tracked.
            super.setTextColor(color);
        }
    }

    @Override
    public void setTextColor(ColorStateList color) {
        // Same flow as the int overload; the saved default is the color for the current drawable
        // state.
        if ((getFiltrationTarget() & TARGET_TEXT) != 0) {
            if (!isPressed()) {
                super.setTextColor(color);
                setDefaultColor(getCurrentTextColor());
            } else {
                setPressed(false);
                setTextColor(color);
                setPressed(true);
            }
        } else {
            super.setTextColor(color);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // A background set while pressed is set unpressed and pressed again, so a filtered
        // background is never swapped out in mid-press.
        if (!isPressed()) {
            super.setBackgroundDrawable(background);
            // This field keeps the unwrapped drawable that applyRipple wraps, even after
            // applyRipple installs the ripple in its place.
            backgroundDrawable = getBackground();
            applyRipple(backgroundDrawable);
        } else {
            setPressed(false);
            setBackgroundDrawable(background);
            setPressed(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Wraps again on attach; when the background already is the ripple, the guard in
        // applyRipple skips the work.
        applyRipple(getBackground());
    }

    /**
     * 设置水波纹
     */
    public void applyRipple(Drawable newBackground) {
        // Needs the background bit, API 21 or later and a ripple id other than -1; otherwise the
        // background is left as it is.
        if ((getFiltrationTarget() & TARGET_BACKGROUND) != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getRippleColorResources() != -1) {
            // Skips work when the ripple itself is passed in, so it is not wrapped inside itself.
            if (rippleDrawable != newBackground) {
                ColorStateList rippleColorStateList = getResources().getColorStateList(getRippleColorResources());
                // With a null background no ripple is kept, and null is installed below.
                rippleDrawable = rippleColorStateList != null && newBackground != null
                        ? new RippleDrawable(rippleColorStateList, newBackground, null) : null;
                // Calls super directly, because this class's override would save the ripple as
                // backgroundDrawable and wrap it again.
                super.setBackgroundDrawable(rippleDrawable);
            }
        }
    }
}
