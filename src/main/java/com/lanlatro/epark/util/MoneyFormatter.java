package com.lanlatro.epark.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Amounts, distances and durations as shown in the app, and the password encoding sent to the
 * server.
 */
public class MoneyFormatter {

    /**
     * Amount with two decimals, e.g. "12.5" → "12.50"; text that is not a number gives "0.00".
     */
    public static String format(String amount) {
        return scale(amount, 2).toPlainString();
    }

    public static String formatAmount(String amount) {
        return format(amount);
    }

    public static String formatMoney(String amount) {
        return format(amount);
    }

    public static String formatPayAmount(String amount) {
        return format(amount);
    }

    public static String formatPrice(String price) {
        return format(price);
    }

    public static String formatPrice(double price) {
        return format(String.valueOf(price));
    }

    /**
     * At most two decimals and no trailing zeros, e.g. "1.230" → "1.23", "500.0" → "500".
     */
    public static String formatDecimal(String value) {
        // toPlainString keeps the stripped value from printing as "5E+2" for "500.0".
        return scale(value, 2).stripTrailingZeros().toPlainString();
    }

    /**
     * Kilometres with one decimal, e.g. "1.26" → "1.3".
     */
    public static String formatKm(String km) {
        return scale(km, 1).toPlainString();
    }

    /**
     * A rate such as "0.85" as the number of tenths shown before "折" ("8.5").
     */
    public static String formatDiscount(String rate) {
        // "0.85" gives 0.85, then 8.5. "0.9" gives 0.90, then 9.0, shown as "9". Rounding comes
        // first: "0.875" gives 0.88, then "8.8".
        return scale(rate, 2).movePointRight(1).stripTrailingZeros().toPlainString();
    }

    public static double parseMoney(String amount) {
        return toDouble(amount);
    }

    /**
     * 0 for empty or non-numeric text.
     */
    public static double toDouble(String value) {
        try {
            // Null text lands here too, through the caught exception, and gives 0.
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Great-circle distance in metres between two points given in degrees.
     */
    public static double calcDistance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Seconds as hours and minutes, e.g. 3900 → "1小时5分钟", 120 → "2分钟".
     */
    public static String formatDuration(long seconds) {
        // Leftover seconds are dropped: 3959 seconds is 65 minutes, giving "1小时5分钟".
        return DurationFormatter.format(seconds / 60);
    }

    /**
     * The password as sent to the server: its MD5 digest in lower-case hex.
     */
    public static String encodePassword(String pwd) {
        try {
            StringBuilder hex = new StringBuilder();
            // "%02x" pads to two digits and prints a negative byte unsigned, so 0x0a gives "0a"
            // and -1 gives "ff". The result is always 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(pwd.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java platforms are required to provide MD5 and UTF-8, so this is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the password mixes at least two of letters, digits and other symbols.
     */
    public static boolean isComplexPassword(String pwd) {
        // Each kind counts once however often it appears. Non-ASCII letters such as Chinese count
        // as symbols. "ab12" gives two kinds and is true. "abcdef" gives one and is false.
        int kinds = 0;
        if (pwd.matches(".*[A-Za-z].*")) kinds++;
        if (pwd.matches(".*[0-9].*")) kinds++;
        if (pwd.matches(".*[^A-Za-z0-9].*")) kinds++;
        return kinds >= 2;
    }

    /**
     * valueOf(double) goes through Double.toString, so "2.675" rounds as the decimal 2.675 to 2.68
     * and not as the binary value to 2.67. Text that is not a number becomes 0, giving "0.00".
     */
    private static BigDecimal scale(String value, int decimals) {
        return BigDecimal.valueOf(toDouble(value)).setScale(decimals, RoundingMode.HALF_UP);
    }
}
