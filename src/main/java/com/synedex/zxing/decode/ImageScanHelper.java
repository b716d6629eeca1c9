/*
 * Decodes a barcode from a still image on an AsyncTask and hands the text, or null, to a
 * DecodeCallback. decodeFileAsync first loads a subsampled bitmap from the path on the caller's
 * thread, then decodeAsync starts a DecodeTask whose background step runs decodeBitmap with the
 * shared DECODE_HINTS. decodeBitmap tries a HybridBinarizer and, on any exception, retries with a
 * GlobalHistogramBinarizer.
 */
package com.synedex.zxing.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanHelper {

    /**
     * Shared by every decode, public and mutable, so a change affects later decodes from all
     * callers. It lists the formats to look for, asks the reader to try harder and sets UTF-8 as
     * the character set.
     */
    public static final Map<DecodeHintType, Object> DECODE_HINTS =
            new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    static {
        List<BarcodeFormat> allFormats = new ArrayList<BarcodeFormat>();
        allFormats.add(BarcodeFormat.AZTEC);
        allFormats.add(BarcodeFormat.CODABAR);
        allFormats.add(BarcodeFormat.CODE_39);
        allFormats.add(BarcodeFormat.CODE_93);
        allFormats.add(BarcodeFormat.CODE_128);
        allFormats.add(BarcodeFormat.DATA_MATRIX);
        allFormats.add(BarcodeFormat.EAN_8);
        allFormats.add(BarcodeFormat.EAN_13);
        allFormats.add(BarcodeFormat.ITF);
        allFormats.add(BarcodeFormat.MAXICODE);
        allFormats.add(BarcodeFormat.PDF_417);
        allFormats.add(BarcodeFormat.QR_CODE);
        allFormats.add(BarcodeFormat.RSS_14);
        allFormats.add(BarcodeFormat.RSS_EXPANDED);
        allFormats.add(BarcodeFormat.UPC_A);
        allFormats.add(BarcodeFormat.UPC_E);
        allFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        // zxing only checks whether TRY_HARDER is present, so the value stored with it does not
        // matter.
        DECODE_HINTS.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        DECODE_HINTS.put(DecodeHintType.POSSIBLE_FORMATS, allFormats);
        DECODE_HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    private ImageScanHelper() {

    }

    private static String decodeBitmap(Bitmap bitmap) {
        // Null in gives null out. All ARGB pixels are read into one int array of width*height
        // entries. The fallback runs only if the luminance source was built, i.e. the first
        // failure came from decoding rather than pixel extraction; if both passes fail, null is
        // returned.
        if (bitmap == null) {
            return null;
        }
        RGBLuminanceSource source = null;
        try {
            int picWidth = bitmap.getWidth(), picHeight = bitmap.getHeight();
            int[] pix = new int[picWidth * picHeight];
            bitmap.getPixels(pix, 0, picWidth, 0, 0, picWidth, picHeight);
            source = new RGBLuminanceSource(picWidth, picHeight, pix);
            MultiFormatReader reader = new MultiFormatReader();
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            Result result = reader.decode(binaryBitmap, DECODE_HINTS);
            return result.getText();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (source != null) {
                    MultiFormatReader reader = new MultiFormatReader();
                    BinaryBitmap binaryBitmap =
                            new BinaryBitmap(new GlobalHistogramBinarizer(source));
                    Result result = reader.decode(binaryBitmap, DECODE_HINTS);
                    return result.getText();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    private static Bitmap loadSampledBitmap(String path) {
        BitmapFactory.Options opts = null;
        Bitmap bmp = null;
        try {
            opts = new BitmapFactory.Options();
            // A bounds-only pass reads the size first; the sample size is the height divided by
            // 400, floored, with at least 1. A 3000-pixel-high image gives 7, which the decoder
            // rounds down to a power of two, 4, giving 750 rows. An unreadable path yields a null
            // bitmap, which decodeBitmap turns into a null result.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int sampleSize = opts.outHeight / 400;
            opts.inSampleSize = sampleSize > 0 ? sampleSize : 1;
            opts.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(path, opts);
        } catch (Exception e) {
        }
        return bmp;
    }

    /**
     * 通过线程池异步解析图片<br/>
     *
     * @param bitmap<br/> 解析的图片 <br/>
     *
     * @param callback<br/> 解析后结果回调 <br/>
     *
     * @return AsyncTask (可通过AsyncTask.cancel(true)取消)
     */
    public static DecodeTask decodeAsync(Bitmap bitmap, DecodeCallback callback) {
        // execute() must be called on the main thread, as AsyncTask requires; onProgress and
        // onDecoded are then delivered there.
        DecodeTask task = new DecodeTask();
        task.setCallback(callback);
        task.execute(bitmap);
        return task;
    }

    /**
     * 通过线程池异步解析图片<br/>
     *
     * @param imgPath<br/> 解析的图片 <br/>
     *
     * @param callback<br/> 解析后结果回调 <br/>
     *
     * @return AsyncTask (可通过AsyncTask.cancel(true)取消)
     */
    public static DecodeTask decodeFileAsync(String imgPath, DecodeCallback callback) {
        return decodeAsync(loadSampledBitmap(imgPath), callback);
    }

    public interface DecodeCallback {
        void onProgress();

        void onDecoded(String result);

    }

    /**
     * The AsyncTask overrides delegate to protected hooks, so a subclass can change decoding or
     * reporting without touching the lifecycle methods. A cancelled task does not reach
     * onPostExecute, so onDecoded is not called.
     */
    public static class DecodeTask extends AsyncTask<Bitmap, Void, String> {

        private DecodeCallback callback;
        /**
         * 设置解码结束后的回调
         *
         */
        private void setCallback(DecodeCallback callback) {
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            return decodeInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            reportResult(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            reportProgress(values);
        }

        protected String decodeInBackground(Bitmap... params) {
            // Progress is published before the decode starts, so onProgress reaches the main
            // thread as the work begins.
            publishProgress();
            return decodeBitmap(params[0]);
        }

        protected void reportProgress(Void... values) {
            super.onProgressUpdate(values);
            if (callback != null) {
                callback.onProgress();
            }
        }

        protected void reportResult(String result) {
            super.onPostExecute(result);
            if (callback != null) {
                callback.onDecoded(result);
            }
        }
    }

}
