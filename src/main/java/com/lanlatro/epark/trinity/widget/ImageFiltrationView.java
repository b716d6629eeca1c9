/*
 * Gives an image view pressed feedback on either its image or its background, selected by
 * filtrationTarget. On Lollipop and later with a ripple colour resource, the plain drawable is
 * wrapped in a RippleDrawable and installed through the superclass setter, and setPressed adds
 * nothing more. Otherwise setPressed multiplies the target by filtrationColor or lowers its alpha
 * while pressed, and undoes this on release. The drawable setters record the unwrapped drawable
 * and rewrap it. setRippleColorResources and onAttachedToWindow rewrap what is current.
 */
package com.lanlatro.epark.trinity.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lanlatro.epark.AppResources;
import com.lanlatro.epark.pub.xuzhou.R;

/**
 * 图片过滤控件(5.0以上使用涟漪点击效果)
 */
public class ImageFiltrationView extends AppCompatImageView {
    private static final int TARGET_NONE = 0;// 默认无滤镜
    private static final int TARGET_IMAGE = 1;// 前景图片
    private static final int TARGET_BACKGROUND = 2;// 背景图片

    private static final int MODE_COLOR = 0;// 滤镜颜色变化
    private static final int MODE_ALPHA = 1;// 滤镜透明度变化

    /**
     * Compared with the TARGET_ constants; any other value turns off both the pressed filter and
     * the ripple.
     */
    private int filtrationTarget;
    /**
     * Compared with the MODE_ constants; any other value makes setPressed change nothing.
     */
    private int filtrationMode;
    private int filtrationColor;
    /**
     * Scaled to 0..255 when pressed: the default 0.75 gives (int) 191.25 = 191.
     */
    private float filtrationAlpha;
    /**
     * Starts at 0, so the constructor's call with -1 or a real resource id passes the change check
     * in setRippleColorResources.
     */
    @ColorRes
    private int rippleColorResources;

    private Drawable imageDrawable;// 前景图片
    private Drawable backgroundDrawable;// 背景图片
    /**
     * The wrapper currently installed, or null; the apply methods compare against it so the same
     * drawable is not wrapped twice.
     */
    private Drawable rippleImageDrawable;// ripple前景图片
    private Drawable rippleBackgroundDrawable;// ripple背景图片

    public ImageFiltrationView(Context context) {
        this(context, null);
    }

