package com.synedex.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Writes request parameters as "k1=v1&k2=v2", in the map's (sorted) key order.
 */
public class ParamFormatter {

    public static StringBuilder format(TreeMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes before every entry but the first. Keys and values are appended as
            // given, without encoding; an empty map gives an empty builder.
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder;
    }
}
