/*
 * Animates translucent circles that rise from the bottom centre of the view, drifting sideways. A
 * Handler adds one bubble at a time, after a random delay, until bubbleCount is reached. Once the
 * first bubble exists, onDraw and drawBubbles redraw continuously. Each frame moves every bubble
 * and recycles any bubble that hits the top or a side. setBubbleCount and onAttachedToWindow
 * restart the adding chain through scheduleNextBubble.
 */
package com.lanlatro.epark.trinity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 泡泡View
 */
public class BubbleView extends View {
    /**
     * Live bubbles. The handler grows the list one at a time up to bubbleCount, and only
     * drawBubbles shrinks it, when it holds more than bubbleCount.
     */
    private List<Bubble> bubbles = new ArrayList<>();
    private Random random = new Random();
    private Paint paint = new Paint();
    private int bubbleCount = 10;
    /**
     * Each message adds one bubble and schedules the next until bubbleCount is reached, so bubbles
     * appear staggered rather than all at once.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (bubbles.size() < bubbleCount) {
                bubbles.add(getBubble());
                scheduleNextBubble();
            }
            // Only the first bubble needs an explicit invalidate; from then on drawBubbles
            // invalidates at the end of every frame.
            if (bubbles.size() == 1) {
                invalidate();
            }
            return true;
        }
    });

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!bubbles.isEmpty()) {
            paint.reset();
            paint.setColor(0x3cffffff);
            // setAlpha after setColor replaces the colour's own alpha, so the fill is white at
            // alpha 45.
            paint.setAlpha(45);
            drawBubbles(canvas);
        }
    }

    private void drawBubbles(Canvas canvas) {
        int width = getWidth();
        for (int i = 0; i < bubbles.size(); i++) {
            Bubble bubble = bubbles.get(i);
            // A bubble is retired when its next step would reach the top or its edge touches
            // either side. The clamp below pins x to exactly radius or width minus radius, so a
            // bubble that drifts into a side is retired on the following frame.
            if (bubble.getY() - bubble.getSpeed() <= 0 || bubble.getX() - bubble.getRadius() <= 0 || bubble.getX() + bubble.getRadius() >= width) {
                // Surplus bubbles left after setBubbleCount lowered the count are dropped here;
                // i-- stops the loop from skipping the element that shifts into slot i.
                if (bubbles.size() > bubbleCount) {
                    bubbles.remove(i);
                    i--;
                } else {
                    initBubble(bubble);
                }
            } else {
                if (bubble.getX() + bubble.getDrift() <= bubble.getRadius()) {
                    bubble.setX(bubble.getRadius());
                } else if (bubble.getX() + bubble.getDrift() >= width - bubble.getRadius()) {
                    bubble.setX(width - bubble.getRadius());
                } else {
                    bubble.setX(bubble.getX() + bubble.getDrift());
                }
                bubble.setY(bubble.getY() - bubble.getSpeed());
                canvas.drawCircle(bubble.getX(), bubble.getY(), bubble.getRadius(), paint);
            }
        }
        // Requesting another frame each time keeps the animation running while the list is
        // non-empty; onDraw skips drawBubbles when the list is empty, which ends the loop.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNextBubble();
    }

    /**
     * 设置气泡的数量
     *
     * @param bubbleCount 气泡数量，取值范围大于0
     */
    public void setBubbleCount(int bubbleCount) {
        // Raising the count restarts the adding chain. Lowering it leaves the extra bubbles in
        // place until each one reaches an edge.
        if (this.bubbleCount != bubbleCount && bubbleCount > 0) {
            this.bubbleCount = bubbleCount;
            scheduleNextBubble();
        }
    }

    private void scheduleNextBubble() {
        // At most one message with what 0 is pending at a time, so repeated calls reset the delay
        // instead of stacking adds.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        // 0、500、1000延迟随机
        handler.sendEmptyMessageDelayed(0, random.nextInt(3) * 500);
    }

    private Bubble getBubble() {
        Bubble bubble = new Bubble();
        return initBubble(bubble);
    }

    /**
     * Radius is an integer from 5 to 29. Speed is drawn from [1, 5) and then doubled to [2, 10)
     * pixels per frame; both use rejection loops. Drift lies in (-0.5, 0.5) and is never 0.
     */
    private Bubble initBubble(Bubble bubble) {
        int width = getWidth();
        int height = getHeight();
        int maxRadius = 30;
        int minRadius = 5;
        float maxSpeed = 5;
        float minSpeed = 1;
        float radius = random.nextInt(maxRadius);
        while (radius < minRadius) {
            radius = random.nextInt(maxRadius);
        }
        float speed = random.nextFloat() * maxSpeed;
        while (speed < minSpeed) {
            speed = random.nextFloat() * maxSpeed;
        }
        bubble.setRadius(radius);
        bubble.setSpeed(speed * 2);
        // Bubbles start at the bottom centre. Before layout, width and height are 0, so the bubble
        // sits at x 0; the edge test in drawBubbles then re-initialises it on the next frame.
        bubble.setX(width / 2);
        bubble.setY(height);
        float drift = random.nextFloat() - 0.5f;
        while (drift == 0) {
            drift = random.nextFloat() - 0.5f;
        }
        bubble.setDrift(drift);
        return bubble;
    }

    private class Bubble {
        private float radius;
        private float x;
        private float y;
        private float speed;
        private float drift;

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public float getDrift() {
            return drift;
        }

        public void setDrift(float drift) {
            this.drift = drift;
        }
    }
}
