/*
 * Keeps two fixed groups of ZXing barcode formats, one-dimensional and QR, as EnumSets built once
 * when the class loads. The class cannot be instantiated and exposes them only through static
 * getters.
 */
package com.synedex.zxing.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * Barcode format groups used for the decode hints.
 */
public final class DecodeFormatManager {

    private static final Collection<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    private static final Collection<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

    private DecodeFormatManager() {
    }

    /**
     * Product (UPC/EAN/RSS) and industrial (Code 39/93/128, ITF, Codabar) one-dimensional formats.
     */
    public static Collection<BarcodeFormat> getOneDFormats() {
        // Returns the shared set itself, not a copy, so a caller that adds or removes formats
        // changes what every later caller gets.
        return ONE_D_FORMATS;
    }

    public static Collection<BarcodeFormat> getQrCodeFormats() {
        return QR_CODE_FORMATS;
    }
}
