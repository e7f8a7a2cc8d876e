// Stand-in for JEI's IRecipeCategory: only the members this mod uses.
package mezz.jei.api.recipe.category;

import net.minecraft.resources.ResourceLocation;

public interface IRecipeCategory<T> {
    default mezz.jei.api.recipe.RecipeType<T> getRecipeType() { return null; }

    default ResourceLocation getRegistryName(T recipe) { return null; }
}
