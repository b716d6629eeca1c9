package com.lanlatro.epark.trinity.image;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.f_2;
import com.bumptech.glide.l;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.e;
import com.lanlatro.epark.trinity.image.config.CircleCropTransformation;
import com.lanlatro.epark.trinity.image.config.RoundedCornersTransformation;

/**
 * 图片工具类
 */
public class ImageLoader{
    /**
     * Returns a rounded-corner transformation for a positive radius. Zero or a negative radius
     * gives a circle crop, which is why the circle loaders pass -1.
     */
    public static e createTransformation(Context context, int radius) {
        if (radius > 0) {
            return new RoundedCornersTransformation(context, radius);
        } else {
            return new CircleCropTransformation(context);
        }
    }

    public static void onLowMemory(Context context) {
        l.c(context).e();
    }

    public static void onTrimMemory(Context context) {
        l.c(context).c();
    }

    /**
     * 可在主线成调用
     */
    public static void clearMemory(final Context context) {
        // The first call runs on the calling thread. The second runs on a new thread, so this
        // method can be called from the main thread.
        l.b(context).k();
        new Thread(new Runnable() {
            @Override
            public void run() {
                l.b(context).l();
            }
        }).start();
    }

    /**
     * Uses the application context rather than the view's context, so the request does not hold on
     * to an Activity.
     */
    public static f_2<String> load(ImageView imageView, String url) {
        return l.c(imageView.getContext().getApplicationContext())
                .a(url).a(DiskCacheStrategy.ALL)
                .c()
                .f();
    }

    public static void load(@NonNull ImageView imageView, @NonNull String path, @DrawableRes int placeId, @DrawableRes int errorId, ImageLoadListener listener) {
        load(imageView, path).c(placeId).e(errorId).a(listener).a(imageView);
    }

    public static void load(@NonNull ImageView imageView, @NonNull String path, @DrawableRes int placeId, @DrawableRes int errorId) {
        load(imageView, path).c(placeId).e(errorId).a(imageView);
    }

    /**
     * The placeholder is also used as the error image.
     */
    public static void load(ImageView imageView, String path, @DrawableRes int placeId, ImageLoadListener listener) {
        load(imageView, path).c(placeId).e(placeId).a(listener).a(imageView);
    }

    public static void load(ImageView imageView, String path, @DrawableRes int placeId) {
        load(imageView, path).c(placeId).e(placeId).a(imageView);
    }

    /**
     * The radius is in dp. The transformation scales it by the screen density.
     */
    public static void loadRounded(ImageView imageView, String path, int radius, @DrawableRes int placeId, @DrawableRes int errorId, ImageLoadListener listener) {
        load(imageView, path).c(placeId).e(errorId)
                .a(new e[]{createTransformation(imageView.getContext().getApplicationContext(), radius)})
                .a(listener)
                .a(imageView);
    }

    public static void loadRounded(ImageView imageView, String path, int radius, @DrawableRes int placeId, @DrawableRes int errorId) {
        load(imageView, path).c(placeId).e(errorId)
                .a(new e[]{createTransformation(imageView.getContext().getApplicationContext(), radius)})
                .a(imageView);
    }

    public static void loadCircle(ImageView imageView, String path, @DrawableRes int placeId, @DrawableRes int errorId, ImageLoadListener listener) {
        load(imageView, path).c(placeId).e(errorId)
                .a(new e[]{createTransformation(imageView.getContext().getApplicationContext(), -1)})
                .a(listener)
                .a(imageView);
    }

    public static void loadCircle(ImageView imageView, String path, @DrawableRes int placeId, @DrawableRes int errorId) {
        load(imageView, path).c(placeId).e(errorId)
                .a(new e[]{createTransformation(imageView.getContext().getApplicationContext(), -1)})
                .a(imageView);
    }
}
