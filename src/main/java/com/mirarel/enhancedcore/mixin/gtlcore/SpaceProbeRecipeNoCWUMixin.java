/*
 * Strips computation (CWU) requirements from recipes of the two space probe receiver types as each
 * GTRecipe finishes construction. The hook runs at the tail of every constructor, so recipes of
 * other types pass through unchanged and a matching recipe has no CWU input once built.
 */
package com.mirarel.enhancedcore.mixin.gtlcore;

import com.gregtechceu.gtceu.api.capability.recipe.CWURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.content.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

import org.gtlcore.gtlcore.common.data.GTLRecipeTypes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GTRecipe.class, remap = false)
public abstract class SpaceProbeRecipeNoCWUMixin {

    @Shadow(remap = false)
    @Final
    public GTRecipeType recipeType;

    /**
     * Mutable removes the final flag so the injection can assign a new map to this field.
     */
    @Shadow(remap = false)
    @Final
    @Mutable
    public Map<RecipeCapability<?>, List<Content>> inputs;

    @Shadow(remap = false)
    @Final
    @Mutable
    public Map<RecipeCapability<?>, List<Content>> tickInputs;

    @Shadow(remap = false)
    public CompoundTag data;

    @Inject(
            method = "<init>",
            at = @At("TAIL"),
            remap = false
    )
    private void gtlcore$removeCWUForSpaceProbes(CallbackInfo ci) {
        if (recipeType == GTLRecipeTypes.SPACE_COSMIC_PROBE_RECEIVERS_RECIPES
                || recipeType == GTLRecipeTypes.SPACE_PROBE_SURFACE_RECEPTION_RECIPES) {
            if (inputs.containsKey(CWURecipeCapability.CAP)) {
                // The map is copied before the removal, so the map the recipe was built with is
                // left unchanged.
                inputs = new HashMap<>(inputs);
                inputs.remove(CWURecipeCapability.CAP);
            }

            if (tickInputs.containsKey(CWURecipeCapability.CAP)) {
                tickInputs = new HashMap<>(tickInputs);
                tickInputs.remove(CWURecipeCapability.CAP);
            }

            // When the duration_is_total_cwu flag is set, the tag is replaced by a copy with that
            // flag cleared and gtlcore_total_cwu removed, so the original tag object is not
            // edited.
            if (data.m_128471_("duration_is_total_cwu")) {
                data = data.m_6426_();
                data.m_128379_("duration_is_total_cwu", false);
                data.m_128473_("gtlcore_total_cwu");
            }
        }
    }
}
