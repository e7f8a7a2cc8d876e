// Stand-in for GTCEu's GTRecipeModifiers: only the members this mod uses. The host's modifiers
// scale recipes; here they hand the recipe on unchanged.
package com.gregtechceu.gtceu.common.data;

import com.gregtechceu.gtceu.api.recipe.OverclockingLogic;
import com.gregtechceu.gtceu.api.recipe.modifier.RecipeModifier;

import java.util.function.Function;

public final class GTRecipeModifiers {
    public static final RecipeModifier PARALLEL_HATCH = (machine, recipe, params, result) -> recipe;
    public static final Function<OverclockingLogic, RecipeModifier> ELECTRIC_OVERCLOCK =
            logic -> (machine, recipe, params, result) -> recipe;

    private GTRecipeModifiers() {}
}
