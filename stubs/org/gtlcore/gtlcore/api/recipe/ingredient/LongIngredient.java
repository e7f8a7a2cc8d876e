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

    public Ingredient getInner() { return inner; }

    /** getItems: the inner ingredient's items. */
    @Override
    public net.minecraft.world.item.ItemStack[] m_43908_() { return inner.m_43908_(); }
}
