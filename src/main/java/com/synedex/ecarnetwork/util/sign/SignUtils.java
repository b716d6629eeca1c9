package com.synedex.ecarnetwork.util.sign;

import com.synedex.encryption.sign.SignEncryption;
import com.synedex.util.ParamFormatter;

import java.util.Collections;
import java.util.TreeMap;

/**
 * Signs request parameters: entries without a value are dropped (a query cannot carry them), then
 * "sign" is added, the MD5 signature of the sorted "k=v&..." text with the appId and the timestamp.
 */
public class SignUtils {

    private static final String SIGN_KEY = "sign";

    private static final SignEncryption ENCRYPTION = new SignEncryption();

    /**
     * params is changed in place and returned.
     */
    public static TreeMap<String, String> sign(TreeMap<String, String> params) {
        // Removes entries whose value is null through the values view; empty strings stay and are
        // signed.
        params.values().removeAll(Collections.singleton((String) null));
        String text = ParamFormatter.format(params).toString();
        // Signed before "sign" is added, so it is not part of its own text; a missing appId or ts
        // is passed as null.
        params.put(SIGN_KEY, ENCRYPTION.sign(text, params.get("appId"), params.get("ts")));
        return params;
    }

    /**
     * The form for uploads. The flags are the native signer's options (all parameters, keep the
     * random string, common mode); this signer is deterministic and always signs every parameter,
     * so the result is the one of sign(params).
     */
    public static TreeMap<String, String> sign(TreeMap<String, String> params, boolean getAllParams, boolean isUpload,
                                               boolean isCommonMode) {
        return sign(params);
    }
}
