// Stand-in for gtlcore's BatchProcessing: only the members this mod uses. The host lengthens short
// recipes in place; here the recipe is left as it is, which counts as done.
package org.gtlcore.gtlcore.api.recipe;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public final class BatchProcessing {
    private BatchProcessing() {}

    public static boolean applyInPlace(MetaMachine machine, GTRecipe origin, GTRecipe modified) {
        return true;
    }
}
