/*
 * Exposes the getRecipeCheck and getBeforeWorking methods of GTLAddMultipleRecipesLogic through
 * invokers, so code elsewhere can cast a logic instance to this interface and obtain its recipe
 * check and before-working predicate.
 */
package com.mirarel.enhancedcore.mixin.gtlcore;

import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gtladd.gtladditions.api.machine.logic.GTLAddMultipleRecipesLogic;

import java.util.function.BiPredicate;
import java.util.function.Predicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = GTLAddMultipleRecipesLogic.class, remap = false)
public interface IvNativeAddMultipleAccessor {

    @Invoker("getRecipeCheck")
    BiPredicate<GTRecipe, IRecipeLogicMachine> iv$addRecipeCheck();

    @Invoker("getBeforeWorking")
    Predicate<IRecipeLogicMachine> iv$addBeforeWorking();
}
