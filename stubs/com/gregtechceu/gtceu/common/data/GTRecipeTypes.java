// Stand-in for GTCEu's GTRecipeTypes: only the members this mod uses. register() puts a new type
// into GTRegistries.RECIPE_TYPES under the gtceu namespace, as GTCEu does for addons.
package com.gregtechceu.gtceu.common.data;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.registry.GTRegistries;

public final class GTRecipeTypes {
    public static final String ELECTRIC = "electric";
    public static final String MULTIBLOCK = "multiblock";
    public static final GTRecipeType FURNACE_RECIPES = register("electric_furnace", ELECTRIC);

    private GTRecipeTypes() {}

    public static GTRecipeType register(String name, String group) {
        GTRecipeType type = new GTRecipeType(GTCEu.id(name), group);
        return GTRegistries.RECIPE_TYPES.register(type.registryName, type);
    }
}
