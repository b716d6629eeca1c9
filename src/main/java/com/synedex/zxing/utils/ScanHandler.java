package com.synedex.zxing.utils;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.synedex.zxing.R;
import com.synedex.zxing.ScanController;
import com.synedex.zxing.camera.CameraManager;
import com.synedex.zxing.decode.DecodeThread;

/**
 * Runs on the main thread: starts the preview and the decode thread, requests frames until one
 * decodes, then hands the result to the controller and waits for a restart message.
 */
public class ScanHandler extends Handler {

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    /**
     * Told whenever the scanner state changes.
     */
    public interface DecodeListener {
        void onStateChanged(State state);
    }

    private final ScanController controller;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;
    private DecodeListener decodeListener;

    public ScanHandler(ScanController controller, CameraManager cameraManager, int decodeMode) {
        this.controller = controller;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(controller, decodeMode);
        decodeThread.start();
        // Starting in SUCCESS lets restartPreviewAndDecode move to PREVIEW and request the first
        // frame, since it acts only from SUCCESS.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    /**
     * The listener is told the current state at once.
     */
    public void setDecodeListener(DecodeListener decodeListener) {
        this.decodeListener = decodeListener;
        if (decodeListener != null) {
            decodeListener.onStateChanged(state);
        }
    }

    private void setState(State state) {
        this.state = state;
        if (decodeListener != null) {
            decodeListener.onStateChanged(state);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.zxing_restart_preview) {
            // Ignored unless the last frame decoded, so an extra restart during preview asks for
            // no second frame.
            restartPreviewAndDecode();
        } else if (message.what == R.id.zxing_decode_succeeded) {
            // State becomes SUCCESS before the controller runs, so a restart it sends resumes
            // scanning.
            setState(State.SUCCESS);
            controller.handleDecode((Result) message.obj, message.getData());
        } else if (message.what == R.id.zxing_decode_failed) {
            // Nothing found in this frame: try the next one.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.zxing_decode);
        }
    }

    /**
     * Stops the preview and the decode thread, waiting up to half a second for it to end.
     */
    public void quitSynchronously() {
        // DONE comes first, so a restart arriving later is ignored.
        setState(State.DONE);
        cameraManager.stopPreview();
        // Sent to the decode thread's own handler so the thread ends its loop there.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.zxing_quit);
        quit.sendToTarget();
        try {
            // Bounded wait: after 500 ms this returns even if the thread is still running.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops results posted before the quit, so none reach the controller after shutdown.
        removeMessages(R.id.zxing_decode_succeeded);
        removeMessages(R.id.zxing_decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            setState(State.PREVIEW);
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.zxing_decode);
        }
    }
}
