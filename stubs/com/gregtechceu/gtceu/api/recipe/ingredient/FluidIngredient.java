// Stand-in for GTCEu's FluidIngredient: only the members this mod uses, and the stacks it was made of.
package com.gregtechceu.gtceu.api.recipe.ingredient;

import com.lowdragmc.lowdraglib.side.fluid.FluidStack;

public class FluidIngredient {
    private long amount;
    private FluidStack[] stacks = new FluidStack[0];

    /** Host side: GTRecipeBuilder.inputFluids makes its ingredients so. */
    public static FluidIngredient of(FluidStack stack) {
        FluidIngredient ingredient = new FluidIngredient();
        ingredient.stacks = new FluidStack[] {stack};
        ingredient.amount = stack.getAmount();
        return ingredient;
    }

    public FluidStack[] getStacks() { return stacks; }

    public long getAmount() { return amount; }

}
