/*
 * Checks the constructor-tail hook of SpaceProbeRecipeNoCWUMixin. For the space probe surface
 * reception recipe type, the hook removes CWU from both input maps and clears the
 * duration_is_total_cwu flag. It does this without changing the map or tag it was given, which the
 * test confirms by checking the originals afterwards. For any other recipe type the same map and
 * tag instances stay in place. The built helper fills the recipe fields and then calls the private
 * hook directly.
 */
package com.mirarel.enhancedcore.mixin.gtlcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gregtechceu.gtceu.api.capability.recipe.CWURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.content.Content;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.gtlcore.gtlcore.common.data.GTLRecipeTypes;
import org.junit.jupiter.api.Test;

class GalSpaceProbeRecipeTest {
    /** Runs the constructor-tail hook on a recipe of the given type. */
    static SpaceProbeRecipeNoCWUMixin built(GTRecipeType type, Map<RecipeCapability<?>, List<Content>> inputs, CompoundTag data)
            throws Exception {
        SpaceProbeRecipeNoCWUMixin recipe = new SpaceProbeRecipeNoCWUMixin() {};
        recipe.recipeType = type;
        recipe.inputs = inputs;
        // inputs and tickInputs start as one shared map, so any edit in place would show up in the
        // caller's map.
        recipe.tickInputs = inputs;
        recipe.data = data;
        Method hook = SpaceProbeRecipeNoCWUMixin.class.getDeclaredMethod("gtlcore$removeCWUForSpaceProbes",
                org.spongepowered.asm.mixin.injection.callback.CallbackInfo.class);
        hook.setAccessible(true);
        // The cast to Object passes null as the single CallbackInfo argument instead of as a null
        // varargs array.
        hook.invoke(recipe, (Object) null);
        return recipe;
    }

    @Test
    void spaceProbeReceiverRecipesLoseTheirComputation() throws Exception {
        Map<RecipeCapability<?>, List<Content>> inputs = new HashMap<>();
        inputs.put(CWURecipeCapability.CAP, List.of(new Content(16, 10000, 10000, 0, null, null)));
        inputs.put(EURecipeCapability.CAP, List.of(new Content(30L, 10000, 10000, 0, null, null)));
        CompoundTag data = new CompoundTag();
        data.m_128379_("duration_is_total_cwu", true);
        SpaceProbeRecipeNoCWUMixin probe = built(GTLRecipeTypes.SPACE_PROBE_SURFACE_RECEPTION_RECIPES, inputs, data);
        // Only EU remains in inputs, and CWU is gone from tickInputs as well.
        assertEquals(List.of(EURecipeCapability.CAP), List.copyOf(probe.inputs.keySet()));
        assertFalse(probe.tickInputs.containsKey(CWURecipeCapability.CAP));
        assertFalse(probe.data.m_128471_("duration_is_total_cwu"));
        // The caller's map still has both entries and its tag still has the flag, so the hook
        // replaced them rather than editing them.
        assertEquals(2, inputs.size());
        assertTrue(data.m_128471_("duration_is_total_cwu"));

        // An assembler recipe keeps the exact map and tag instances it was given.
        SpaceProbeRecipeNoCWUMixin other = built(new GTRecipeType(new ResourceLocation("gtceu:assembler"), "electric"), inputs, data);
        assertSame(inputs, other.inputs);
        assertSame(data, other.data);
    }
}
