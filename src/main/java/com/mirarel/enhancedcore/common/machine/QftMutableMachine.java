/*
 * Multiblock machine that always reports 512 extra threads and, whenever its structure forms,
 * switches its recipe logic to running several recipes at once.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gtladd.gtladditions.api.machine.mutable.MutableElectricParallelHatchMultiblockMachine;

public class QftMutableMachine extends MutableElectricParallelHatchMultiblockMachine {

    public static final int CROSS_RECIPE_THREADS = 512;

    public QftMutableMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }

    @Override
    public int getAdditionalThread() {
        return CROSS_RECIPE_THREADS;
    }

    @Override
    public void onStructureFormed() {
        super.onStructureFormed();
        // Set on every formation, so a re-formed structure goes back to multiple-recipe mode.
        this.getRecipeLogic().setUseMultipleRecipes(true);
    }
}
