// Stand-in for gtlcore's NumberUtils: only the members this mod uses.
package org.gtlcore.gtlcore.utils;

public class NumberUtils {
    public static int getFakeVoltageTier(long voltage) {
        return 0;
    }
}