    public ImageFiltrationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageFiltrationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.ImageFiltrationView);
        // A value of -1 means no ripple colour was given.
        int rippleColorResources = typedArray.getResourceId(R.styleable.ImageFiltrationView_imageRippleColor, -1);
        int target = typedArray.getInt(R.styleable.ImageFiltrationView_imageFiltrationTarget, 0);
        int mode = typedArray.getInt(R.styleable.ImageFiltrationView_imageFiltrationMode, 0);
        int color = typedArray.getColor(R.styleable.ImageFiltrationView_imageFiltrationColor, Color.LTGRAY);
        float alpha = typedArray.getFloat(R.styleable.ImageFiltrationView_imageFiltrationAlpha, 0.75f);

        // These setters only store values; wrapping happens below once target and colour are
        // known.
        setFiltrationTarget(target);
        setFiltrationMode(mode);
        setFiltrationColor(color);
        setFiltrationAlpha(alpha);

        // Any drawable the overrides recorded while the superclass constructor ran was left
        // unwrapped, since filtrationTarget was still 0 then; this call wraps it.
        setRippleColorResources(rippleColorResources);// 设置控件以及波纹颜色,大于等于5.0
        typedArray.recycle();
    }

    // 设置过滤目标,ImageView与背景,无,ImageView,ImageView背景
    public void setFiltrationTarget(int filtrationTarget) {
        this.filtrationTarget = filtrationTarget;
    }

    public int getFiltrationTarget() {
        return filtrationTarget;
    }

    // 设置过滤模式,颜色或透明度
    private void setFiltrationMode(int filtrationMode) {
        this.filtrationMode = filtrationMode;
    }

    public int getFiltrationMode() {
        return filtrationMode;
    }

    public void setFiltrationColor(int filtrationColor) {
        this.filtrationColor = filtrationColor;
    }

    public int getFiltrationColor() {
        return filtrationColor;
    }

    public void setFiltrationAlpha(@FloatRange(from = 0.0, to = 1.0) float filtrationAlpha) {
        this.filtrationAlpha = filtrationAlpha;
    }

    public float getFiltrationAlpha() {
        return filtrationAlpha;
    }

    /**
     * 设置控件以及波纹颜色,大于等于5.0<p>
     * 可以是颜色值或者颜色选择器
     */
    public void setRippleColorResources(@ColorRes int rippleColorResources) {
        // Only a changed id rewraps; both apply methods run, and each returns early unless the
        // target is its own.
        if (this.rippleColorResources != rippleColorResources) {
            this.rippleColorResources = rippleColorResources;
            applyBackgroundRipple(backgroundDrawable);
            applyImageRipple(imageDrawable);
        }
    }

    @ColorRes
    public int getRippleColorResources() {
        return rippleColorResources;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Because && binds tighter than ||, the check below returns in edit mode, for TARGET_NONE,
        // or on Lollipop and later once either ripple exists. Below Lollipop the filter path runs
        // for both targets.
        super.setPressed(pressed);
        // 兼容模式,小于5.0
        // 1.如果是Preview在布局编辑器中使用,无作用.
        // 2.过滤对象为NONE,无作用.
        // 3.进入Ripple模式后,通过设置背景或者图片时否已经设置此时波纹背景,无作用.
        if (isInEditMode() || getFiltrationTarget() == TARGET_NONE
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && (rippleImageDrawable != null || rippleBackgroundDrawable != null)) {
            return;
        } else if (getFiltrationTarget() == TARGET_BACKGROUND) {
            final Drawable background = getBackground();
            if (background == null) {
                return;
            }
            if (pressed) {
                if (getFiltrationMode() == MODE_COLOR) {
                    // Colour mode multiplies the background by the filtration colour; mutate()
                    // keeps other views that share this drawable untinted.
                    background.mutate().setColorFilter(getFiltrationColor(), PorterDuff.Mode.MULTIPLY);
                } else if (getFiltrationMode() == MODE_ALPHA) {
                    // E.g. alpha 0.75 dims to 191 of 255; release sets 255, not whatever alpha the
                    // drawable had before.
                    background.mutate().setAlpha((int) (255 * getFiltrationAlpha()));
                }
            } else {
                if (getFiltrationMode() == MODE_COLOR) {
                    background.mutate().clearColorFilter();
                } else if (getFiltrationMode() == MODE_ALPHA) {
                    background.mutate().setAlpha(255);
                }
            }
        } else if (getFiltrationTarget() == TARGET_IMAGE) {
            final Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            if (pressed) {
                if (getFiltrationMode() == MODE_COLOR) {
                    // Image colour mode uses the ImageView's own colour filter rather than the
                    // drawable's, and clearColorFilter on release removes it.
                    setColorFilter(getFiltrationColor(), PorterDuff.Mode.MULTIPLY);
                } else if (getFiltrationMode() == MODE_ALPHA) {
                    drawable.mutate().setAlpha((int) (255 * getFiltrationAlpha()));
                }
            } else {
                if (getFiltrationMode() == MODE_COLOR) {
                    clearColorFilter();
                } else if (getFiltrationMode() == MODE_ALPHA) {
                    drawable.mutate().setAlpha(255);
                }
            }
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // A drawable set while pressed (e.g. by a click listener) is set unpressed and pressed
        // again, so the pressed alpha or filter moves to it and is not left stuck on the old one.
        if (isPressed()) {// 按下状态时先撤销按下效果
            setPressed(false);
            setImageDrawable(drawable);
            setPressed(true);
            return;
        }
        // getDrawable() is stored rather than the argument, and the plain drawable is kept so a
        // later colour change can rewrap it.
        super.setImageDrawable(drawable);
        imageDrawable = getDrawable();
        applyImageRipple(imageDrawable);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (isPressed()) {// 按下状态时先撤销按下效果
            setPressed(false);
            setBackgroundDrawable(background);
            setPressed(true);
            return;
        }
        super.setBackgroundDrawable(background);
        backgroundDrawable = getBackground();
        applyBackgroundRipple(backgroundDrawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rewraps whatever is set now; if it is already the installed ripple, the identity check
        // in the apply method returns at once.
        applyBackgroundRipple(getBackground());
        applyImageRipple(getDrawable());
    }

    /**
     * 应用背景wave
     */
    public void applyBackgroundRipple(Drawable background) {
        // Returns for another target, before Lollipop, with no colour (-1), or when given the
        // ripple already installed. A null background with no ripple yet also returns here, since
        // both are null.
        if (getFiltrationTarget() != TARGET_BACKGROUND
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || getRippleColorResources() == -1
                || rippleBackgroundDrawable == background) {
            return;
        }
        // 修改选中背景,仅大于等于5.0
        final ColorStateList rippleColor = getResources().getColorStateList(getRippleColorResources());
        // The resource may be a plain colour or a selector; the given drawable becomes the content
        // layer with no mask.
        rippleBackgroundDrawable = rippleColor != null && background != null
                ? new RippleDrawable(rippleColor, background, null) : null;
        // This goes through super so the override's press check and re-wrapping are skipped. If
        // the colour or background was null, no ripple is kept and the background is cleared.
        super.setBackgroundDrawable(rippleBackgroundDrawable);
    }

    /**
     * 应用前景图片wave
     */
    public void applyImageRipple(Drawable drawable) {
        // Same early returns as applyBackgroundRipple, for the image target.
        if (getFiltrationTarget() != TARGET_IMAGE
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || getRippleColorResources() == -1
                || rippleImageDrawable == drawable) {
            return;
        }
        // 修改选中图片,仅大于等于5.0
        final ColorStateList rippleColor = getResources().getColorStateList(getRippleColorResources());
        // setRippleColorResources passes the stored plain image, so a colour change wraps the
        // original and not the old ripple.
        rippleImageDrawable = rippleColor != null && drawable != null
                ? new RippleDrawable(rippleColor, drawable, null) : null;
        // super is called directly so this ripple is not stored as imageDrawable and wrapped
        // again; with no colour or image, no ripple is kept and the image is cleared.
        super.setImageDrawable(rippleImageDrawable);
    }
}
