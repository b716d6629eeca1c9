package com.synedex.zxing;

/**
 * Message ids of the scanner library. They are only used as {@link android.os.Message#what}
 * between ScanHandler and DecodeHandler, so plain distinct constants are enough (no resources).
 */
public final class R {

    private R() {
    }

    public static final class id {
        public static final int zxing_restart_preview = 0x7a0001;
        public static final int zxing_decode = 0x7a0002;
        public static final int zxing_quit = 0x7a0003;
        public static final int zxing_decode_succeeded = 0x7a0004;
        public static final int zxing_decode_failed = 0x7a0005;

        private id() {
        }
    }
}
