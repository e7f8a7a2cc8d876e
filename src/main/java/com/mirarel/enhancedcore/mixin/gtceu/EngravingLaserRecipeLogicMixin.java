/*
 * Before RecipeLogic sets up a recipe on a machine accepted by
 * ComputationWaivers.engravingLaserPlant, swaps in a copy without computation inputs and with the
 * total-CWU duration marker turned off. Other machines pass through unchanged, as do recipes with
 * neither computation inputs nor the duration_is_total_cwu flag.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.api.capability.recipe.CWURecipeCapability;
import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.mirarel.enhancedcore.common.recipe.ComputationWaivers;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = RecipeLogic.class, remap = false)
public abstract class EngravingLaserRecipeLogicMixin {
    @Shadow
    @Final
    protected IRecipeLogicMachine machine;

    @ModifyVariable(method = "setupRecipe", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 1, allow = 1)
    private GTRecipe enhanced$freeComputationRecipe(GTRecipe candidate) {
        if (!(machine instanceof WorkableElectricMultiblockMachine controller)) {
            return candidate;
        }

        String id = controller.getDefinition().getId().toString();
        if (!ComputationWaivers.engravingLaserPlant(id, controller.isFormed())) {
            return candidate;
        }

        // Both per-recipe and per-tick inputs count, and the duration flag alone is enough to
        // trigger the rewrite.
        boolean computationInput = candidate.inputs.containsKey(CWURecipeCapability.CAP)
                || candidate.tickInputs.containsKey(CWURecipeCapability.CAP);
        if (!computationInput && !candidate.data.m_128471_("duration_is_total_cwu")) {
            return candidate;
        }

        // Edits go to the result of copy() and to the tag returned by m_6426_. That tag is
        // assigned to data before the flag is written false and gtlcore_total_cwu is passed to
        // m_128473_, so those writes land on it.
        GTRecipe adjusted = candidate.copy();
        adjusted.inputs.remove(CWURecipeCapability.CAP);
        adjusted.tickInputs.remove(CWURecipeCapability.CAP);
        adjusted.data = adjusted.data.m_6426_();
        adjusted.data.m_128379_("duration_is_total_cwu", false);
        adjusted.data.m_128473_("gtlcore_total_cwu");
        return adjusted;
    }
}
