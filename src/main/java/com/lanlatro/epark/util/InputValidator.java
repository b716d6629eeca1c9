package com.lanlatro.epark.util;

import java.util.regex.Pattern;

public class InputValidator {

    /**
     * Names may hold Chinese characters, letters, digits and underscores only.
     */
    private static final Pattern NAME = Pattern.compile("[\\u4e00-\\u9fa5A-Za-z0-9_]+");

    /**
     * True when the text holds a character a user name may not contain.
     */
    public static boolean isInvalid(String text) {
        // The pattern needs at least one character, so null and empty text both count as invalid.
        return text == null || !NAME.matcher(text).matches();
    }
}
