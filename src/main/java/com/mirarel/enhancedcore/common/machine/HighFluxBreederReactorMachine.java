/*
 * Runs a parallel-hatch multi-recipe machine whose recipe logic uses a fixed base of 512
 * concurrent recipe threads, plus whatever extra threads the machine reports.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gtladd.gtladditions.api.machine.logic.GTLAddMultipleRecipesLogic;
import com.gtladd.gtladditions.api.machine.multiblock.GTLAddWorkableElectricParallelHatchMultipleRecipesMachine;

public final class HighFluxBreederReactorMachine extends GTLAddWorkableElectricParallelHatchMultipleRecipesMachine {
    public static final int CROSS_RECIPE_THREADS = 512;

    public HighFluxBreederReactorMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }

    @Override
    public RecipeLogic createRecipeLogic(Object... args) {
        return new FixedThreadRecipeLogic(this);
    }

    private static final class FixedThreadRecipeLogic extends GTLAddMultipleRecipesLogic {
        private FixedThreadRecipeLogic(GTLAddWorkableElectricParallelHatchMultipleRecipesMachine machine) {
            super(machine);
        }

        @Override
        public int getMultipleThreads() {
            // Adding in long keeps the sum from overflowing int; a negative extra count is treated
            // as zero.
            long total = (long) CROSS_RECIPE_THREADS + Math.max(0, getMachine().getAdditionalThread());
            // Clamps to [1, Integer.MAX_VALUE]; with 8 additional threads this returns 520.
            return (int) Math.max(1L, Math.min(Integer.MAX_VALUE, total));
        }
    }
}
