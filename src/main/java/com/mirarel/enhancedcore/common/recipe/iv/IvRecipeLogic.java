/*
 * A recipe logic of this mod's own that paid acceleration can move on directly: accelerateTick
 * counts one tick of progress on the working recipe and finishes it once the progress reaches the
 * duration. It reports false when nothing is working, so the step's payment is refunded.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;

public class IvRecipeLogic extends RecipeLogic {
    public IvRecipeLogic(IRecipeLogicMachine machine) {
        super(machine);
    }

    public boolean accelerateTick() {
        if (!isWorking() || lastRecipe == null || progress >= duration) return false;
        if (++progress >= duration) onRecipeFinish();
        return true;
    }
}
