/*
 * Adjusts the first long local stored in calculateParallels of the TaixuTurbidArray and
 * MacroAtomicResonantFragmentStripper recipe logics. The Taixu logic gets (2^31 − 1)² when
 * GalaxyLinks.unlimited holds and keeps its value otherwise. The stripper logic always hands its
 * value to GalaxyLinks.batchBudget, which returns the budget to use.
 */
package com.mirarel.enhancedcore.mixin.gtladditions;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyLinks;
import com.gtladd.gtladditions.common.machine.multiblock.controller.TaixuTurbidArray;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets = {
        "com.gtladd.gtladditions.common.machine.multiblock.controller.TaixuTurbidArray$Companion$TaixuTurbidArrayLogic",
        "com.gtladd.gtladditions.common.machine.multiblock.controller.MacroAtomicResonantFragmentStripper$Companion$MacroAtomicResonantFragmentStripperLogic"
}, remap = false)
public abstract class GalaxySpecialBudgetMixin {

    @ModifyVariable(
            method = "calculateParallels",
            at = @At(value = "STORE", ordinal = 0),
            ordinal = 0,
            require = 1)
    private long galaxy$specialBudget(long original) {
        if (((RecipeLogic) (Object) this).getMachine() instanceof WorkableElectricMultiblockMachine m) {
            // Checking the runtime type of this picks which of the two targets is running.
            if ((Object) this instanceof TaixuTurbidArray.Companion.TaixuTurbidArrayLogic) {
                // Integer.MAX_VALUE squared
                return GalaxyLinks.unlimited(m) ? 4611686014132420609L : original;
            }

            return GalaxyLinks.batchBudget(m, original);
        }
        // Logic whose machine is not a WorkableElectricMultiblockMachine keeps its own value.
        return original;
    }
}
