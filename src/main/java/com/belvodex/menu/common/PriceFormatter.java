package com.belvodex.menu.common;

import java.text.DecimalFormat;

/**
 * Formats prices for display with at most two decimals and no trailing zeros: 28.0 shows as "28",
 * 12.5 as "12.5", 75.333 as "75.33" and 0 as "0".
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    public static String format(double price) {
        return new DecimalFormat("0.##").format(price);
    }
}
