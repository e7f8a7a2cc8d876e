/*
 * Multiple-recipe electric machine whose recipe logic gets its energy factor, duration factor and
 * thread count from fixed constants, not from machine state. createRecipeLogic builds the private
 * logic subclass for this machine and applies both factors before returning it.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gtladd.gtladditions.api.machine.logic.GTLAddMultipleRecipesLogic;
import com.gtladd.gtladditions.api.machine.multiblock.GTLAddWorkableElectricParallelHatchMultipleRecipesMachine;

/**
 * 电压倍率 ×256，时间倍率 /4，固定 128 条跨配方线程。
 */
public final class StarCoreStripperMachine extends GTLAddWorkableElectricParallelHatchMultipleRecipesMachine {

    public static final int CROSS_RECIPE_THREADS = 128;
    public static final double ENERGY_MULTIPLIER = 256.0D;
    public static final double DURATION_MULTIPLIER = 0.25D;

    public StarCoreStripperMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }

    public RecipeLogic createRecipeLogic(Object... args) {
        FixedThreadRecipeLogic logic = new FixedThreadRecipeLogic(this);
        // Energy factor goes first and duration factor second, matching the class comment's
        // voltage ×256 and time /4.
        logic.setReduction(ENERGY_MULTIPLIER, DURATION_MULTIPLIER);
        return logic;
    }

    /**
     * Private, so createRecipeLogic is the only place that builds it; its only change is the
     * thread count.
     */
    private static final class FixedThreadRecipeLogic extends GTLAddMultipleRecipesLogic {

        private FixedThreadRecipeLogic(GTLAddWorkableElectricParallelHatchMultipleRecipesMachine machine) {
            super(machine);
        }

        @Override
        public int getMultipleThreads() {
            // Always the constant, whatever the machine's hatches or tier.
            return CROSS_RECIPE_THREADS;
        }
    }
}
