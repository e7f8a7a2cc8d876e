// Stand-in for Minecraft's Ingredient: only the members this mod uses, and the stacks it was made of.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class Ingredient {
    private ItemStack[] items = new ItemStack[0];

    /** Host side: of(ItemStack...). */
    public static Ingredient m_43927_(ItemStack... stacks) {
        Ingredient ingredient = new Ingredient();
        ingredient.items = stacks;
        return ingredient;
    }

    /** getItems */
    public ItemStack[] m_43908_() { return items; }
}
