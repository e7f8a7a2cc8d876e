// Stand-in for GTCEu's ItemRecipeCapability: only the members this mod uses.
package com.gregtechceu.gtceu.api.capability.recipe;

import net.minecraft.world.item.crafting.Ingredient;

public class ItemRecipeCapability extends RecipeCapability<Ingredient> {
    public static final ItemRecipeCapability CAP = new ItemRecipeCapability();

    protected ItemRecipeCapability() {
        super("item");
    }
}
