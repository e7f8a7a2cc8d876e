// Stand-in for GTCEu's SizedIngredient: only the members this mod uses.
package com.gregtechceu.gtceu.api.recipe.ingredient;

import net.minecraft.world.item.crafting.Ingredient;

public class SizedIngredient extends Ingredient {
    private final Ingredient inner;
    private final int amount;

    public SizedIngredient(Ingredient inner, int amount) {
        this.inner = inner;
        this.amount = amount;
    }

    public int getAmount() { return amount; }
}
