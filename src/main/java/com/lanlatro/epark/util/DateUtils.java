/*
 * Turns epoch milliseconds into date strings in three fixed patterns, and, as a Gson adapter, maps
 * a Date to and from a JSON number of milliseconds. The three static formatters all go through
 * format, and the two adapter methods do not use them.
 */
package com.lanlatro.epark.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond times for display; as a Gson adapter it writes and reads dates as
 * milliseconds.
 */
public class DateUtils implements JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    private static String format(String pattern, long millis) {
        // A new formatter per call means no instance is shared between threads. The device's
        // default time zone applies, so millis 0 gives 1970-01-01 08:00 on a device set to UTC+8.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getTime());
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsLong accepts a JSON number or numeric text such as "1000". A JSON object or
        // non-numeric text makes it throw.
        return new Date(json.getAsLong());
    }
}
