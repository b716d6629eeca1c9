/*
 * Makes the inherited protected sign method public; the base returns an empty string in place of a
 * null sign.
 */
package com.synedex.encryption.sign;

import com.synedex.encryption.base.BaseEncryption;

/**
 * sign 加密
 */
public class SignEncryption extends BaseEncryption {
    /**
     * 生成sign
     */
    @Override
    public synchronized String sign(String url, String yunma, String timeStamp) {
        return super.sign(url, yunma, timeStamp);
    }

}
