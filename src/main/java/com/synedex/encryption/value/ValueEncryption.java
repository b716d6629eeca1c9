/*
 * Widens three protected BaseEncryption methods to public, each passing its arguments to the
 * superclass version in the same order.
 */
package com.synedex.encryption.value;

import com.synedex.encryption.base.BaseEncryption;

/**
 * url 加密
 */
public class ValueEncryption extends BaseEncryption {
    @Override
    public synchronized String valuePairYtc(String timestamp, String noncestr, String yunma, String sys_id, String rowkey, String columnkey) {
        return super.valuePairYtc(timestamp, noncestr, yunma, sys_id, rowkey, columnkey);
    }

    @Override
    public synchronized String parseUrl(String url) {
        // Unlike the other two, the base does not replace a null result here with an empty string.
        return super.parseUrl(url);
    }

    @Override
    public synchronized String encryptionUrl(String url, String yunma) {
        return super.encryptionUrl(url, yunma);
    }
}
