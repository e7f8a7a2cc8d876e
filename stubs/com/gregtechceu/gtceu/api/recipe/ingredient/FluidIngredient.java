// Stand-in for GTCEu's FluidIngredient: only the members this mod uses.
package com.gregtechceu.gtceu.api.recipe.ingredient;

public class FluidIngredient {
    private long amount;

    public long getAmount() { return amount; }

    public void setAmount(long amount) { this.amount = amount; }
}
