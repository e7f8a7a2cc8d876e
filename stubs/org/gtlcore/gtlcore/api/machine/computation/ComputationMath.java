// Stand-in for gtlcore's ComputationMath: only the members this mod uses.
package org.gtlcore.gtlcore.api.machine.computation;

public final class ComputationMath {
    private ComputationMath() {}

    /** Narrows a non-negative amount to an int, saturating at Integer.MAX_VALUE. */
    public static int toInt(long amount) {
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, amount));
    }
}
