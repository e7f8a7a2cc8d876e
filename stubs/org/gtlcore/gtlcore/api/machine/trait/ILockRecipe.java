// Stand-in for gtlcore's ILockRecipe (mixed into RecipeLogic): only the members this mod uses.
package org.gtlcore.gtlcore.api.machine.trait;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public interface ILockRecipe {
    boolean isLock();

    GTRecipe getLockRecipe();
}
