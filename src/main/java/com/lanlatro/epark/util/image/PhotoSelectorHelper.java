package com.lanlatro.epark.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.lanlatro.epark.ParkApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo files for the avatar and photo screens: saving, down-scaling, and the picked-photo item.
 */
public class PhotoSelectorHelper {

    /**
     * A photo found on the device.
     */
    public static class PhotoItem {
        private final String path;

        public PhotoItem(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache; returns its path, or "" if it could not be
     * written.
     */
    public static String saveBitmap(Bitmap bitmap) {
        // Named by the current millisecond, so each call gets its own file.
        return write(bitmap, new File(cacheDir(), "photo_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * Decodes the image at path scaled down to fit about width x height and writes it as a JPEG,
     * over the original when overwrite is set, else into the cache. Returns the new path, or ""
     * when the image cannot be read or written.
     */
    public static String compressImage(String path, int width, int height, boolean overwrite) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image size without allocating pixels. An unreadable file leaves the size
        // at -1, so the loop below does not run.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // width and height must be above 0. The sample doubles only while the halved image still
        // covers both sizes. 4000x3000 for 800x600 gives sample 4, a 1000x750 image, never below
        // the target.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // The second pass decodes the pixels at the chosen sample.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        // overwrite replaces the source file. In the cache, a later file with the same name
        // replaces an earlier one.
        File out = overwrite ? new File(path) : new File(cacheDir(), "compress_" + new File(path).getName());
        return write(bitmap, out);
    }

    public static BitmapDrawable toDrawable(Bitmap bitmap, Context context) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static File cacheDir() {
        Context context = ParkApplication.getContext();
        File dir = context.getExternalCacheDir();
        // The external cache is null when shared storage is unavailable. The internal cache is
        // used then.
        return dir != null ? dir : context.getCacheDir();
    }

    private static String write(Bitmap bitmap, File file) {
        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
