// Stand-in for GTCEu's DimensionCondition: a recipe runs only in the level of its dimension.
package com.gregtechceu.gtceu.common.recipe.condition;

import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class DimensionCondition extends RecipeCondition {
    private ResourceLocation dimension;

    public DimensionCondition(ResourceLocation dimension) {
        this.dimension = dimension;
    }

    public boolean test(GTRecipe recipe, RecipeLogic recipeLogic) {
        Level level = recipeLogic.getMachine().self().getLevel();
        return level != null && level.m_46472_().m_135782_().equals(dimension);
    }
}
