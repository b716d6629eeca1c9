/*
 * Runs on the decode thread's Looper and turns each preview frame into a decode attempt. A decode
 * message carries the frame bytes, which are rotated 90 degrees, cropped to the controller's
 * framing rectangle and decoded with a MultiFormatReader built from the thread's hints. Success is
 * posted to the controller's ScanHandler with a JPEG thumbnail, failure as an empty message; a
 * quit message stops handling and ends the loop.
 */
package com.synedex.zxing.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.synedex.zxing.R;
import com.synedex.zxing.ScanController;
import com.synedex.zxing.utils.ScanHandler;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class DecodeHandler extends Handler {
    private final ScanController controller;
    /**
     * Once cleared by a quit message, any frames still queued are dropped.
     */
    private boolean running = true;
    private final MultiFormatReader reader;

    public DecodeHandler(ScanController controller, Map<DecodeHintType, Object> hints) {
        reader = new MultiFormatReader();
        reader.setHints(hints);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.zxing_decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.zxing_quit) {
            running = false;
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int previewWidth, int previewHeight) {
        Camera.Size cameraSize = controller.getCameraManager().getPreviewSize();
        // Rotate the preview frame by 90 degrees
        byte[] rotatedData = new byte[data.length];
        // Only the first width*height bytes are copied, which is all the luminance source reads;
        // the rest stays zero. Pixel (x, y) lands at row x, column height-1-y, a clockwise turn:
        // in a 4x2 frame, (0,0) goes to index 0*2+2-0-1 = 1, the top-right of the 2-wide result.
        for (int y = 0; y < cameraSize.height; y++) {
            for (int x = 0; x < cameraSize.width; x++) {
                rotatedData[x * cameraSize.height + cameraSize.height - y - 1] =
                        data[x + y * cameraSize.width];
            }
        }

        // The preview size object is swapped in place to the rotated frame's dimensions, matching
        // framingRect, which is already in rotated coordinates.
        int tmp = cameraSize.width;
        cameraSize.width = cameraSize.height;
        cameraSize.height = tmp;
        Result rawResult = null;
        PlanarYUVLuminanceSource originalSource = buildLuminanceSource(rotatedData, cameraSize.width, cameraSize.height);
        if (originalSource != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(originalSource));
            try {
                rawResult = reader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                // Resets the reader after every attempt, success or not, so no decoding state
                // carries into the next frame.
                reader.reset();
            }
        }

        // A missing framing rectangle and a ReaderException both end here as a failure message; if
        // the controller has no handler, the outcome is dropped.
        ScanHandler handler = controller.getHandler();
        if (rawResult != null) {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.zxing_decode_succeeded, rawResult);
                Bundle bundle = new Bundle();
                attachThumbnail(originalSource, bundle);
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.zxing_decode_failed);
                message.sendToTarget();
            }
        }
    }

    private static void attachThumbnail(PlanarYUVLuminanceSource source, Bundle bundle) {
        // Renders the cropped region's thumbnail and stores it as JPEG at quality 50 under
        // BARCODE_BITMAP_KEY.
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width,
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        bundle.putByteArray(DecodeThread.BARCODE_BITMAP_KEY, out.toByteArray());
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Crops to the framing rectangle without mirroring; the rectangle must lie inside width by
        // height, otherwise zxing throws IllegalArgumentException. Returns null while no rectangle
        // exists.
        Rect rect = controller.getFramingRect();
        if (rect == null) {
            return null;
        }
        return new PlanarYUVLuminanceSource(data, width,
                height, rect.left, rect.top,
                rect.width(),
                rect.height(),
                false);
    }
}
