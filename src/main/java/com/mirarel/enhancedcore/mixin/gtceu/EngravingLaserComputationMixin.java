/*
 * Drops computation (CWU) inputs from a recipe's content map whenever a machine accepted by
 * ComputationWaivers.engravingLaserPlant checks or consumes them. The match path and both handle
 * paths pass their map through the same filter, so a recipe that matches without computation is
 * also committed without it. Filtering only the match would let handleRecipe still ask for CWU.
 * Outputs, and holders of any other type, pass through unchanged.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.api.capability.recipe.CWURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeCapabilityHolder;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.mirarel.enhancedcore.common.recipe.ComputationWaivers;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.List;
import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(value = GTRecipe.class, remap = false)
public abstract class EngravingLaserComputationMixin {
    /**
     * require = 2 because matchRecipe reaches matchRecipeContents at exactly two points. Index 2
     * replaces only the map; the other parameters are received only to make the decision.
     */
    @ModifyArg(method =
            "matchRecipe(Lcom/gregtechceu/gtceu/api/capability/recipe/IRecipeCapabilityHolder;Z)Lcom/gregtechceu/gtceu/api/recipe/GTRecipe$ActionResult;",
            at = @At(value = "INVOKE",
                    target = "Lcom/gregtechceu/gtceu/api/recipe/GTRecipe;matchRecipeContents(Lcom/gregtechceu/gtceu/api/capability/recipe/IO;Lcom/gregtechceu/gtceu/api/capability/recipe/IRecipeCapabilityHolder;Ljava/util/Map;Z)Lcom/gregtechceu/gtceu/api/recipe/GTRecipe$ActionResult;"),
            index = 2,
            require = 2,
            allow = 2
    )
    private Map<RecipeCapability<?>, List<Content>> enhanced$freeComputationMatch(
            IO io,
            IRecipeCapabilityHolder holder,
            Map<RecipeCapability<?>, List<Content>> recipeInputs,
            boolean isTick
    ) {
        return enhanced$inputs(io, holder, recipeInputs);
    }

    /**
     * Exactly one injection lands in each of handleRecipeIO and handleTickRecipeIO. Index 3 swaps
     * the content map and leaves the chance caches alone.
     */
    @ModifyArg(method = { "handleRecipeIO", "handleTickRecipeIO" },
            at = @At(value = "INVOKE",
                    target = "Lcom/gregtechceu/gtceu/api/recipe/GTRecipe;handleRecipe(Lcom/gregtechceu/gtceu/api/capability/recipe/IO;Lcom/gregtechceu/gtceu/api/capability/recipe/IRecipeCapabilityHolder;ZLjava/util/Map;Ljava/util/Map;)Z"),
            index = 3,
            require = 2,
            allow = 2
    )
    private Map<RecipeCapability<?>, List<Content>> enhanced$freeComputationCommit(
            IO io,
            IRecipeCapabilityHolder holder,
            boolean isTick,
            Map<RecipeCapability<?>, List<Content>> inputs,
            Map<RecipeCapability<?>, Object2IntMap<?>> chanceCaches
    ) {
        return enhanced$inputs(io, holder, inputs);
    }

    @Unique
    private static Map<RecipeCapability<?>, List<Content>> enhanced$inputs(
            IO io,
            IRecipeCapabilityHolder holder,
            Map<RecipeCapability<?>, List<Content>> inputs
    ) {
        // Output handling, or a holder that is not a WorkableElectricMultiblockMachine, keeps the
        // original map.
        if (io != IO.IN || !(holder instanceof WorkableElectricMultiblockMachine machine)) {
            return inputs;
        }
        // The waiver is decided from the definition id as a string together with isFormed().
        String id = machine.getDefinition().getId().toString();
        return ComputationWaivers.engravingLaserPlant(id, machine.isFormed())
                ? ComputationWaivers.withoutInput(inputs, CWURecipeCapability.CAP)
                : inputs;
    }
}
