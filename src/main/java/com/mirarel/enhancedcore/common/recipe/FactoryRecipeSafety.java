/*
 * Rejects recipes whose numbers cannot be run: a non-positive duration, a negative input EU/t, a
 * non-positive item or fluid amount on either side, or computation totals that cannot be read or
 * overflow a long. It returns false at the first failed check. The batching code runs each merged
 * trial recipe through it before accepting it.
 */
package com.mirarel.enhancedcore.common.recipe;

import com.gregtechceu.gtceu.api.capability.recipe.CWURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.FluidRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeHelper;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.api.recipe.ingredient.FluidIngredient;
import com.gregtechceu.gtceu.api.recipe.ingredient.SizedIngredient;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.crafting.Ingredient;

import org.gtlcore.gtlcore.api.machine.computation.ComputationAmounts;
import org.gtlcore.gtlcore.api.recipe.ingredient.LongIngredient;

public final class FactoryRecipeSafety {

    private FactoryRecipeSafety() {}

    public static boolean valid(final GTRecipe recipe) {
        if (recipe.duration <= 0 || RecipeHelper.getInputEUt(recipe) < 0) {
            return false;
        }

        // Item and fluid amounts are checked on inputs and outputs only; per-tick contents are
        // not.
        for (final Map<RecipeCapability<?>, List<Content>> sides : List.of(recipe.inputs, recipe.outputs)) {
            for (final Content content : sides.getOrDefault(ItemRecipeCapability.CAP, List.of())) {
                final Ingredient ingredient = ItemRecipeCapability.CAP.of(content.content);
                final long amount;
                // Long ingredients report their actual amount and sized ones their count. Any
                // other ingredient counts as one, so it never fails this check.
                if (ingredient instanceof LongIngredient longIngredient) {
                    amount = longIngredient.getActualAmount();
                } else if (ingredient instanceof SizedIngredient sized) {
                    amount = sized.getAmount();
                } else {
                    amount = 1L;
                }
                if (amount <= 0) {
                    return false;
                }
            }
            for (final Content content : sides.getOrDefault(FluidRecipeCapability.CAP, List.of())) {
                final FluidIngredient fluid = FluidRecipeCapability.CAP.of(content.content);
                if (fluid.getAmount() <= 0) {
                    return false;
                }
            }
        }

        // computation totals must be readable and must not overflow
        try {
            // Each side's total is summed separately and then thrown away; only whether the sum
            // completes matters. addExact throws on overflow, so two contents of Long.MAX_VALUE
            // fail, and any IllegalArgumentException from reading a content also fails.
            for (final Map<RecipeCapability<?>, List<Content>> sides : List.of(recipe.inputs, recipe.outputs,
                    recipe.tickInputs, recipe.tickOutputs)) {
                long computation = 0L;
                for (final Content content : sides.getOrDefault(CWURecipeCapability.CAP, List.of())) {
                    computation = Math.addExact(computation, ComputationAmounts.read(content.content));
                }
            }
            return true;
        } catch (final IllegalArgumentException | ArithmeticException ignored) {
            return false;
        }
    }
}
