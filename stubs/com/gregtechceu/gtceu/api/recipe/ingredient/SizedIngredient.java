// Stand-in for GTCEu's SizedIngredient: only the members this mod uses; its items carry its amount.
package com.gregtechceu.gtceu.api.recipe.ingredient;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class SizedIngredient extends Ingredient {
    private final Ingredient inner;
    private final int amount;

    public SizedIngredient(Ingredient inner, int amount) {
        this.inner = inner;
        this.amount = amount;
    }

    public int getAmount() { return amount; }

    public Ingredient getInner() { return inner; }

    /** Host side: GTRecipeBuilder.inputItems and outputItems make their ingredients so. */
    public static SizedIngredient create(ItemStack stack) {
        return new SizedIngredient(Ingredient.m_43927_(stack), stack.m_41613_());
    }

    /** getItems: the inner ingredient's items, each of this amount. */
    @Override
    public ItemStack[] m_43908_() {
        return java.util.Arrays.stream(inner.m_43908_()).map(item -> {
            ItemStack copy = item.m_41777_();
            copy.m_41764_(amount);
            return copy;
        }).toArray(ItemStack[]::new);
    }
}
