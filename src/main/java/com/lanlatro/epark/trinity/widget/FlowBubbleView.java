/*
 * Draws a list of strings as rounded tag bubbles that flow left to right and wrap into rows,
 * optionally centred per row, and reports taps on them. setText and onSizeChanged run
 * layoutBubbles, which fills rectFList with one rect per text and sets the layout height from
 * contentHeight; onMeasure and onDraw then read those values. Touch events store the bubble under
 * the finger in selectedPosition. A shared ValueAnimator drives animationProgress, which scales,
 * squeezes and moves the unselected bubbles while the selected one stays drawn in full. Touches
 * are taken only when progress is exactly 1.
 */
package com.lanlatro.epark.trinity.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import com.lanlatro.epark.pub.xuzhou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 泡泡标签及相关点击效果
 */

public class FlowBubbleView extends View {

    private List<String> texts;
    /**
     * All sizes are in pixels. A frameRadius of -1 makes onDraw use half the rect height, giving
     * pill-shaped ends; any other value is a fixed corner radius.
     */
    private float textSize, textSpaceRow, textSpaceColumn, strokeWidth, frameRadius;
    private int normalTextColor = 0xff999999;
    private int selectedTextColor = 0xff508cee;
    private int frameStrokeNormalColor = 0xff999999;
    private int frameStrokeSelectedColor = 0xff508cee;
    private int frameBackgroundNormalColor = 0;
    private int frameBackgroundSelectedColor = 0xff508cee;

    /**
     * Stacked height of all rows plus the row gaps, without padding or stroke. layoutBubbles only
     * adds to it, so setText zeroes it first. onMeasure and the layout params both derive the view
     * height from it.
     */
    float contentHeight = 0;
    /**
     * One rect per text at the same index, in view coordinates including padding. Entries are
     * reused across layouts, and extras are trimmed at the end of layoutBubbles.
     */
    private List<RectF> rectFList;
    private boolean center;
    private OnBubbleClickListener bubbleClickListener;
    private Rect textBounds;
    private Paint paint;
    /**
     * Index of the pressed bubble, or -1 for none; only touch handling sets it.
     */
    private int selectedPosition = -1;
    private RectF tempRect;
    private ValueAnimator animator;
    /**
     * Scale of every unselected bubble: 1 is fully shown, 0 is gone. It starts at 1, so bubbles
     * show without animating.
     */
    private float animationProgress = 1;

    public FlowBubbleView(Context context) {
        this(context, null);
    }

    public FlowBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        /** 初始化字体大小,单位px */
        setTextSize(spToPx(12));
        /** 初始化标签间距 */
        setTextSpaceRow(getTextSize());
        // Like the row gap above, the column gap copies the text size, so setTextSize must run
        // first; 12sp text gives gaps of the same size.
        setTextSpaceColumn(getTextSize());
        setStrokeWidth(spToPx(0.4f));
        // -1 selects pill-shaped ends, with a radius of half the bubble height.
        setFrameRadius(-1);

        int normalColor = getResources().getColor(R.color.text_04);
        int selectedColor = getResources().getColor(R.color.theme_01);

        // Selected text is white and is drawn over the selectedColor fill set below; unselected
        // text uses the normal resource colour.
        setTextColors(normalColor, Color.WHITE);

        setFrameStrokeColors(normalColor, selectedColor);
        setFrameBackgroundColors(Color.TRANSPARENT, selectedColor);
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    public boolean getCenter() {
        return center;
    }

    /**
     * The paint needs the text size before layoutBubbles measures with it. contentHeight must
     * start from 0 because layoutBubbles adds each row to it.
     */
    public void setText(List<String> text) {
        getPaint().setTextSize(getTextSize());
        contentHeight = 0;
        this.texts = text;
        layoutBubbles();
    }

    /**
     * Like the gap and radius setters, this only redraws; the rects are recomputed on the next
     * setText or size change.
     */
    public void setTextSize(float textSize) {
        if (textSize > 0 && textSize != this.textSize) {
            this.textSize = textSize;
            invalidate();
        }
    }

    public void setTextSpaceRow(float textSpaceRow) {
        if (textSpaceRow >= 0 && textSpaceRow != this.textSpaceRow) {
            this.textSpaceRow = textSpaceRow;
            invalidate();
        }
    }

    public void setTextSpaceColumn(float textSpaceColumn) {
        if (textSpaceColumn >= 0 && textSpaceColumn != this.textSpaceColumn) {
            this.textSpaceColumn = textSpaceColumn;
            invalidate();
        }
    }

