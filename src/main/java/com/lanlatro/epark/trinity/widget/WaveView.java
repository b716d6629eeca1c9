/*
 * Draws a filled wave: a two-period curve of quadratic segments around a horizontal baseline, with
 * the area below it painted in one color. A repeating ValueAnimator drives it. On each update the
 * wave shifts sideways by a fraction of its period, takes its amplitude factor from the animated
 * value and is redrawn. The constructor reads the color, baseline, speed, amplitude range,
 * duration and interpolator from XML and starts the animation; attaching and detaching resume and
 * pause it. The period is four thirds of the view width, and the height scales with the view
 * height and the baseline's distance from the nearer edge.
 */
package com.lanlatro.epark.trinity.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorRes;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.lanlatro.epark.AppResources;
import com.lanlatro.epark.pub.xuzhou.R;

/**
 * 水波纹
 */
public class WaveView extends View {
    private Paint paint = new Paint();
    private Path path = new Path();
    /**
     * Created by the first startWave call and reused by later ones; null before that.
     */
    private ValueAnimator animator;

    /**
     * 颜色
     */
    private int color;

    /**
     * 平衡线
     */
    private float baseLineRatio;

    /**
     * 振幅
     */
    private float animatedValue;

    /**
     * 平移因子
     */
    private int translationOffset;
    /**
     * On each animation update the wave moves by speed / 50 of its period.
     */
    private float translationSpeed;

    /**
     * When true, the wave is shifted by half a period at each size change.
     */
    private boolean halfOffset;

    private Interpolator interpolator;

    /**
     * @see #startWave(long, float, float, float, int)
     */
    public static final int INTERPOLATOR_NONE = 0;

    /**
     * Together with NONE, these choose the interpolator in the int overload of startWave. Values 3
     * and 4 use factor 2 for a stronger curve. NONE or an unknown value gives null, which
     * ValueAnimator treats as linear.
     */
    public static final int INTERPOLATOR_ACCELERATE = 1;

    public static final int INTERPOLATOR_DECELERATE = 2;

    public static final int INTERPOLATOR_ACCELERATE_FACTOR = 3;

    public static final int INTERPOLATOR_DECELERATE_FACTOR = 4;

