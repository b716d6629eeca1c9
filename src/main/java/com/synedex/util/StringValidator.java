package com.synedex.util;

/**
 * Checks the strings the encryption primitives return.
 */
public class StringValidator {

    /**
     * @return true when the value has content; null is allowed and gives false
     */
    public static boolean check(String value) {
        // Null is tested first, so length() is never called on it.
        return value != null && value.length() > 0;
    }
}
