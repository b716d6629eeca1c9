package com.lanlatro.epark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView clipped to the largest circle that fits it, with a thin border ring drawn while it
 * shows a logged-in user's picture.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    /**
     * True by default, so the ring shows until setLogin(false).
     */
    private boolean login = true;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * Whether the view shows a logged-in user's picture; the border ring is drawn only then.
     */
    public void setLogin(boolean login) {
        this.login = login;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The largest circle that fits: a 100x60 view gives radius 30.
        float radius = Math.min(cx, cy);
        // Rebuilt on every draw so the circle follows size changes.
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        // The clip is undone before the ring so later drawing is not limited to it.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (login) {
            // Inset by half the stroke so the whole 2dp ring lies inside the circle, not half
            // outside the view.
            canvas.drawCircle(cx, cy, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
        }
    }
}
