// Stand-in for GTCEu's GTRecipeBuilder: only the members this mod uses. It keeps what is set in the
// recipe it builds (a negative EU/t is an EU output, as in GTCEu; each content is certain, chance 10000 of
// 10000) and save() hands that recipe on.
package com.gregtechceu.gtceu.data.recipe.builder;

import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.FluidRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.api.recipe.ingredient.FluidIngredient;
import com.gregtechceu.gtceu.api.recipe.ingredient.SizedIngredient;
import com.lowdragmc.lowdraglib.side.fluid.FluidStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GTRecipeBuilder {
    private final GTRecipe recipe;

    public GTRecipeBuilder(ResourceLocation id, GTRecipeType recipeType) {
        recipe = new GTRecipe(id);
        recipe.recipeType = recipeType;
    }

    public GTRecipeBuilder inputFluids(FluidStack... inputs) {
        for (FluidStack input : inputs) add(recipe.inputs, FluidRecipeCapability.CAP, FluidIngredient.of(input));
        return this;
    }

    /** Host side. */
    public GTRecipeBuilder inputItems(ItemStack... inputs) {
        for (ItemStack input : inputs) add(recipe.inputs, ItemRecipeCapability.CAP, SizedIngredient.create(input));
        return this;
    }

    /** Host side. */
    public GTRecipeBuilder outputItems(ItemStack... outputs) {
        for (ItemStack output : outputs) add(recipe.outputs, ItemRecipeCapability.CAP, SizedIngredient.create(output));
        return this;
    }

    public GTRecipeBuilder duration(int duration) {
        recipe.duration = duration;
        return this;
    }

    public GTRecipeBuilder EUt(long eu) {
        add(eu < 0 ? recipe.tickOutputs : recipe.tickInputs, EURecipeCapability.CAP, Math.abs(eu));
        return this;
    }

    private static void add(Map<RecipeCapability<?>, List<Content>> contents, RecipeCapability<?> capability, Object content) {
        contents.computeIfAbsent(capability, c -> new ArrayList<>()).add(new Content(content, 10000, 10000, 0, null, null));
    }

    public void save(Consumer<net.minecraft.data.recipes.FinishedRecipe> consumer) {
        consumer.accept(new FinishedRecipe(recipe));
    }

    /** The recipe as handed on; host side: GTCEu's recipe loading reads the recipe back from it. */
    public record FinishedRecipe(GTRecipe recipe) implements net.minecraft.data.recipes.FinishedRecipe {}
}
