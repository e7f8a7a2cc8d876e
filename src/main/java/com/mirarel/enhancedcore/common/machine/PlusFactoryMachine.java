/*
 * The integrated universal factory: an electric multiblock whose recipe logic retries a search that
 * started nothing (PlusFactoryRecipeLogic) instead of waiting for an input change.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.mirarel.enhancedcore.common.recipe.PlusFactoryRecipeLogic;

public class PlusFactoryMachine extends WorkableElectricMultiblockMachine {

    public PlusFactoryMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }

    @Override
    protected RecipeLogic createRecipeLogic(Object... args) {
        return new PlusFactoryRecipeLogic(this);
    }
}
