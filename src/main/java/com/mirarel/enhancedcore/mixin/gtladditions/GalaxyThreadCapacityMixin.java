/*
 * Wraps getMultipleThreads in the listed recipe logic classes so that GalaxyLinks.threads gets the
 * final say over the thread count. The original method always runs first, and its result is passed
 * in as the value GalaxyLinks.threads may keep or replace. Logic whose machine is not a
 * WorkableElectricMultiblockMachine returns the original count untouched.
 */
package com.mirarel.enhancedcore.mixin.gtladditions;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyLinks;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = {
        "com.gtladd.gtladditions.api.machine.logic.GTLAddMultipleRecipesLogic",
        "com.gtladd.gtladditions.api.machine.logic.MutableRecipesLogic",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.ApocalypticTorsionQuantumMatrix$Companion$ApocalypticTorsionQuantumMatrixLogic",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.HeartOfTheUniverse$Companion$HeartOfTheUniverseLogic",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.TaixuTurbidArray$Companion$TaixuTurbidArrayLogic"
}, remap = false, priority = 1100)
public abstract class GalaxyThreadCapacityMixin {

    @WrapMethod(method = "getMultipleThreads")
    private int galaxy$threads(Operation<Integer> original) {
        // Calling through the Operation still runs the whole original body, including other
        // mixins' changes to it.
        int threads = original.call();
        return ((RecipeLogic) (Object) this).getMachine() instanceof WorkableElectricMultiblockMachine m ?
                GalaxyLinks.threads(m, threads) : threads;
    }
}
