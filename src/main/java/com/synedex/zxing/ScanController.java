/*
 * Drives a camera barcode scan on a SurfaceView and hands decoded text to a ResultListener. The
 * host activity must forward onResume, onPause and onDestroy. onResume creates the camera manager
 * and opens the camera once the surface exists, which creates a ScanHandler and computes
 * framingRect, the viewfinder's bounds in camera coordinates that DecodeHandler crops each frame
 * to. handleDecode reacts to a decoded result and marks a restart as pending, and scheduleRestart
 * later queues a preview restart on the handler.
 */
package com.synedex.zxing;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.synedex.zxing.camera.CameraManager;
import com.synedex.zxing.decode.DecodeThread;
import com.synedex.zxing.utils.BeepManager;
import com.synedex.zxing.utils.InactivityTimer;
import com.synedex.zxing.utils.ScanHandler;
import com.google.zxing.Result;

import java.lang.reflect.Field;

public class ScanController implements SurfaceHolder.Callback {

    public interface ResultListener {
        void onResult(ScanController controller, String text);
    }

    private Activity activity;
    private SurfaceView surfaceView;
    private View viewfinderView;
    private ResultListener resultListener;

    /**
     * True between surfaceCreated and surfaceDestroyed; lets onResume open the camera at once
     * instead of waiting for the surface callback.
     */
    private boolean hasSurface = false;
    private InactivityTimer inactivityTimer;
    private ClipboardManager clipboardManager;
    private boolean torchOn;
    /**
     * Set by handleDecode and cleared when a restart is queued, so each result allows one restart.
     */
    private boolean restartPending = false;
    /**
     * In the rotated frame's pixel coordinates, not screen pixels; null until the camera has been
     * opened.
     */
    private Rect framingRect;

    public ScanController(Activity activity,
                          SurfaceView surfaceView,
                          View viewfinderView,
                          ResultListener resultListener) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        this.resultListener = resultListener;
        // The camera manager is not built here but in onResume, so getCameraManager() returns null
        // before the first onResume.
        inactivityTimer = new InactivityTimer(getActivity());
        this.beepManager = new BeepManager(getActivity());
    }

    private BeepManager beepManager;
    private CameraManager cameraManager;
    private ScanHandler handler;
    private ScanHandler.DecodeListener decodeListener;

    public Activity getActivity() {
        return this.activity;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public ScanHandler getHandler() {
        return handler;
    }

    public ClipboardManager getClipboardManager() {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return clipboardManager;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    /**
     * torchOn changes only if the call did not throw; before onResume the camera manager is null,
     * the exception is printed and the state stays as it was.
     */
    public void setTorch(boolean on) {
        try {
            getCameraManager().setTorch(on);
            torchOn = on;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored so a handler that initCamera creates later receives it; a null listener is stored but
     * not pushed to the current handler.
     */
    public void setDecodeListener(ScanHandler.DecodeListener decodeListener) {
        this.decodeListener = decodeListener;
        if (handler != null && this.decodeListener != null) {
            handler.setDecodeListener(this.decodeListener);
        }
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    /**
     * Reads the internal status bar dimension id by reflection and converts it to pixels; any
     * failure yields 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimens = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(dimens).toString());
            result = getActivity().getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            return;
        }
        // Only the first callback while no surface is recorded opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera is closed in onPause.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void onResume() {

        // The camera manager must exist first because initCamera returns early without it, and
        // handler is reset so initCamera builds a fresh ScanHandler after a pause. With the
        // surface already present the camera opens now; otherwise this waits for surfaceCreated.
        if (cameraManager == null) {
            cameraManager = new CameraManager(getActivity().getApplication());
        }

        if (inactivityTimer != null) {
            inactivityTimer.onResume();
        }
        handler = null;
        if (hasSurface) {
            initCamera(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
    }

    public void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (inactivityTimer != null) {
            inactivityTimer.onPause();
        }
        if (beepManager != null) {
            beepManager.close();
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        // While a surface exists the callback stays registered so surfaceDestroyed can still clear
        // hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    public void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
    }

    public void scheduleRestart() {
        restartPreviewAfterDelay(2000);
    }

    public void restartPreviewAfterDelay(long delay) {
        // Does nothing unless a handler exists and a result is pending. Any queued restart is
        // removed first so only one is pending; e.g. two scheduleRestart calls after one result
        // queue a single restart 2000 ms later, because the second finds restartPending false.
        if (handler != null && restartPending) {
            restartPending = false;
            if (handler.hasMessages(R.id.zxing_restart_preview)) {
                handler.removeMessages(R.id.zxing_restart_preview);
            }
            handler.sendEmptyMessageDelayed(R.id.zxing_restart_preview, delay);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Throws on a null holder but returns quietly without a camera manager or when the camera
        // is already open, so repeated surfaceCreated and onResume calls do not reopen it. A
        // failure in openDriver is only printed and no handler is created. updateFramingRect comes
        // after openDriver because it needs the camera resolution.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager == null) {
            return;
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new ScanHandler(this, cameraManager, DecodeThread.ALL_MODE);
                if (decodeListener != null) {
                    handler.setDecodeListener(decodeListener);
                }
            }
            updateFramingRect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Maps the viewfinder's on-screen bounds into camera resolution coordinates
    private void updateFramingRect() {
        // Width and height take the resolution's y and x because DecodeHandler turns each frame by
        // 90 degrees, so the rectangle is in the rotated frame's coordinates.
        final int cameraViewWidth = cameraManager.getCameraResolution().y;
        final int cameraViewHeight = cameraManager.getCameraResolution().x;

        int[] location = new int[2];
        viewfinderView.getLocationInWindow(location);
        // The surface need not start at the window's corner (status bar, title bar).
        int[] surfaceLocation = new int[2];
        surfaceView.getLocationInWindow(surfaceLocation);

        int viewX = location[0] - surfaceLocation[0];
        int viewY = location[1] - surfaceLocation[1];
        int viewWidth = viewfinderView.getWidth();
        int viewHeight = viewfinderView.getHeight();

        int surfaceViewWidth = surfaceView.getWidth();
        int surfaceViewHeight = surfaceView.getHeight();

        // Viewfinder coordinates on the surface are scaled by the surface size. Example: camera
        // 1920x1080 gives width 1080 and height 1920. On a 540x960 surface, a 400x400 viewfinder at
        // (70,280) of the surface maps to (140,560,940,1360). Each term truncates separately. A
        // zero-sized surface throws ArithmeticException, which initCamera catches.
        framingRect =
                new Rect(
                        (viewX * cameraViewWidth / surfaceViewWidth),
                        (viewY * cameraViewHeight / surfaceViewHeight),
                        (viewWidth * cameraViewWidth / surfaceViewWidth) + (viewX * cameraViewWidth / surfaceViewWidth),
                        (viewHeight * cameraViewHeight / surfaceViewHeight) + (viewY * cameraViewHeight / surfaceViewHeight)
                );
    }

    public void handleDecode(Result result, Bundle bundle) {
        // bundle must be non-null; it receives the crop size when known and the decoded text under
        // "result". The listener runs on the calling thread after restartPending is set, so it may
        // call scheduleRestart directly.
        if (inactivityTimer != null) {
            inactivityTimer.onActivity();
        }
        if (beepManager != null) {
            beepManager.playBeepSoundAndVibrate();
        }
        if (framingRect != null) {
            bundle.putInt("width", framingRect.width());
            bundle.putInt("height", framingRect.height());
        }
        String text = result.getText();
        bundle.putString("result", text);
        restartPending = true;
        if (resultListener != null) {
            resultListener.onResult(this, text);
        }
    }
}
