package com.synedex.encryption.base;

import com.synedex.util.ParamFormatter;
import com.synedex.util.StringValidator;
import com.synedex.encryption.EncryUtil;

import java.util.TreeMap;

/**
 * Wraps the EncryUtil primitives so most results come back as "" instead of null. Nearly every
 * method locks on the instance.
 */
public class BaseEncryption extends EncryUtil {
    /**
     * 获取字符串的MD5值
     */
    public synchronized String md5(String s) {
        return orEmpty(mGetMD5Code(s));
    }

    /**
     * 将1,0,0格式的二进制转为char格式
     */
    public synchronized String binaryToChar(String binaryStr) {
        // String.valueOf always returns a string, so orEmpty only adds the validation step here.
        return orEmpty(String.valueOf(mBinstrToChar(binaryStr)));
    }

    /**
     * 二进制转为String格式
     */
    public synchronized String binaryToStr(String s) {
        return orEmpty(mBinstrToStr(s));
    }

    /**
     * String 二进制转换
     */
    public synchronized String strToBinary(String s) {
        return orEmpty(mStrToBinstr(s));
    }

    /**
     * 对url 进行参数拼接
     *
     * @param sign      加密后的sign
     * @param timestamp 时间戳
     * @param noncestr  加密的随机数
     */
    public synchronized String appendUrl(String sign, String timestamp, String noncestr) {
        return orEmpty(mGetAppendUrl(sign, timestamp, noncestr));
    }

    /**
     * 获取编码后的字符串
     */
    public synchronized String encodeStr(String str) {
        return orEmpty(mGetEncodedStr(str));
    }

    //check null
    private synchronized String orEmpty(String content) {
        // The validator runs before null is replaced, so it sees the raw result, including null.
        StringValidator.check(content);
        return null == content ? "" : content;
    }

    /**
     * 根据参数map生成安全key
     */
    protected synchronized String securityMapKeys(TreeMap<String, String> params, boolean getAllParams, boolean reserveRandomStr, boolean isCommonMode,
                                                  String yunma, String cripherCyc) {
        // The TreeMap keeps its keys sorted, so the formatted string does not depend on the order
        // the keys were put in.
        return orEmpty(mGetSecurityMapKeys(ParamFormatter.format(params).toString(), getAllParams, reserveRandomStr, isCommonMode, yunma, cripherCyc));
    }

    /**
     * true if  equal
     */
    protected synchronized boolean checkSign(String params, String signature, String yunma) {
        // Returns the primitive's boolean directly; there is no string to replace.
        return mCheckSign(params, signature, yunma);
    }

    protected String securityKeys(String params, String signature, String yunma, boolean getAllParams, boolean reserveRandomStr) {
        return orEmpty(mGetSecurityKeys(params, signature, yunma, getAllParams, reserveRandomStr));
    }

    /**
     * 生成加密header的值
     *
     * @param version   版本号
     * @param timeStamp 时间戳
     * @param nonceStr  随机数
     * @param yunma     参加加密的字段,运马
     * @param rowKey    rowkey参与加密
     * @param colKey    columnkey参与加密
     */
    protected synchronized String valuePairYtc(String version, String timeStamp, String nonceStr, String yunma, String rowKey, String colKey) {
        return orEmpty(mGetEncryptionValuePair_YTC(version, timeStamp, nonceStr, yunma, rowKey, colKey));
    }

    /**
     * url字符串解析
     */
    protected synchronized String parseUrl(String url) {
        // Not passed through orEmpty, so a null result reaches the caller as null.
        return mUrlParse(url);
    }

    /**
     * url 加密
     *
     * @param url   加密前的url
     * @param yunma 运马
     * @return 加密后的Url
     */
    protected synchronized String encryptionUrl(String url, String yunma) {
        return orEmpty(mGetEncryptionUrl(url, yunma));
    }

    /**
     * 对url 里的参数进行加密
     *
     * @param version   版本号
     * @param timeStamp 时间戳
     * @param nonceStr  随机数
     * @param yunma     参加加密的字段,运马
     * @param rowKey    rowkey参与加密
     * @return 加密后的url
     */
    protected synchronized String encryptionValuePair(String url, String version, String timeStamp, String nonceStr, String yunma, String rowKey) {
        return orEmpty(mGetEncryptionValuePair(url, version, timeStamp, nonceStr, yunma, rowKey));
    }

    /**
     * 生成sign
     */
    protected synchronized String sign(String url, String yunma, String timeStamp) {
        // Applies the same validate-then-replace rule as orEmpty, written inline.
        String sign = mSign(url, yunma, timeStamp);
        StringValidator.check(sign);
        return null == sign ? "" : sign;
    }
}
