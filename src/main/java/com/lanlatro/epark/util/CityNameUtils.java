package com.lanlatro.epark.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Text and unit helpers: URL building on a shared builder, city names, dp to px.
 */
public class CityNameUtils {

    /**
     * base + path, built on builder after emptying it.
     */
    public static String buildUrl(StringBuilder builder, String base, String path) {
        return join(builder, base, path);
    }

    /**
     * The parts joined in order, built on builder after emptying it.
     */
    public static String join(StringBuilder builder, String... parts) {
        // Emptied first so text from the previous call does not remain on the shared builder.
        builder.setLength(0);
        for (String part : parts) {
            // A null part is appended as the text "null".
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * The city name without its trailing "市", e.g. "徐州市" → "徐州".
     */
    public static String clearSuffix(String cityName) {
        // A lone "市" is kept, and only one trailing "市" is removed.
        if (cityName != null && cityName.length() > 1 && cityName.endsWith("市")) {
            return cityName.substring(0, cityName.length() - 1);
        }
        return cityName;
    }

    /**
     * The value with two decimals, e.g. 12.5 → "12.50".
     */
    public static String formatDecimal(Double value) {
        // valueOf goes through the double's decimal string, so 2.675 gives "2.68". A null value
        // throws on unboxing.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel before truncation. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5, which truncates to 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
