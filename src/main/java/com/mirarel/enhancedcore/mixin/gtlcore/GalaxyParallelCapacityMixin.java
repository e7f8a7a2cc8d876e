/*
 * Routes the parallel budget of MultipleRecipesLogic through GalaxyLinks.batchBudget, both in the
 * normal recipe search and in the wireless search added by another mixin. Each hook rewrites a
 * long local at its first store, so every later use in the method sees the adjusted value.
 */
package com.mirarel.enhancedcore.mixin.gtlcore;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyLinks;

import org.gtlcore.gtlcore.common.machine.trait.MultipleRecipesLogic;
import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = MultipleRecipesLogic.class, remap = false, priority = 1300)
public abstract class GalaxyParallelCapacityMixin {

    /**
     * Targets the second long local of getRecipe (ordinal 1) at its first store.
     */
    @ModifyVariable(
            method = "getRecipe",
            at = @At(value = "STORE", ordinal = 0),
            ordinal = 1,
            require = 1
    )
    private long galaxy$capacity(long original) {
        // The cast fails with ClassCastException if the logic's machine is not a
        // WorkableElectricMultiblockMachine.
        return GalaxyLinks.batchBudget(
                (WorkableElectricMultiblockMachine) ((RecipeLogic) (Object) this).getMachine(),
                original);
    }

    /**
     * Dynamic marks gtladditions$getWirelessRecipe as a method added by the named mixin. Here the
     * first long local is adjusted, and require = 1 makes loading fail if that method or store is
     * not found.
     */
    @Dynamic("com.gtladd.gtladditions.mixin.gtlcore.machine.trait.MultipleRecipesLogicMixin")
    @ModifyVariable(
            method = "gtladditions$getWirelessRecipe",
            at = @At(value = "STORE", ordinal = 0),
            ordinal = 0,
            require = 1
    )
    private long galaxy$wirelessCapacity(long original) {
        return galaxy$capacity(original);
    }
}
