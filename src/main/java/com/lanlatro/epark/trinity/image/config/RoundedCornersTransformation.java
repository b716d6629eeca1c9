/*
 * Glide transformation that gives images rounded corners. The constructor turns the radius from dp
 * into pixels. transform centre-crops the source to the output size, then draws it through an
 * anti-aliased shader as a rounded rectangle on an ARGB_8888 bitmap, taken from the pool when one
 * is free. getId includes the rounded pixel radius, so images cropped to different radii are
 * cached apart.
 */
package com.lanlatro.epark.trinity.image.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 圆角图片Transformation
 */
public class RoundedCornersTransformation extends BitmapTransformation{
    /**
     * Corner radius in pixels, already scaled by density.
     */
    private float radius;

    public RoundedCornersTransformation(Context context, int radius) {
        super(context);
        // Uses the system display density, not the context's. For example, 8 dp at density 3 gives
        // 24 px.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        this.radius=scale*radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap reused = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Bitmap bitmap = TransformationUtils.centerCrop(reused, toTransform, outWidth, outHeight);
        // If centerCrop did not draw into the pooled bitmap, that bitmap goes back to the pool, or
        // is recycled if the pool refuses it.
        if (reused != null && reused != bitmap && !pool.put(reused)) {
            reused.recycle();
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // ARGB_8888 keeps the cut-away corners transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // A source already at the output size comes back from centerCrop unchanged; it belongs to
        // the caller, which releases it itself, so only a cropped copy is released here.
        if (bitmap != toTransform && !pool.put(bitmap)) {
            bitmap.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // For example, a 24.0 px radius gives the class name followed by 24.
        return getClass().getName() + Math.round(radius);
    }
}
