// Stand-in for gtlcore's GravityCondition: only the members this mod uses. The host asks the
// machine's planet for its gravity; no planet is modelled here, so every machine stands on the
// ground and only a normal-gravity condition holds.
package org.gtlcore.gtlcore.common.recipe.condition;

import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;

public class GravityCondition extends RecipeCondition {
    private final boolean zero;

    public GravityCondition(boolean zero) {
        this.zero = zero;
    }

    public boolean test(GTRecipe recipe, RecipeLogic recipeLogic) {
        return !zero;
    }
}
