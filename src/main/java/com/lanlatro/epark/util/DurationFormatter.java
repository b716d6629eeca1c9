package com.lanlatro.epark.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Durations as text, and the phone-number and URL helpers used by login and scan.
 */
public class DurationFormatter {

    /**
     * Minutes as hours and minutes, e.g. 65 → "1小时5分钟", 30 → "30分钟".
     */
    public static String format(long minutes) {
        long hours = minutes / 60;
        // Minutes past the last full hour are always shown, so 120 gives "2小时0分钟". Negative input
        // never takes the hours branch: -65 gives "-65分钟".
        return hours > 0 ? hours + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }

    /**
     * A duration sent as a number of minutes is formatted; any other text is shown as sent.
     */
    public static String formatDuration(String minutes) {
        // isDigitsOnly rejects signs and decimal points, so "-5" or "1.5" is returned unchanged.
        // Null becomes "".
        if (TextUtils.isEmpty(minutes) || !TextUtils.isDigitsOnly(minutes)) {
            return minutes == null ? "" : minutes;
        }
        return format(Long.parseLong(minutes));
    }

    /**
     * The number without the spaces a phone field may contain.
     */
    public static String trimPhone(String phone) {
        // Only plain spaces are removed. A dash stays, so "138-..." then fails isPhoneNumber.
        return phone == null ? "" : phone.replace(" ", "");
    }

    /**
     * True for an 11-digit mainland mobile number starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return trimPhone(phone).matches("1\\d{10}");
    }

    /**
     * Value of a query parameter of url, or null when the url has none.
     */
    public static String getQueryParameter(String url, String key) {
        // A null url makes Uri.parse throw. An opaque url such as "mailto:..." makes
        // getQueryParameter throw. Both end as null here.
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