    public static final int INTERPOLATOR_ACCELERATE_DECELERATE = 5;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.WaveView);
        color = typedArray.getColor(R.styleable.WaveView_waveColor, Color.WHITE);
        halfOffset = typedArray.getBoolean(R.styleable.WaveView_waveOffsetHalf, false);
        baseLineRatio = typedArray.getFloat(R.styleable.WaveView_waveBaseLineRatio, 0.5f);
        translationSpeed = typedArray.getFloat(R.styleable.WaveView_waveBaseSpeed, 0.2f);

        float from = typedArray.getFloat(R.styleable.WaveView_waveAnimFrom, 0);
        float to = typedArray.getFloat(R.styleable.WaveView_waveAnimTo, 0);
        int duration = typedArray.getInt(R.styleable.WaveView_waveAnimDuration, 1000);
        // The first draw uses the starting amplitude; with both defaults at 0 the wave is flat.
        animatedValue = from;

        int interpolatorType = typedArray.getInt(R.styleable.WaveView_waveInterpolator, INTERPOLATOR_NONE);

        if (!isInEditMode()) {
            // Layout previews draw a still wave at the starting amplitude.
            startWave(duration, from, to, translationSpeed, interpolatorType);
        }


        typedArray.recycle();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorResources(@ColorRes int colorId) {
        // The color setters don't invalidate; the new color appears at the next draw, which a
        // running animation soon triggers.
        this.color = getResources().getColor(colorId);
    }

    public int getColor() {
        return color;
    }

    public float getBaseLineRatio() {
        return baseLineRatio;
    }

    private float getMaxAmplitude() {
        // Returns twice the baseline's distance to the nearer edge: ratio 0.5 gives 1.0, and ratio
        // 0.3 gives 0.6, since 1 - 0.3 = 0.7 exceeds 0.5.
        float ratio = 1.0f - getBaseLineRatio();
        if (ratio > 0.5f) {
            ratio = getBaseLineRatio();
        }
        return 2 * ratio;
    }

    private int getAmplitudeHeight() {
        // Height 200, animated value 0.1 and maximum 1.0 give 20 px. This is the control-point
        // offset, so the curve itself rises only half of it, 10 px.
        return (int) (getHeight() * animatedValue * getMaxAmplitude());
    }

    private int getTranslationSize() {
        // One wave period: a width of 300 gives 400, so the period is longer than the view.
        return getWidth() + getWidth() / 3;
    }

    private int getTranslationOffset() {
        return translationOffset;
    }

    /**
     * @return 0~1
     */
    private float getTranslationRate() {
        // The fraction of a period moved per update: the default 0.2 gives 0.004, about 1.6 px for
        // a 400 px period.
        return translationSpeed / 50;
    }

    private int getBaseLine() {
        // The baseline's y from the top: ratio 0.3 on a 200 px view puts it at 140, 30% of the
        // height above the bottom.
        return (int) (getHeight() * (1 - getBaseLineRatio()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (halfOffset) {
            // Adds half a period at every size change, not only the first: a width of 300 adds
            // 200.
            translationOffset = getTranslationSize() / 2 + translationOffset;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getColor());

        int baseline = getBaseLine();
        int waveWidth = getTranslationSize();
        int waveHeight = getAmplitudeHeight();
        int translationOffset = getTranslationOffset();

        path.reset();
        // The path starts one period left of the view and runs two periods to x = period + offset,
        // which covers the visible width for offsets from 0 up to one period.
        int leftStart = -waveWidth + translationOffset;
        path.moveTo(leftStart, baseline);
        for (int i = 0; i < 2; i++) {
            // Each period is a trough below the baseline (y grows downward) followed by a crest
            // above it, with control points at baseline ± waveHeight. The integer math runs in the
            // order written, so -400 * 3 / 4 is -300.
            path.quadTo(-waveWidth * 3 / 4 + i * waveWidth + translationOffset, baseline + waveHeight, -waveWidth / 2 + i * waveWidth + translationOffset, baseline);
            path.quadTo(-waveWidth / 4 + i * waveWidth + translationOffset, baseline - waveHeight, i * waveWidth + translationOffset, baseline);

        }

        int maxHeight = getHeight();
        int maxWith = waveWidth + translationOffset;
        // Going down the right edge, back along the bottom and closing makes the filled shape the
        // area under the wave.
        path.lineTo(maxWith, maxHeight);
        path.lineTo(leftStart, maxHeight);
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * 开始水波纹
     *
     * @param duration          动画时长
     * @param strength          振幅起始值（0~1）
     * @param crest             振幅结束值（0~1）
     * @param translationFactor 水平平移因子
     */
    public void startWave(long duration, @FloatRange(from = 0.0, to = 1.0) float strength, @FloatRange(from = 0.0, to = 1.0) float crest, @FloatRange(from = 0.0, to = 1.0) float translationFactor) {
        startWave(duration, strength, crest, translationFactor, null);
    }

    /**
     * 开始水波纹
     *
     * @param duration          动画时长
     * @param strength          振幅起始值（0~1）
     * @param crest             振幅结束值（0~1）
     * @param translationFactor 水平平移因子
     * @param interpolator      方式
     */
    public void startWave(long duration, @FloatRange(from = 0.0, to = 1.0) float strength, @FloatRange(from = 0.0, to = 1.0) float crest, @FloatRange(from = 0.0, to = 1.0) float translationFactor, int interpolator) {
        Interpolator interpolators = null;
        switch (interpolator) {
            case INTERPOLATOR_ACCELERATE:
                interpolators = new AccelerateInterpolator();
                break;
            case INTERPOLATOR_DECELERATE:
                interpolators = new DecelerateInterpolator();
                break;
            case INTERPOLATOR_ACCELERATE_FACTOR:
                interpolators = new AccelerateInterpolator(2.0f);
                break;
            case INTERPOLATOR_DECELERATE_FACTOR:
                interpolators = new DecelerateInterpolator(2.0f);
                break;
            case INTERPOLATOR_ACCELERATE_DECELERATE:
                interpolators = new AccelerateDecelerateInterpolator();
                break;
        }

        startWave(duration, strength, crest, translationFactor, interpolators);
    }

    /**
     * 开始水波纹
     *
     * @param duration          动画时长
     * @param strength          振幅起始值（0~1）
     * @param crest             振幅结束值（0~1）
     * @param translationFactor 水平平移因子
     * @param interpolator      加速方式
     */
    public void startWave(long duration, @FloatRange(from = 0.0, to = 1.0) float strength, @FloatRange(from = 0.0, to = 1.0) float crest, @FloatRange(from = 0.0, to = 1.0) float translationFactor, Interpolator interpolator) {
        // A start above the end is ignored, which leaves any running animation unchanged.
        if (strength > crest) {
            return;
        }

        this.translationSpeed = translationFactor;
        this.interpolator = interpolator;
        if (animator == null) {
            animator = new ValueAnimator();
            // REVERSE with infinite repeats makes the amplitude swing from strength to crest and
            // back without end.
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Context context = getContext();
                    // Stops the wave once the context is null or a finishing Activity, so the
                    // animation stops redrawing the view.
                    if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                        float translationOffset = getTranslationRate() * getTranslationSize();
                        // The sum is truncated to an int: with a 1.6 px step the offset goes 0, 1,
                        // 2, 3, so each update loses the fraction and moves the wave 1 px.
                        WaveView.this.translationOffset = (int) (translationOffset + WaveView.this.translationOffset);
                        if (WaveView.this.translationOffset != 0) {
                            // Wraps the offset into one period, so it stays inside the span the
                            // path covers.
                            WaveView.this.translationOffset = WaveView.this.translationOffset % getTranslationSize();
                        }

                        animatedValue = (float) animation.getAnimatedValue();
                        invalidate();
                    } else {
                        stopWave();
                    }
                }
            });
        }

        // Repeated calls reuse the same animator and listener, set the new range, duration and
        // interpolator, and start it again.
        animator.setInterpolator(this.interpolator);
        animator.setFloatValues(strength, crest);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a wave that a detach paused; a stopped wave stays stopped.
        if (animator != null) {
            animator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pauses the endless animator, so it neither holds nor redraws a view that left its window.
        if (animator != null) {
            animator.pause();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 停止水波纹
     */
    public void stopWave() {
        if (animator != null) {
            if (animator.isStarted() || animator.isRunning()) {
                // cancel stops at the current value, so the view keeps its last amplitude and
                // offset.
                animator.cancel();
            }
        }
    }
}
