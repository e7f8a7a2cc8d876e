// Stand-in for gtlcore's MultipleRecipesLogic: only the members this mod uses.
package org.gtlcore.gtlcore.common.machine.trait;

import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;

public class MultipleRecipesLogic extends RecipeLogic {
    public MultipleRecipesLogic(IRecipeLogicMachine machine) {
        super(machine);
    }
}
