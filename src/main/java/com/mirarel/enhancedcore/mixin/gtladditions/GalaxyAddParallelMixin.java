/*
 * Lifts the parallel limits inside calculateParallels of both multiple-recipe logic classes when
 * GalaxyLinks.unlimited reports the machine as unlimited. One hook replaces the result of the
 * getMaxParallel call, and the other replaces the first long local stored in the method. For
 * machines without the flag, both pass the original value through.
 */
package com.mirarel.enhancedcore.mixin.gtladditions;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyLinks;
import com.gtladd.gtladditions.api.machine.logic.GTLAddMultipleRecipesLogic;
import com.gtladd.gtladditions.api.machine.logic.MutableRecipesLogic;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = {GTLAddMultipleRecipesLogic.class, MutableRecipesLogic.class}, remap = false)
public abstract class GalaxyAddParallelMixin {

    @ModifyExpressionValue(
            method = "calculateParallels",
            at = @At(value = "INVOKE", target = "Lorg/gtlcore/gtlcore/api/machine/multiblock/ParallelMachine;getMaxParallel()I"),
            require = 1)
    private int galaxy$parallel(int original) {
        // The cast through Object reaches the logic instance, and a machine that is not a
        // WorkableElectricMultiblockMachine always keeps the original value.
        return ((RecipeLogic) (Object) this).getMachine() instanceof WorkableElectricMultiblockMachine m &&
                GalaxyLinks.unlimited(m) ? Integer.MAX_VALUE : original;
    }

    // 4611686014132420609 is Integer.MAX_VALUE squared
    @ModifyVariable(
            method = "calculateParallels",
            at = @At(value = "STORE", ordinal = 0),
            ordinal = 0,
            require = 1)
    private long galaxy$budget(long original) {
        // (2^31 − 1)² = 2^62 − 2^32 + 1, which still fits in a long.
        return ((RecipeLogic) (Object) this).getMachine() instanceof WorkableElectricMultiblockMachine m &&
                GalaxyLinks.unlimited(m) ? 4611686014132420609L : original;
    }
}
