/*
 * Splits a payment result string into semicolon-separated key={value} segments and fills
 * resultStatus, result and memo from them. A null or empty input leaves all three null. A key that
 * never appears leaves its field null.
 */
package com.lanlatro.epark.http.mode;

import android.text.TextUtils;

/**
 * 支付宝支付结果解析
 */
public class PayResultEntity {
    public String resultStatus; //操作码
    public String result; //支付结果详细信息
    public String memo;  //提示信息

    public PayResultEntity(String result) {

        if (TextUtils.isEmpty(result))
            return;
        // Each segment is matched by its prefix, and segments with any other key are ignored.
        String[] segments = result.split(";");
        for (String segment : segments) {
            if (segment.startsWith("resultStatus")) {
                resultStatus = getValue(segment, "resultStatus");
            }
            // "result=" rather than "result", which the resultStatus segment also starts with.
            if (segment.startsWith("result=")) {
                this.result = getValue(segment, "result");
            }
            if (segment.startsWith("memo")) {
                memo = getValue(segment, "memo");
            }
        }
    }

    @Override
    public String toString() {
        return "PayResultEntity [resultStatus=" + resultStatus + ", result="
                + result + ", memo=" + memo + "]";
    }

    private String getValue(String content, String key) {
        // Takes the text between "key={" and the last "}" of the segment. For example, "memo={ok}"
        // gives "ok", and "resultStatus={9000}" gives "9000".
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }
}
