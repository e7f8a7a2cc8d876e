// Stand-in for GTCEu's FormattingUtil: only the members this mod uses.
package com.gregtechceu.gtceu.utils;

public class FormattingUtil {
    public static String formatNumbers(java.math.BigInteger number) {
        return String.format("%,d", number);
    }

    public static String formatNumbers(long number) {
        return String.format("%,d", number);
    }
}
