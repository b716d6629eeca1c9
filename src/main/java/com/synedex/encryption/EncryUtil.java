package com.synedex.encryption;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The encryption primitives BaseEncryption wraps. This Java build has the MD5 digest and the
 * signature; the binary-text members hand their input back without converting it, and the
 * primitives nothing here uses refuse with UnsupportedOperationException.
 */
public class EncryUtil {

    /**
     * @return the lower-case hex MD5 of the UTF-8 bytes of s, or null for null
     */
    public String mGetMD5Code(String s) {
        if (s == null) {
            return null;
        }
        try {
            // UTF-8 and MD5 are both required on every Java platform, so the catch below is not
            // expected to run.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff drops the sign, giving two hex digits per byte: -1 becomes "ff", for 32
                // characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The signature of a parameter string: MD5 of url, yunma and timeStamp joined with "&".
     */
    public String mSign(String url, String yunma, String timeStamp) {
        // Example: ("a=1", "k", "9") hashes "a=1&k&9"; a null part joins as "null".
        return mGetMD5Code(url + "&" + yunma + "&" + timeStamp);
    }

    /**
     * Does not convert binary text: returns the characters of s as given.
     */
    public char[] mBinstrToChar(String s) {
        // null gives an empty array, not null.
        return s == null ? new char[0] : s.toCharArray();
    }

    /**
     * Does not convert binary text: returns s as given.
     */
    public String mBinstrToStr(String s) {
        return s;
    }

    /**
     * Does not convert: returns s as given.
     */
    public String mStrToBinstr(String s) {
        return s;
    }

    public String mGetAppendUrl(String sign, String timestamp, String noncestr) {
        throw unsupported();
    }

    public String mGetEncodedStr(String s) {
        throw unsupported();
    }

    public String mGetSecurityMapKeys(String params, boolean getAllParams, boolean reserveRandomStr, boolean isCommonMode,
                                      String yunma, String cripherCyc) {
        throw unsupported();
    }

    public boolean mCheckSign(String params, String signature, String yunma) {
        throw unsupported();
    }

    public String mGetSecurityKeys(String params, String signature, String yunma, boolean getAllParams, boolean reserveRandomStr) {
        throw unsupported();
    }

    public String mGetEncryptionValuePair_YTC(String version, String timeStamp, String nonceStr, String yunma, String rowKey,
                                              String colKey) {
        throw unsupported();
    }

    public String mUrlParse(String url) {
        throw unsupported();
    }

    public String mGetEncryptionUrl(String url, String yunma) {
        throw unsupported();
    }

    public String mGetEncryptionValuePair(String url, String version, String timeStamp, String nonceStr, String yunma,
                                          String rowKey) {
        throw unsupported();
    }

    /**
     * Returned, not thrown, so callers write throw unsupported() and need no return after it.
     */
    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("not available in this build");
    }
}
