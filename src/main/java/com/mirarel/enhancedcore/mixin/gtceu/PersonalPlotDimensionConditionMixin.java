/*
 * Lets recipes gated to one dimension also pass inside personal plot levels. After
 * DimensionCondition.test returns, a failed result becomes true only when three things hold: the
 * required dimension equals the location of Level.f_46428_, the machine's level has dimension type
 * BuiltinDimensionTypes.f_223538_, and PersonalPlotWorlds reports that level as a registered
 * personal one.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.common.recipe.condition.DimensionCondition;
import com.mirarel.enhancedcore.common.world.personalplot.PersonalPlotWorlds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DimensionCondition.class, remap = false)
public abstract class PersonalPlotDimensionConditionMixin {

    /**
     * Shadowed so the injected code can read the dimension this condition requires.
     */
    @Shadow
    private ResourceLocation dimension;

    /**
     * require and allow of 1 make mixin application fail unless exactly one return point in test
     * is matched.
     */
    @Inject(method = "test", at = @At("RETURN"), cancellable = true, remap = false, require = 1, allow = 1)
    private void enhanced$personalOverworld(GTRecipe recipe, RecipeLogic recipeLogic, CallbackInfoReturnable<Boolean> callback) {
        // Passing results are never changed; only conditions naming that specific dimension are
        // reconsidered.
        if (callback.getReturnValueZ() || !Level.f_46428_.m_135782_().equals(this.dimension)) {
            return;
        }
        // A null level leaves the failed result in place.
        Level level = recipeLogic.getMachine().self().getLevel();
        if (level != null && BuiltinDimensionTypes.f_223538_.equals(level.m_220362_()) && PersonalPlotWorlds.isRegisteredPersonalLevel(level)) {
            callback.setReturnValue(true);
        }
    }
}
