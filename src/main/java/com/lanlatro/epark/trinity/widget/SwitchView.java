package com.lanlatro.epark.trinity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanlatro.epark.pub.xuzhou.R;

/**
 * On/off switch. A tap flips the state and tells the listener; setOn only redraws.
 */
public class SwitchView extends View {

    private boolean on;
    private OnSwitchStateChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so a tap reaches performClick.
        setClickable(true);
    }

    public void setOn(boolean on) {
        // No listener call here, so setting the state from data fires no change event.
        this.on = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener sees the new value. super then
        // fires any plain OnClickListener.
        setOn(!on);
        if (listener != null) listener.onSwitchStateChanged(this, on);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 48 x 28 dp when the layout leaves the size open.
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an exact size from the layout and caps the default at an AT_MOST
        // bound. For example, at density 2 the default is 96 x 56 px.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height makes the track ends semicircles and is also the thumb's centre offset
        // from either end.
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(on ? getResources().getColor(R.color.theme_01) : Color.LTGRAY);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The thumb sits at the right end when on and at the left end when off.
        paint.setColor(Color.WHITE);
        // The thumb radius is 85% of the track radius. For example, a 28 dp high switch has a 14
        // dp track radius and an 11.9 dp thumb.
        canvas.drawCircle(on ? getWidth() - radius : radius, radius, radius * 0.85f, paint);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChanged(SwitchView switchView, boolean isOn);
    }
}
