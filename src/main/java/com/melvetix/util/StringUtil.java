package com.melvetix.util;

/**
 * String checks for form input.
 */
public class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 手机号: 11 digits, 1 then 3-9.
     */
    public static boolean isMobile(String mobile) {
        // Null throws. The whole string must match, so spaces or a country prefix fail.
        return mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 价格: a non-negative amount with at most two decimals, e.g. "12", "0.5", "3.50".
     */
    public static boolean isPrice(String price) {
        // This must also match whole, so "-1", ".5" and "1." are rejected.
        return price.matches("\\d+(\\.\\d{1,2})?");
    }
}
