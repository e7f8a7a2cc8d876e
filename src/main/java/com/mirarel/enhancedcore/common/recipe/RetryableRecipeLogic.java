/*
 * Recipe logic that does not go to sleep after a search that started nothing. GTCEu's logic waits
 * for an input change before it searches again; this one marks the last recipe dirty after such a
 * search, so the next tick tries again.
 */
package com.mirarel.enhancedcore.common.recipe;

import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;

public class RetryableRecipeLogic extends RecipeLogic {

    public RetryableRecipeLogic(IRecipeLogicMachine machine) {
        super(machine);
    }

    @Override
    public void findAndHandleRecipe() {
        super.findAndHandleRecipe();
        if (!isWorking()) {
            markLastRecipeDirty();
        }
    }
}
