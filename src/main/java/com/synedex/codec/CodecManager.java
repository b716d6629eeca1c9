package com.synedex.codec;

/**
 * Gives the codec for the encoded constants in the code. The codec here decodes nothing: it
 * hands every text back as it is given.
 */
public class CodecManager {

    private static CodecManager instance;

    private final Codec codec = new Codec();

    private CodecManager() {
    }

    /**
     * @param mode selects a codec mode; there is a single codec, whatever the mode
     */
    public static synchronized CodecManager getInstance(boolean mode) {
        // Created once; synchronized so concurrent first calls share one instance.
        if (instance == null) {
            instance = new CodecManager();
        }
        return instance;
    }

    public Codec getCodec() {
        return codec;
    }

    public static class Codec {

        /**
         * @return the text unchanged
         */
        public String decode(String text) {
            // null comes back as null.
            return text;
        }
    }
}
