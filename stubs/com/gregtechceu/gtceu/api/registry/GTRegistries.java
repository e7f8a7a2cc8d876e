// Stand-in for GTCEu's GTRegistries: only the registries this mod uses.
package com.gregtechceu.gtceu.api.registry;

import com.gregtechceu.gtceu.api.recipe.GTRecipeType;

import net.minecraft.resources.ResourceLocation;

public final class GTRegistries {
    public static final GTRegistry<ResourceLocation, GTRecipeType> RECIPE_TYPES = new GTRegistry<>();

    private GTRegistries() {}
}
