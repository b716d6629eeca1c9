/*
 * Builds the decode hints for a scan mode and runs a Looper thread that hosts a DecodeHandler.
 * getHandler blocks on a one-shot latch until run() has created the handler, so callers may ask
 * for it right after start().
 */
package com.synedex.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.synedex.zxing.ScanController;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread {


    public static final String BARCODE_BITMAP_KEY = "barcode_bitmap";

    public static final int ONE_D_MODE = 0x100;
    public static final int QR_MODE = 0x200;
    public static final int ALL_MODE = ONE_D_MODE | QR_MODE;

    private final ScanController controller;

    private final Map<DecodeHintType, Object> decodeHints;
    private Handler handler;
    private final CountDownLatch handlerLatch;

    public DecodeThread(ScanController controller, int mode) {
        this.controller = controller;
        handlerLatch = new CountDownLatch(1);
        decodeHints = new EnumMap<>(DecodeHintType.class);
        Collection<BarcodeFormat> decodeFormats = new ArrayList<>();
        // AZTEC and PDF_417 are added in every mode and the switch adds 1D and/or QR formats;
        // ALL_MODE is 0x300, and any other mode value leaves just these two.
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
        switch (mode) {
            case ONE_D_MODE:
                decodeFormats.addAll(DecodeFormatManager.getOneDFormats());
                break;
            case QR_MODE:
                decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
                break;
            case ALL_MODE:
                decodeFormats.addAll(DecodeFormatManager.getOneDFormats());
                decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
                break;

        }

        this.decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    }

    /**
     * @return the Handler used for decoding
     * messages
     */
    public Handler getHandler() {
        // If the wait is interrupted, the current field is returned, which is null when run() has
        // not yet created the handler.
        try {
            handlerLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // The handler is created after Looper.prepare so it binds to this thread's looper, and the
        // latch is released before loop() because loop() does not return until quit.
        Looper.prepare();
        handler = new DecodeHandler(controller, decodeHints);
        handlerLatch.countDown();
        Looper.loop();
    }
}
