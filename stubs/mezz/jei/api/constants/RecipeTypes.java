// Stand-in for JEI's RecipeTypes: only the members this mod uses.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.resources.ResourceLocation;

public final class RecipeTypes {
    public static final RecipeType<Object> SMELTING = new RecipeType<>(new ResourceLocation("minecraft", "smelting"), Object.class);

    private RecipeTypes() {}
}
