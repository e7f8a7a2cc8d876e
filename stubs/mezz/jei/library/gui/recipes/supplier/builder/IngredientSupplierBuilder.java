// Stand-in for JEI's IngredientSupplierBuilder (the layout builder of its ingredient indexing
// pass): keeps the stacks added to its slots.
package mezz.jei.library.gui.recipes.supplier.builder;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;

public class IngredientSupplierBuilder implements IRecipeLayoutBuilder {
    private final List<ItemStack> stacks = new ArrayList<>();

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role) {
        return new IRecipeSlotBuilder() {
            @Override
            public IRecipeSlotBuilder addItemStack(ItemStack stack) {
                stacks.add(stack);
                return this;
            }
        };
    }

    /** Host side: every stack added, in order. */
    public List<ItemStack> stacks() { return stacks; }
}
