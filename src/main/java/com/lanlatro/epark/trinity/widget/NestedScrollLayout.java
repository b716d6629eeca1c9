/*
 * A vertical LinearLayout acting as a nested scrolling parent: its first child is a header that
 * scrolls away before the nested scrolling child below moves, and its last child is resized to
 * fill the layout. updateChildHeights takes the scroll range from the header's height and sizes
 * the last child, and getScrollSize trims that range by offsetSize. The overridden scrollTo clamps
 * every scroll to the range and reports the position and a ratio to a ScrollChangedListener.
 * Pre-scrolls from the child are partly consumed here, flings become a ValueAnimator that settles
 * the layout at the top or fully scrolled, and an OverScrollListener hears about edge pulls and
 * quick upward swipes.
 */
package com.lanlatro.epark.trinity.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * LinearLayout with nested scrolling support
 */

public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    private boolean scrollEnable = true;
    /**
     * Whether the last pre-scroll reached the top edge; the value carries over into the next
     * gesture.
     */
    private boolean wasAtTop;
    private boolean unusedFlag;
    private boolean fillViewport = true;
    /**
     * True from the first pre-scroll of a nested gesture until the gesture stops, which limits
     * edge reports to that first pre-scroll.
     */
    private boolean nestedScrollActive;
    /**
     * False only until the first pre-scroll ever arrives.
     */
    private boolean overScrollTriggered;
    /**
     * Measured height of the first child when it is visible, otherwise 0.
     */
    private int scrollRange;
    /**
     * Layout height less the margins of visible children; the last child is sized from it.
     */
    private int fillHeight;

    /**
     * 快速上滑判定的最长时间（毫秒）
     */
    private final int DISCONTINUOUS_TIME = 500;
    /**
     * 无速度时滚动动画的基础时长
     */
    private final int SMOOTH_SCROLL = 150;

    /**
     * offset subtracted from the scroll range
     */
    private int offsetSize;

    private float touchDownY;
    private float touchDownX;
    private long touchDownTime;
    private ScrollChangedListener callback;
    private OverScrollListener overScrollListener;
    private ValueAnimator scrollAnimator;

    public NestedScrollLayout(Context context) {
        this(context, null);
    }

    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Child heights depend on this layout's new height, so they are recomputed before the
        // posted layout runs.
        updateChildHeights();
        // A layout asked for within this layout pass would be lost, so it is asked for after it,
        // for the last child's new height to apply.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    public int getFillHeight() {
        return fillHeight;
    }

    public void setOffsetSize(int size) {
        // Only positive values are taken, so once set the offset cannot be cleared back to 0.
        if(size > 0 && this.offsetSize != size) {
            this.offsetSize = size;
        }
    }

    private int getScrollSize() {
        // Computed lazily while the range is still 0, for example before the first size change.
        if(scrollRange <= 0) {
            updateChildHeights();
        }

        if(scrollRange > 0) {
            // The offset applies only if something remains: a range of 300 with offset 100 gives
            // 200, while offset 400 falls back to the full 300.
            if(scrollRange - offsetSize > 0) return scrollRange - offsetSize;
            else return scrollRange;
        }
        return 0;
    }

    /**
     * Recomputes the scroll range and the height of the last child.
     * <p>
     * - The height of the first visible child is the scroll range
     * - The last child fills the remaining space (or the whole height when filling the viewport)
     */
    private void updateChildHeights() {
        scrollRange = 0;
        int count = getChildCount();
        if (count > 1) {
            int heightOfMarginsAndPadding = 0;

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Hidden children add no margins; if the first child is hidden, no child sets the
                // range and it stays 0.
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }

                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llParams = ((LinearLayout.LayoutParams) params);
                    // Margins of every visible child up to and including the last are summed; the
                    // heights of middle children are not subtracted.
                    heightOfMarginsAndPadding += llParams.topMargin + llParams.bottomMargin;
                }

                //The first child's height is the scroll range
                if (i == 0) {
                    scrollRange = child.getMeasuredHeight();
                    continue;
                }

                // The last child is skipped if hidden. Its new height applies on the next layout,
                // which the callers that change it ask for.
                if (i == count - 1) {
                    // Example: a layout 1000 tall with a 300 header and no margins gives the last
                    // child 1000 when filling the viewport, so after scrolling 300 it covers the
                    // whole layout; otherwise it gets 700, and negative results become 0.
                    fillHeight = getMeasuredHeight() - heightOfMarginsAndPadding;
                    int height = fillHeight - scrollRange;
                    if (isFillViewport()) {
                        height = fillHeight;
                    }

                    params.height =  height > 0 ? height : 0;
                }
            }
        }
    }

    public boolean isScrollEnable() {
        return scrollEnable;
    }

    public boolean isFillViewport() {
        return fillViewport;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    public void setFillViewport(boolean fillViewport) {
        if (this.fillViewport != fillViewport) {
            this.fillViewport = fillViewport;
            // Heights are recomputed at once, and a new layout applies them.
            updateChildHeights();
            requestLayout();
        }
    }

    /**
     * NestedScrollingParent
     */

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Every nested scroll is accepted while scrolling is enabled, whatever its axes, and each
        // one starts a fresh gesture for edge reporting.
        nestedScrollActive = false;
        return isScrollEnable();
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public void onStopNestedScroll(View child) {
        nestedScrollActive = false;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if(isScrollEnable() == false) return;
        // Top edge: the finger pulls down while both this layout and the child are at their tops.
        // Bottom edge: the finger pushes up while this layout is fully scrolled and the child
        // cannot move further.
        final boolean criticalTop = dy < 0 && getScrollY() <= 0 && !target.canScrollVertically(-1);
        final boolean criticalBottom = dy > 0 && getScrollY() >= getScrollSize() && !target.canScrollVertically(1);

        // Reports only one edge at a time and only on the first pre-scroll of a gesture; a top
        // report also needs the previous pre-scroll to have been at the top, or no earlier
        // pre-scroll at all.
        if (criticalTop != criticalBottom && overScrollListener != null && !nestedScrollActive) {
            nestedScrollActive = true;
            if (criticalTop && (wasAtTop || !overScrollTriggered)) {
                overScrollTriggered = true;
                overScrollListener.onOverScroll(this, true, false);
            } else if (criticalBottom) {
                overScrollListener.onOverScroll(this, false, true);
            }
        }

        nestedScrollActive = true;
        overScrollTriggered = true;
        wasAtTop = criticalTop;
        // Downward scrolling is taken here first, until the header is gone; upward scrolling is
        // taken only once the child is back at its top, so the header returns last.
        final boolean scrollDown = dy > 0 && getScrollY() < getScrollSize();
        final boolean scrollUp = dy < 0 && getScrollY() >= 0 && !target.canScrollVertically(-1);
        if (scrollDown || scrollUp) {
            int oldScrollY = getScrollY();
            scrollBy(0, dy);
            // Downward, only the distance actually moved is consumed, as scrollTo clamps it to the
            // range; the child gets the rest. Upward, the child is at its top and the whole dy is
            // consumed.
            consumed[1] = scrollDown ? getScrollY() - oldScrollY : dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (!isScrollEnable()) return false;

        // 处理类似于反弹的情况
        boolean flip = consumed;
        // For an upward fling on a RecyclerView, content above it means the child keeps the fling
        // (flip true); otherwise the header is animated back.
        if(target instanceof RecyclerView && velocityY < 0.0F) {
            flip = target.canScrollVertically(-1);
        }

        // Without flip, the duration comes from distance alone; once scrolling is enabled the
        // fling is always reported as handled.
        animateScroll(velocityY,  computeFlingDuration(flip ? velocityY : 0), flip);
        return true;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    /**
     * 计算滚动动画执行的时长
     *
     * @param velocityY Y轴的速度偏移量
     * @return 时长
     */
    private int computeFlingDuration(float velocityY) {
        final int distance;

        if (velocityY > 0) {
            // Downward, the distance is what is left to scroll; otherwise the expression reduces
            // to the current scroll, the way back to 0. With range 300 and scroll 100 these are
            // 200 and 100.
            distance = Math.abs(getScrollSize() - getScrollY());
        } else {
            distance = Math.abs(getScrollSize() - (getScrollSize() - getScrollY()));
        }

        final int duration;
        velocityY = Math.abs(velocityY);
        if (velocityY > 0) {
            // With speed, the duration is three times the travel time in ms: 200 px at 2000 px/s
            // gives 300 ms, and animateScroll caps it at 600.
            duration = 3 * Math.round(1000 * (distance / velocityY));
        } else {
            final float distanceRatio = (float) distance / getHeight();
            // Without speed, the duration is 150 ms plus 150 ms per viewport height travelled: 200
            // px in a 1000 px view gives 180 ms.
            duration = (int) ((distanceRatio + 1) * SMOOTH_SCROLL);
        }
        return duration;
    }

    public void animateToEdge(boolean top) {
        // true passes −1 as the speed, so any non-zero distance yields a duration above the 600 ms
        // cap and animates to 0; false uses the distance-based duration and animates to the full
        // scroll size.
        animateScroll(top ? -1 : 0, computeFlingDuration(top ? -1 : 0), false);
    }

    /**
     * 滚动动画
     *
     * @param velocityY Y轴速度偏移量
     * @param duration  执行时长
     */
    private void animateScroll(float velocityY, int duration, boolean flip) {
        final int oldScrollY = getScrollY();
        // Non-negative speeds animate to the full scroll size, which hides the header.
        final int newScrollY = getScrollSize();

        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(animation.getAnimatedValue() instanceof Integer) {
                        // Goes through the clamped scrollTo, so the listener sees every step of
                        // the animation.
                        scrollTo(0, (Integer) animation.getAnimatedValue());
                    }
                }
            });
        } else {
            // A running animation is cancelled, so only the new run drives scrollTo.
            scrollAnimator.cancel();
        }

        scrollAnimator.setDuration(Math.min(duration, 600));

        // 置顶
        if (velocityY >= 0) {
            scrollAnimator.setIntValues(oldScrollY, newScrollY);
            scrollAnimator.start();
        }
        // 置底
        else {
            // With flip set, an upward fling leaves the position as it is and lets the child
            // fling.
            if(flip == false) {
                scrollAnimator.setIntValues(oldScrollY, 0);
                scrollAnimator.start();
            } else {
                // 处理类似于反弹的情况
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll is clamped to 0..getScrollSize here, including the scrollBy from
        // pre-scrolls, because View.scrollBy calls scrollTo.
        if(y < 0) y = 0;
        if(y > getScrollSize()) y = getScrollSize();

        if(y != getScrollY()) {
            super.scrollTo(x, y);

            if (isScrollEnable() && callback != null && getChildCount() > 1) {
                int scrollY = getScrollY();
                // The ratio runs from 0 to 1: scroll 150 of 300 gives 0.5.
                float ratio = (float) scrollY / getScrollSize();
                callback.onScrollChanged(this, scrollY, ratio);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Quick-swipe detection runs only while an overscroll listener is set.
        if (overScrollListener != null) {
            int width = getWidth();
            int height = getHeight();
            float requiredSwipeHorizontal = width * 0.3f;
            float requiredSwipeVertical = height * 0.2f;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownY = event.getY();
                    touchDownX = event.getX();
                    touchDownTime = SystemClock.uptimeMillis();
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    float absDy = event.getY() - touchDownY;
                    float absDx = event.getX() - touchDownX;
                    float dx = Math.abs(absDx);
                    float dy = Math.abs(absDy);
                    // Example: in a 600 × 1000 view the finger must move up more than 200 px and
                    // sideways less than 180 px, more vertically than sideways, within 500 ms of
                    // the press; the listener's answer then decides whether to intercept.
                    if (absDy < 0 && dx < dy && dy > requiredSwipeVertical && dx < requiredSwipeHorizontal) {
                        if (SystemClock.uptimeMillis() - touchDownTime < DISCONTINUOUS_TIME) {
                            return overScrollListener.onQuickSwipeUp();
                        }
                    }
                    break;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * OnOverScrollListener
     */

    public interface OverScrollListener {
        /**
         * top is true for a pull at the top edge, and critical is true for a push at the bottom
         * edge.
         */
        void onOverScroll(NestedScrollLayout view, boolean top, boolean critical);
        boolean onQuickSwipeUp();
    }

    public void setOnOverScrollListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    /**
     * Listener for scroll position changes
     * */

    public interface ScrollChangedListener {
        void onScrollChanged(NestedScrollLayout view, int scrollY, float ratio);
    }

    public void setOnScrollChangedListener(ScrollChangedListener l) {
        this.callback = l;
    }
}
