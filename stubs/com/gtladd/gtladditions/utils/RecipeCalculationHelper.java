// Stand-in for GTL Additions' RecipeCalculationHelper: only the members this mod uses.
package com.gtladd.gtladditions.utils;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.api.recipe.ingredient.FluidIngredient;
import com.gregtechceu.gtceu.api.recipe.ingredient.SizedIngredient;
import com.lowdragmc.lowdraglib.side.fluid.FluidStack;

import java.util.List;

import net.minecraft.world.item.crafting.Ingredient;

import org.gtlcore.gtlcore.api.recipe.ingredient.LongIngredient;

public final class RecipeCalculationHelper {
    public static final RecipeCalculationHelper INSTANCE = new RecipeCalculationHelper();

    private RecipeCalculationHelper() {}

    /**
     * A copy whose contents are scaled by the multiplier, but for those never consumed (chance 0). An
     * amount past its type's range throws ArithmeticException.
     */
    public GTRecipe multipleRecipe(GTRecipe recipe, long multiplier) {
        GTRecipe copy = recipe.copy();
        for (var contents : List.of(copy.inputs, copy.outputs, copy.tickInputs, copy.tickOutputs)) {
            contents.replaceAll((capability, list) -> list.stream().map(content -> content.chance == 0 ? content
                    : new Content(scale(content.content, multiplier), content.chance, content.maxChance,
                    content.tierChanceBoost, content.slotName, content.uiName)).toList());
        }
        return copy;
    }

    private static Object scale(Object content, long multiplier) {
        if (content instanceof Long amount) return Math.multiplyExact(amount, multiplier);
        if (content instanceof LongIngredient ingredient)
            return new LongIngredient(ingredient.getInner(), Math.multiplyExact(ingredient.getActualAmount(), multiplier));
        if (content instanceof SizedIngredient ingredient)
            return new SizedIngredient(ingredient.getInner(), Math.toIntExact(Math.multiplyExact(ingredient.getAmount(), multiplier)));
        if (content instanceof Ingredient ingredient) return new SizedIngredient(ingredient, Math.toIntExact(multiplier));
        if (content instanceof FluidIngredient fluid) return FluidIngredient.of(FluidStack.create(fluid.getStacks()[0].getFluid(),
                Math.multiplyExact(fluid.getAmount(), multiplier)));
        return content;
    }
}
