/*
 * Converts objects to and from JSON with Gson. Every toJson overload fills in defaults for one
 * six-argument method, which sets up a GsonBuilder and hands it to toJsonWithBuilder, while the
 * fromJson overloads build their own Gson for a type token or a class. Both directions register
 * DATE_ADAPTER for Date, and they treat a null object or a null or empty string as nothing to do.
 * Exceptions from Gson's conversion calls are caught: serialization shows a toast and returns an
 * empty array or object literal, and parsing returns null.
 */
package com.lanlatro.epark.http;

import com.lanlatro.epark.util.DateUtils;
import com.lanlatro.epark.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;

public class JsonUtil {
    public static final String EMPTY_OBJECT = "{}";
    public static final String EMPTY_ARRAY = "[]";
    public static final String EMPTY_STRING = "";

    public static final double VERSION_1_0 = 1.0;
    public static final double VERSION_1_1 = 1.1;
    public static final double VERSION_1_2 = 1.2;

    public static final double VERSION_1_0_ALT = VERSION_1_0;
    public static final double VERSION_1_1_ALT = VERSION_1_1;
    public static final double VERSION_1_2_ALT = VERSION_1_2;

    /**
     * One shared instance is registered on every builder this class creates, so any state it holds
     * is shared across all calls.
     */
    public static final DateUtils DATE_ADAPTER = new DateUtils();

    public static String toJson(Object o, Type type,
                                boolean serializeNulls,
                                Double version,
                                String dateFormat,
                                boolean excludeFieldsWithoutExposeAnnotation) {
        String result;
        if (o == null) {
            result = EMPTY_STRING;
        } else {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, DATE_ADAPTER);
            if (serializeNulls) {
                builder.serializeNulls();
            }
            if (version != null) {
                builder.setVersion(version);
            }
            // A null or empty dateFormat is passed on as an empty pattern rather than skipped.
            builder.setDateFormat(isEmpty(dateFormat) ? EMPTY_STRING : dateFormat);
            if (excludeFieldsWithoutExposeAnnotation) {
                builder.excludeFieldsWithoutExposeAnnotation();
            }
            result = toJsonWithBuilder(o, type, builder);
        }
        return result;
    }

    public static String toJson(Object o) {
        return toJson(o, null, false, null, null, false);
    }

    public static String toJson(Object o, String dateFormat) {
        // This overload, the version-only one and those given a Type without an explicit flag all
        // turn on excludeFieldsWithoutExposeAnnotation, so they drop fields that lack @Expose,
        // while toJson(Object) keeps them.
        return toJson(o, null, false, null, dateFormat, true);
    }

    public static String toJson(Object o, Double version) {
        return toJson(o, null, false, version, null, true);
    }

    public static String toJson(Object o, boolean excludeFieldsWithoutExposeAnnotation) {
        return toJson(o, null, false, null, null, excludeFieldsWithoutExposeAnnotation);
    }

    public static String toJson(Object o, Double version, boolean excludeFieldsWithoutExposeAnnotation) {
        return toJson(o, null, false, version, null, excludeFieldsWithoutExposeAnnotation);
    }

    public static String toJson(Object o, Type type) {
        return toJson(o, type, false, null, null, true);
    }

    public static String toJson(Object o, Type type, Double version) {
        return toJson(o, type, false, version, null, true);
    }

    public static String toJson(Object o, Type type, boolean excludeFieldsWithoutExposeAnnotation) {
        return toJson(o, type, false, null, null, excludeFieldsWithoutExposeAnnotation);
    }

    public static String toJson(Object o, Type type, Double version,
                                boolean excludeFieldsWithoutExposeAnnotation) {
        return toJson(o, type, false, version, null, excludeFieldsWithoutExposeAnnotation);
    }

    public static String toJsonWithBuilder(Object o, Type type,
                                           GsonBuilder builder) {
        String result;
        if (o == null) {
            result = EMPTY_STRING;
        } else {
            Gson gson;
            // A null builder means plain Gson defaults with no Date adapter; a builder from the
            // caller is used as it is.
            if (builder == null) {
                gson = new Gson();
            } else {
                gson = builder.create();
            }
            try {
                // Passing the declared type matters for generic values such as List<Foo>, whose
                // element type cannot be read from the runtime class.
                result = type == null ? gson.toJson(o) : gson.toJson(o, type);
            } catch (Exception e) {
                ToastUtil.show(o.getClass().getName() + " 转换 JSON 字符串时，发生异常！" + e.toString());
                // Picks the fallback by the object's shape: collections, iterators, enumerations
                // and arrays give [] and anything else gives {}; for example, a failing ArrayList
                // yields [].
                result = (o instanceof Collection || o instanceof Iterator
                        || o instanceof Enumeration || o.getClass().isArray()) ? EMPTY_ARRAY
                        : EMPTY_OBJECT;
            }
        }
        return result;
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken, String dateFormat) {
        T object = null;
        if (!isEmpty(json)) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, DATE_ADAPTER);
            if (!isEmpty(dateFormat)) {
                // the date format is not applied when parsing
            }
            Gson gson = builder.create();
            try {
                // getType keeps generic arguments that a Class cannot carry, so a token for
                // List<Foo> parses its elements as Foo.
                object = gson.fromJson(json, typeToken.getType());
            } catch (Exception e) {
                // a parse failure yields null
                e.printStackTrace();
            }
        }
        return object;
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return fromJson(json, typeToken, null);
    }

    public static <T> T fromJson(String json, Class<T> clz, String dateFormat) {
        T object = null;
        if (!isEmpty(json)) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, DATE_ADAPTER);
            if (!isEmpty(dateFormat)) {
                // the date format is not applied when parsing
            }
            Gson gson = builder.create();
            try {
                object = gson.fromJson(json, clz);
            } catch (Exception e) {
                // Unlike the TypeToken variant, a parse failure here also shows the raw JSON text
                // in a toast, and then null is returned.
                ToastUtil.show(json + "");
                e.printStackTrace();
            }

        }
        return object;
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        return fromJson(json, clz, (String) null);
    }

    /**
     * Only null and zero length count as empty, so a string holding a single space does not.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