    /**
     * Accepts any value and does not request a redraw. The stroke width insets rects in
     * layoutBubbles and is applied to the paint only when it is above 0.
     */
    public void setStrokeWidth(float strokeWidth) {
        if (strokeWidth != this.strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }

    public void setFrameRadius(float frameRadius) {
        if (frameRadius >= -1 && frameRadius != this.frameRadius) {
            this.frameRadius = frameRadius;
            invalidate();
        }
    }

    public void setTextColors(int normalTextColor, int selectedTextColor) {
        if (normalTextColor != this.normalTextColor || selectedTextColor != this.selectedTextColor) {
            this.normalTextColor = normalTextColor;
            this.selectedTextColor = selectedTextColor;
            invalidate();
        }
    }

    public void setFrameStrokeColors(int frameStrokeNormalColor, int frameStrokeSelectedColor) {
        if (frameStrokeNormalColor != this.frameStrokeNormalColor || frameStrokeSelectedColor != this.frameStrokeSelectedColor) {
            this.frameStrokeNormalColor = frameStrokeNormalColor;
            this.frameStrokeSelectedColor = frameStrokeSelectedColor;
            invalidate();
        }
    }

    public void setFrameBackgroundColors(int frameBackgroundNormalColor, int frameBackgroundSelectedColor) {
        if (frameBackgroundNormalColor != this.frameBackgroundNormalColor || frameBackgroundSelectedColor != this.frameBackgroundSelectedColor) {
            this.frameBackgroundNormalColor = frameBackgroundNormalColor;
            this.frameBackgroundSelectedColor = frameBackgroundSelectedColor;
            invalidate();
        }
    }

    public List<String> getText() {
        return texts;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getTextSpaceRow() {
        return textSpaceRow;
    }

    public float getTextSpaceColumn() {
        return textSpaceColumn;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getFrameRadius() {
        return frameRadius;
    }

    public int getFrameStrokeNormalColor() {
        return frameStrokeNormalColor;
    }

    public int getFrameStrokeSelectedColor() {
        return frameStrokeSelectedColor;
    }

    public int getFrameBackgroundNormalColor() {
        return frameBackgroundNormalColor;
    }

    public int getFrameBackgroundSelectedColor() {
        return frameBackgroundSelectedColor;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    /**
     * Shared by layout measuring and drawing. onDraw resets it on each pass, so settings made
     * elsewhere last only until the next draw.
     */
    public Paint getPaint() {
        if (paint == null) paint = new Paint();
        return paint;
    }

    public List<RectF> getRectFList() {
        if (rectFList == null) {
            rectFList = new ArrayList<>();
        }
        return rectFList;
    }

    /**
     * 将sp值转换为px
     */
    public int spToPx(float spVal) {
        // The int cast truncates: with a scaled density of 3, 0.4sp is 1.2 and becomes 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }

    private int measureText(String text, Paint paint) {
        if (textBounds == null) {
            textBounds = new Rect();
        }
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Left plus width is the right edge of the glyph bounds, so the leading side bearing
        // counts toward the width; textBounds is a reused scratch Rect.
        return textBounds.left + textBounds.width();
    }

    private void layoutBubbles() {
        // 做一些count初始化的安全判断
        if (getText() == null || getText().isEmpty()) {
            // With no texts the view collapses to its vertical padding. The old rects are kept,
            // but onDraw and touch handling skip when the text list is empty.
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.height = getPaddingTop() + getPaddingBottom();
                setLayoutParams(lp);
            }
        } else {
            float widthSum = 0;
            //计算并记录泡泡、间距以及框高，超出宽度时自动换行
            float offsetX, bubbleWidth, bubbleHeight;
            // Width available to bubbles. It is 0 or less before the view has a size;
            // onSizeChanged later lays out again with the real width.
            float containerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int count = 0;
            int totalCount = getText().size();
            for (int i = 0; i < totalCount; i++) {
                //泡泡宽度至少为字号的2.8倍，高度为字号的1.68倍
                offsetX = getTextSize() * 1.4f;
                // At 30px text, 60px of measured text gives 42 + 60 + 15 = 117, which is above the
                // 84 minimum; the bubble height is 50.4.
                offsetX = offsetX + measureText(getText().get(i), getPaint()) + getTextSize() / 2f;
                float min = getTextSize() * 1.4f + getTextSize() * 1.4f;
                bubbleWidth = offsetX > min ? offsetX : min;
                bubbleHeight = getTextSize() * 1.4f * 1.2f;
                // Clamping to the container guarantees a bubble fits a fresh row, so the retry
                // after a wrap always places it and the loop ends.
                bubbleWidth = bubbleWidth > containerWidth ? (int) containerWidth : bubbleWidth;
                if (widthSum == 0) {
                    // 新起一行时累加内容高度
                    contentHeight = (contentHeight != 0 ? getTextSpaceRow() : 0) + contentHeight + bubbleHeight;
                }
                // Overflow wraps: i-- revisits the same text on a new row, and count-- makes the
                // inclusive loop below cover exactly the bubbles of the finished row. Example with
                // a 300 container and 30 gap: two 117 bubbles leave widthSum at 294, and the third
                // wraps because 294 + 117 = 411 > 300.
                if (widthSum + bubbleWidth > containerWidth) {
                    i--;
                    count--;
                    if (getCenter()) {
                        // This works out to the free space in the finished row (widthSum ends
                        // with a column gap, added back), and half of it shifts every bubble in
                        // that row right.
                        offsetX = bubbleWidth + (containerWidth - (widthSum + bubbleWidth)) + getTextSpaceColumn();
                        // With those numbers the free space is 300 − 294 + 30 = 36, so both
                        // bubbles move right by 18.
                        for (int j = 0; j <= count; j++) {
                            RectF rectF = getRectFList().get(i - j);
                            rectF.set(rectF.left + offsetX / 2, rectF.top, rectF.right + offsetX / 2, rectF.bottom);
                        }
                    }
                    widthSum = 0;
                    count = 0;
                } else {
                    widthSum += bubbleWidth;
                    // right and left both add the stroke width, while only top adds it, so each
                    // rect is one stroke narrower and shorter than bubbleWidth and bubbleHeight.
                    float right = getPaddingLeft() + widthSum + getStrokeWidth();
                    float left = getStrokeWidth() + (right - bubbleWidth);
                    float bottom = contentHeight + getPaddingTop();
                    float top = getStrokeWidth() + (bottom - bubbleHeight);
                    widthSum += getTextSpaceColumn();
                    // Existing rects are updated in place and new ones appended, which keeps rect
                    // i paired with text i.
                    if (getRectFList().size() <= i) {
                        getRectFList().add(new RectF(left, top, right, bottom));
                    } else {
                        getRectFList().get(i).set(left, top, right, bottom);
                    }
                    count++;
                }
            }
            if (getCenter()) {
                // 最后一行居中
                offsetX = containerWidth - widthSum + getTextSpaceColumn();
                for (int i = 0; i < count; i++) {
                    RectF rectF = getRectFList().get(totalCount - 1 - i);
                    rectF.set(rectF.left + offsetX / 2, rectF.top, rectF.right + offsetX / 2, rectF.bottom);
                }
            }
            // Drops rects left over from a longer previous list; i-- compensates for the shift
            // after remove.
            for (int i = 0; i < getRectFList().size(); i++) {
                if (getText().size() <= i) {
                    getRectFList().remove(i);
                    i--;
                }
            }
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                // Setting the layout params asks for a new layout, and the same formula in
                // onMeasure then yields this height.
                lp.height = (int) (contentHeight + (getStrokeWidth() * 2) + getPaddingTop() + getPaddingBottom());
                setLayoutParams(lp);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveMeasuredSize(widthMeasureSpec, widthMeasureSpec);
        // Height comes from the last layoutBubbles run; before any texts are laid out it is only
        // the padding plus twice the stroke.
        int height = (int) (contentHeight + (getStrokeWidth() * 2) + getPaddingTop() + getPaddingBottom());
        height = resolveMeasuredSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 按MeasureSpec约束尺寸
     */
    private int resolveMeasuredSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // For example, a wanted height of 120 stays 120 under UNSPECIFIED, becomes 100 under
        // AT_MOST 100 and becomes 200 under EXACTLY 200.
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rects depend on getWidth, so every size change re-runs the layout with the stored
        // texts.
        setText(getText());
    }

    public RectF getTempRectF() {
        if (tempRect == null) tempRect = new RectF();
        return tempRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!(getText() == null || getText().isEmpty())) {
            String text;
            // Resetting clears styles and colours left from the previous draw. The stroke width is
            // set only when it is positive; otherwise the paint keeps its default.
            getPaint().reset();
            getPaint().setAntiAlias(true);
            if (getStrokeWidth() > 0) {
                getPaint().setStrokeWidth(getStrokeWidth());
            }
            getPaint().setTextSize(getTextSize());
            getPaint().setTextAlign(Paint.Align.CENTER);
            // Bounded by both lists, so a text without a rect, or a rect without a text, is
            // skipped.
            for (int i = 0; i < Math.min(getRectFList().size(), getText().size()); i++) {
                RectF rectF = getRectFList().get(i);
                text = getText().get(i);
                // The pressed bubble ignores animationProgress and is drawn full size with the
                // selected fill, stroke and text colours.
                if (getSelectedPosition() == i) {
                    getPaint().setStyle(Paint.Style.FILL);
                    getPaint().setColor(getFrameBackgroundSelectedColor());
                    canvas.drawRoundRect(rectF, getFrameRadius() != -1 ? getFrameRadius() : rectF.height() / 2, getFrameRadius() != -1 ? getFrameRadius() : rectF.height() / 2, getPaint());
                    getPaint().setStyle(Paint.Style.STROKE);
                    getPaint().setColor(getFrameStrokeSelectedColor());
                    canvas.drawRoundRect(rectF, getFrameRadius() != -1 ? getFrameRadius() : rectF.height() / 2, getFrameRadius() != -1 ? getFrameRadius() : rectF.height() / 2, getPaint());
                    getPaint().setStyle(Paint.Style.FILL);
                    getPaint().setColor(getSelectedTextColor());
                    // ascent is negative, so subtracting half of ascent plus descent moves the
                    // baseline down until the text's vertical middle sits on centerY.
                    canvas.drawText(ellipsize(text), rectF.centerX(), rectF.centerY() - (getPaint().ascent() + getPaint().descent()) / 2, getPaint());
                } else {
                    // 设置标签正常状态到选择点击状态。结束动画的进度由startProgress参数决定
                    float startProgress;
                    if (getSelectedPosition() != -1) {
                        if (animationProgress > 0.5f) {
                            // With a selection, the text stays hidden for the first half of the
                            // progress and then grows twice as fast: progress 0.75 gives 1 − 0.25
                            // × 2 = 0.5.
                            startProgress = 1 - (1 - animationProgress) * 2;
                        } else {
                            startProgress = 0;
                        }
                    } else {
                        startProgress = animationProgress;
                    }
                    // startProgress为0时收缩为正方形，为1时保持原矩形
                    float offsetH = (rectF.width() > rectF.height()) ? ((rectF.width() - rectF.height()) / 2) * (1 - startProgress) : (-((rectF.height() - rectF.width()) / 2)) * (1 - startProgress);
                    // Example: a 120 by 50 rect at startProgress 0.5 is inset by (120 − 50) / 2 ×
                    // 0.5 = 17.5 on each side, leaving it 85 wide; a rect taller than wide is
                    // widened instead.
                    getTempRectF().set(rectF.left + offsetH, rectF.top, rectF.right - offsetH, rectF.bottom);
                    // 保存画布状态，用于位移和缩放动画
                    int saveCount = canvas.save();
                    // 进度不大于0.3时向选中标签的中心移动
                    if (getSelectedPosition() != -1 && animationProgress <= 0.3f) {
                        RectF selectedRectF = getRectFList().get(getSelectedPosition());
                        // The offset factor is 1 at progress 0 and 0 at progress 0.3. Bubbles are
                        // therefore drawn on the selected bubble's centre at 0, halfway back at
                        // 0.15 and in their own place from 0.3.
                        canvas.translate((selectedRectF.centerX() - rectF.centerX()) * (1 - animationProgress * 10f / 3f), (selectedRectF.centerY() - rectF.centerY()) * (1 - animationProgress * 10f / 3f));
                    }

                    canvas.scale(animationProgress, animationProgress, rectF.centerX(), rectF.centerY());

                    getPaint().setStyle(Paint.Style.FILL);
                    getPaint().setColor(getFrameBackgroundNormalColor());
                    canvas.drawRoundRect(getTempRectF(), getFrameRadius() != -1 ? getFrameRadius() : getTempRectF().height() / 2, getFrameRadius() != -1 ? getFrameRadius() : getTempRectF().height() / 2, getPaint());
                    getPaint().setStyle(Paint.Style.STROKE);
                    getPaint().setColor(getFrameStrokeNormalColor());
                    canvas.drawRoundRect(getTempRectF(), getFrameRadius() != -1 ? getFrameRadius() : getTempRectF().height() / 2, getFrameRadius() != -1 ? getFrameRadius() : getTempRectF().height() / 2, getPaint());

                    // This scale compounds with the frame scale, so the text is scaled by
                    // animationProgress × startProgress, for example 0.75 × 0.5 = 0.375.
                    canvas.scale(startProgress, startProgress, rectF.centerX(), rectF.centerY());

                    getPaint().setStyle(Paint.Style.FILL);
                    getPaint().setColor(getNormalTextColor());
                    canvas.drawText(ellipsize(text), rectF.centerX(), rectF.centerY() - (getPaint().ascent() + getPaint().descent()) / 2, getPaint());

                    // Restoring undoes the translate and both scales, so the next bubble starts
                    // from the untransformed canvas.
                    canvas.restoreToCount(saveCount);
                }
            }
        }
    }

    private String ellipsize(String txt) {
        // Text is kept when its width plus one text size fits the content width. Otherwise the
        // last character is dropped and truncateText keeps trimming until the text, one text size
        // and the width of the three dots fit; then the dots are appended.
        return Math.ceil(measureText(txt, getPaint()) + getTextSize()) <= getWidth() - getPaddingLeft() - getPaddingRight() ? txt : (truncateText(txt.substring(0, txt.length() - 1), measureText("...", getPaint())) + "...");
    }

    private String truncateText(String src, float moreTxtLen) {
        // Recurses once per removed character and stops at the empty string, which yields just the
        // dots.
        return !src.isEmpty() && measureText(src, getPaint()) + getTextSize() + moreTxtLen > (getWidth() - getPaddingLeft() - getPaddingRight()) ? truncateText(src.substring(0, src.length() - 1), moreTxtLen) : src;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // 仅在设置了监听且动画结束时处理点击
        if (getText() != null && !getText().isEmpty() && bubbleClickListener != null && !getAnimator().isStarted() && !getAnimator().isRunning() && animationProgress == 1) {
            // The gesture is consumed (true) whenever the guard above passes, even for a press
            // outside every bubble. During an animation, or with progress below 1 after
            // resetProgress, events go to View's default handling.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press outside every bubble stores -1, so the matching ACTION_UP fires
                    // nothing.
                    setSelectedPosition(findTouchedPosition(event));
                    break;
                case MotionEvent.ACTION_UP:
                    if (getSelectedPosition() != -1) {
                        if (bubbleClickListener != null) {
                            playSoundEffect(SoundEffectConstants.CLICK);
                            bubbleClickListener.onBubbleClick(this, getText().get(getSelectedPosition()), getSelectedPosition());
                        }
                        // The selection is cleared only after the callback, so getSelectedPosition
                        // still returns the pressed index inside the listener.
                        setSelectedPosition(-1);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sliding off the pressed bubble cancels the click; sliding back onto it does
                    // not reselect, because only ACTION_DOWN selects.
                    if (getSelectedPosition() != -1 && getSelectedPosition() != findTouchedPosition(event)) {
                        setSelectedPosition(-1);
                    }
                    break;
                default:
                    // ACTION_CANCEL and any other action clear the selection.
                    setSelectedPosition(-1);
                    break;
            }
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    private void setSelectedPosition(int selectedPosition) {
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            invalidate();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private int findTouchedPosition(MotionEvent event) {
        int position = -1;
        for (int i = 0; i < getRectFList().size(); i++) {
            // The rects are in view coordinates, matching MotionEvent getX and getY; the first
            // rect that contains the point wins.
            if (getRectFList().get(i).contains(event.getX(), event.getY())) {
                return i;
            }
        }
        return position;
    }

    public void setOnBubbleClickListener(OnBubbleClickListener bubbleClickListener) {
        this.bubbleClickListener = bubbleClickListener;
    }

    public void resetProgress() {
        // Hides every unselected bubble at once; touch handling stays off until animateIn brings
        // progress back to exactly 1.
        animationProgress = 0;
        invalidate();
    }

    public void animateIn() {
        // Ignored while an animation is pending or running, so it cannot reverse an animateOut
        // midway. It always starts from 0, whatever the current progress.
        if (!getAnimator().isStarted() && !getAnimator().isRunning()) {
            getAnimator().setFloatValues(0, 1);
            getAnimator().setDuration(500);
            getAnimator().start();
        }
    }

    public void animateOut() {
        // Runs the progress from 1 to 0 over 500 ms. Any selected bubble is unaffected, because
        // onDraw draws it without the progress.
        if (!getAnimator().isStarted() && !getAnimator().isRunning()) {
            getAnimator().setFloatValues(1, 0);
            getAnimator().setDuration(500);
            getAnimator().start();
        }
    }

    private ValueAnimator getAnimator() {
        if (animator == null) {
            animator = new ValueAnimator();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // animateIn and animateOut both reuse this single animator; each frame copies
                    // its value into animationProgress and redraws.
                    animationProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        return animator;
    }

    public interface OnBubbleClickListener {

        /**
         * position indexes getText(), and data is the text at that position.
         */
        void onBubbleClick(FlowBubbleView view, String data, int position);
    }
}
