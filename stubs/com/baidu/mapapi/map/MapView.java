// Plain stand-in for the map view of the Baidu map SDK (com.baidu.mapapi), a renderer which no
// package registry serves and which is not rebuilt: no tiles, only the points marked on a plain field.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain field on which the marked points are drawn as dots (the first green, the others red),
 * placed by latitude and longitude within the box around all of them.
 */
public class MapView extends View {
    private final List<LatLng> markers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(232, 236, 228));
    }

    public void addMarker(LatLng point) {
        markers.add(point);
        invalidate();
    }

    public List<LatLng> getMarkers() {
        return markers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (LatLng p : markers) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        float margin = Math.min(getWidth(), getHeight()) / 8f;
        for (int i = 0; i < markers.size(); i++) {
            LatLng p = markers.get(i);
            float x = margin + (float) (maxLng > minLng ? (p.longitude - minLng) / (maxLng - minLng) : 0.5) * (getWidth() - 2 * margin);
            float y = margin + (float) (maxLat > minLat ? (maxLat - p.latitude) / (maxLat - minLat) : 0.5) * (getHeight() - 2 * margin);
            paint.setColor(i == 0 ? Color.rgb(40, 160, 80) : Color.rgb(220, 60, 60));
            canvas.drawCircle(x, y, margin / 4, paint);
        }
    }
}
