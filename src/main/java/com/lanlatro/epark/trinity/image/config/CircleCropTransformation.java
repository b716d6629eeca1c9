/*
 * Glide transformation that makes circular images. It centre-crops the source to the output size,
 * cuts a centred square, and paints it through an anti-aliased shader as a circle on an ARGB_8888
 * bitmap, taken from the pool when one is free. getId returns only the class name, so every
 * instance shares one cache key.
 */
package com.lanlatro.epark.trinity.image.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class CircleCropTransformation extends BitmapTransformation {
    public CircleCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The source config is used when it is known, with ARGB_8888 as the fallback when
        // getConfig returns null.
        Bitmap reused = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Bitmap bitmap = TransformationUtils.centerCrop(reused, toTransform, outWidth, outHeight);
        // If centerCrop did not draw into the pooled bitmap, that bitmap is handed back to the
        // pool, or recycled if the pool refuses it.
        if (reused != null && reused != bitmap && !pool.put(reused)) {
            reused.recycle();
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int minLength = Math.min(width, height);
        // For example, 300x200 gives minLength 200 and offsets (50, 0), keeping the middle
        // 200x200.
        Bitmap squared = Bitmap.createBitmap(bitmap, (width - minLength) / 2, (height - minLength) / 2, minLength, minLength);
        // ARGB_8888 keeps the area outside the circle transparent.
        Bitmap result = pool.get(minLength, minLength, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(minLength, minLength, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        float radius = minLength / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        // A source already at the output size comes back from centerCrop unchanged; it belongs to
        // the caller, which releases it itself, so only a cropped copy is released here.
        if (bitmap != toTransform && !pool.put(bitmap)) {
            bitmap.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
