// Stand-in for GTCEu's GTRecipeType: only the members this mod uses.
package com.gregtechceu.gtceu.api.recipe;

import net.minecraft.resources.ResourceLocation;

public class GTRecipeType {
    public final ResourceLocation registryName;
    public final String group;

    private final com.gregtechceu.gtceu.api.recipe.lookup.GTRecipeLookup lookup = new com.gregtechceu.gtceu.api.recipe.lookup.GTRecipeLookup();

    public com.gregtechceu.gtceu.api.recipe.lookup.GTRecipeLookup getLookup() { return lookup; }

    /**
     * A fresh builder holding only the id and this type, whereas GTCEu's recipeBuilder copies the
     * type's template builder along with the values preset on it.
     */
    public com.gregtechceu.gtceu.data.recipe.builder.GTRecipeBuilder recipeBuilder(ResourceLocation id) {
        return new com.gregtechceu.gtceu.data.recipe.builder.GTRecipeBuilder(id, this);
    }

    public GTRecipeType(ResourceLocation registryName, String group) {
        this.registryName = registryName;
        this.group = group;
    }

    private final java.util.List<ICustomRecipeLogic> customRecipeLogicRunners = new java.util.ArrayList<>();

    public java.util.List<ICustomRecipeLogic> getCustomRecipeLogicRunners() { return customRecipeLogicRunners; }

    public interface ICustomRecipeLogic {
        GTRecipe createCustomRecipe(com.gregtechceu.gtceu.api.capability.recipe.IRecipeCapabilityHolder holder);
    }
}
