// Stand-in for gtlcore's LongIngredient: only the members this mod uses.
package org.gtlcore.gtlcore.api.recipe.ingredient;

import net.minecraft.world.item.crafting.Ingredient;

public class LongIngredient extends Ingredient {
    private final Ingredient inner;
    private final long actualAmount;

    public LongIngredient(Ingredient inner, long actualAmount) {
        this.inner = inner;
        this.actualAmount = actualAmount;
    }

    public long getActualAmount() { return actualAmount; }
}
