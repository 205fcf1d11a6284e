package com.melvetix.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtil {

    /**
     * A decimal string with two decimals, rounded half up, e.g. "3.5" gives "3.50".
     */
    public static String formatPrice(String price) {
        // Text that is not a decimal number throws NumberFormatException; "2.345" gives "2.35".
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
