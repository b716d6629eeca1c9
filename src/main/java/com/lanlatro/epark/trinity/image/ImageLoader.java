/*
 * Static helpers wrapping Glide for ImageViews. The single-result load builds the base request:
 * application context, all disk caching and cross-fade, returned as a copy. Every other overload
 * adds a placeholder, an error drawable, an optional listener and an optional shape
 * transformation, then starts the load into the view. createTransformation chooses the shape from
 * a radius, and loadCircle passes -1 to force a circle. pauseRequests, resumeRequests and
 * clearMemory act on Glide's shared request manager and caches.
 */
package com.lanlatro.epark.trinity.image;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lanlatro.epark.trinity.image.config.CircleCropTransformation;
import com.lanlatro.epark.trinity.image.config.RoundedCornersTransformation;

/**
 * 图片工具类
 */
public class ImageLoader{
    /**
     * A positive radius gives rounded corners, for example 8 dp scaled by display density; 0 or a
     * negative value gives a circle crop.
     */
    public static BitmapTransformation createTransformation(Context context, int radius) {
        if (radius > 0) {
            return new RoundedCornersTransformation(context, radius);
        } else {
            return new CircleCropTransformation(context);
        }
    }

    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    public static void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    /**
     * 可在主线成调用
     */
    public static void clearMemory(final Context context) {
        // The memory cache is cleared on the calling thread and the disk cache on a new thread, so
        // the caller does not block on disk I/O.
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    public static DrawableRequestBuilder<String> load(ImageView imageView, String url) {
        // Using the application context ties the request to the application's lifetime, not to the
        // view's activity. Callers chain their own placeholder, error or transform onto the
        // returned copy and must call into themselves.
        return Glide.with(imageView.getContext().getApplicationContext())
                .load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .clone();
    }

    public static void load(@NonNull ImageView imageView, @NonNull String path, @DrawableRes int placeId, @DrawableRes int errorId, ImageLoadListener listener) {
        load(imageView, path).placeholder(placeId).error(errorId).listener(listener).into(imageView);
    }

    public static void load(@NonNull ImageView imageView, @NonNull String path, @DrawableRes int placeId, @DrawableRes int errorId) {
        load(imageView, path).placeholder(placeId).error(errorId).into(imageView);
    }

    /**
     * Without a separate error id, the placeholder image also serves as the error image.
     */
    public static void load(ImageView imageView, String path, @DrawableRes int placeId, ImageLoadListener listener) {
        load(imageView, path).placeholder(placeId).error(placeId).listener(listener).into(imageView);
    }

    public static void load(ImageView imageView, String path, @DrawableRes int placeId) {
        load(imageView, path).placeholder(placeId).error(placeId).into(imageView);
    }

    /**
     * radius is in dp and must be positive for rounded corners; 0 or less falls through to a
     * circle crop.
     */
    public static void loadRounded(ImageView imageView, String path, int radius, @DrawableRes int placeId, @DrawableRes int errorId, ImageLoadListener listener) {
        load(imageView, path).placeholder(placeId).error(errorId)
                .transform(new BitmapTransformation[]{createTransformation(imageView.getContext().getApplicationContext(), radius)})
                .listener(listener)
                .into(imageView);
    }

    public static void loadRounded(ImageView imageView, String path, int radius, @DrawableRes int placeId, @DrawableRes int errorId) {
        load(imageView, path).placeholder(placeId).error(errorId)
                .transform(new BitmapTransformation[]{createTransformation(imageView.getContext().getApplicationContext(), radius)})
                .into(imageView);
    }

    public static void loadCircle(ImageView imageView, String path, @DrawableRes int placeId, @DrawableRes int errorId, ImageLoadListener listener) {
        // -1 makes createTransformation return the circle crop.
        load(imageView, path).placeholder(placeId).error(errorId)
                .transform(new BitmapTransformation[]{createTransformation(imageView.getContext().getApplicationContext(), -1)})
                .listener(listener)
                .into(imageView);
    }

    public static void loadCircle(ImageView imageView, String path, @DrawableRes int placeId, @DrawableRes int errorId) {
        load(imageView, path).placeholder(placeId).error(errorId)
                .transform(new BitmapTransformation[]{createTransformation(imageView.getContext().getApplicationContext(), -1)})
                .into(imageView);
    }
}
