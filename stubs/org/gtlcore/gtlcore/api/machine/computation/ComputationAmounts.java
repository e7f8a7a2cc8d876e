// Stand-in for gtlcore's ComputationAmounts: only the members this mod uses.
package org.gtlcore.gtlcore.api.machine.computation;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public final class ComputationAmounts {
    private ComputationAmounts() {}

    /** The total CWU a total-CWU recipe stores in its data. */
    public static long total(GTRecipe recipe) {
        return recipe.data.m_128454_("gtlcore_total_cwu");
    }

    public static long read(Object content) {
        if (content instanceof Number number && number.longValue() >= 0) return number.longValue();
        throw new IllegalArgumentException("Invalid computation content");
    }
}
