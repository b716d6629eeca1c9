package com.synedex.encryption.url;

import com.synedex.encryption.base.BaseEncryption;

/**
 * Url 参数加密
 */
public class UrlEncryption extends BaseEncryption {

    /**
     * 对url 里的参数进行加密
     *
     * @param timestamp 时间戳
     * @param noncestr  加密随机数
     * @param sys_id    客户端id
     * @return 加密后的url
     */
    @Override
    public synchronized String encryptionValuePair(String url, String timestamp, String noncestr, String sys_id, String rowkey, String columnkey) {
        // Adds public access and instance locking; the parent turns a null result into an empty
        // string.
        return super.encryptionValuePair(url, timestamp, noncestr, sys_id, rowkey, columnkey);
    }
}
