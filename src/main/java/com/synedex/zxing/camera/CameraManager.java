package com.synedex.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera, runs its portrait preview and hands single preview frames to the decode
 * thread. Frames arrive in the camera's landscape orientation; the decoder rotates them.
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    /**
     * The last opened camera, kept only to create Size objects after the camera is closed.
     */
    private Camera sizeOwner;
    private Point cameraResolution;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Read once into locals so the check and the send see the same handler, even if
            // stopPreview clears the field meanwhile.
            Handler handler = previewHandler;
            Point resolution = cameraResolution;
            previewHandler = null;
            // One frame per request: obj is the frame, arg1/arg2 its width and height.
            if (handler != null && resolution != null) {
                handler.obtainMessage(previewMessage, resolution.x, resolution.y, data).sendToTarget();
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera if needed, binds the preview to the surface and picks the preview size.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            // With no argument this opens the first back-facing camera and returns null when there
            // is none.
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No back camera");
            }
            camera = theCamera;
            sizeOwner = theCamera;
        }
        // Rebinds on every call, so reopening with a new surface reuses the open camera.
        theCamera.setPreviewDisplay(holder);
        Camera.Parameters parameters = theCamera.getParameters();
        Camera.Size size = findPreviewSize(parameters);
        parameters.setPreviewSize(size.width, size.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        theCamera.setParameters(parameters);
        // Only the on-screen preview is rotated to portrait. The frame data stays landscape.
        theCamera.setDisplayOrientation(90);
        cameraResolution = new Point(size.width, size.height);
    }

    /**
     * The supported size whose aspect ratio is closest to the screen's and that is not larger
     * than the screen; the camera default when none fits.
     */
    private Camera.Size findPreviewSize(Camera.Parameters parameters) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenLong = Math.max(dm.widthPixels, dm.heightPixels);
        int screenShort = Math.min(dm.widthPixels, dm.heightPixels);
        // A 1920x1080 screen gives 1.778. A 1280x720 size then differs by 0, and 800x600 by 0.444.
        float screenRatio = (float) screenLong / screenShort;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                // Camera sizes are landscape, so width is matched against the screen's long side
                // and height against the short side.
                if (s.width > screenLong || s.height > screenShort) {
                    continue;
                }
                float diff = Math.abs((float) s.width / s.height - screenRatio);
                // Ratios within 0.01 of the best count as a tie, and the larger area wins. At
                // 1.778, 1920x1080 beats 1280x720.
                if (best == null || diff < bestDiff - 0.01f
                        || (diff <= bestDiff + 0.01f && s.width * s.height > best.width * best.height)) {
                    best = s;
                    // Keeping the minimum stops a tie with a slightly worse ratio from loosening
                    // the bar for later sizes.
                    bestDiff = Math.min(diff, bestDiff);
                }
            }
        }
        // The camera's current default is used when the camera lists no sizes or none fits the
        // screen.
        return best != null ? best : parameters.getPreviewSize();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stopping first clears the one-shot callback and the handler before the camera is
            // released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        // The previewing flag makes repeated starts and stops do nothing.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // The callback is cleared before stopping, so no frame reaches a handler after the
            // preview ends.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            previewing = false;
        }
    }

    /**
     * Asks for the next preview frame; it is sent to the handler as message {@code what}.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            // A second request before the frame arrives replaces the handler and message; still
            // only one frame is sent.
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Preview size in camera (landscape) orientation: x is the width, y the height.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * A new object on every call, because callers swap its width and height in place.
     */
    public Camera.Size getPreviewSize() {
        // Requires a camera to have been opened once. Before that sizeOwner and cameraResolution
        // are null.
        return sizeOwner.new Size(cameraResolution.x, cameraResolution.y);
    }

    public synchronized void setTorch(boolean on) {
        // Requires an open camera; camera is null after closeDriver.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
