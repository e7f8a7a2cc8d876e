/*
 * This mod's GTCEu add-on: GTCEu finds it by its @GTAddon annotation and asks it for the recipes it
 * adds. The one recipe is the extreme reactor's: it burns the fuel that ExtremeReactorFuel names,
 * in the amount and for the run length given there, and puts out the reactor's EU/t meanwhile.
 */
package com.mirarel.enhancedcore.common.data;

import com.gregtechceu.gtceu.api.addon.GTAddon;
import com.gregtechceu.gtceu.api.addon.IGTAddon;
import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;
import com.lowdragmc.lowdraglib.side.fluid.FluidStack;
import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.common.recipe.ExtremeReactorFuel;
import com.mirarel.enhancedcore.common.recipe.ExtremeReactorValues;

import java.util.function.Consumer;

import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

@GTAddon
public final class GTLEnhancedcoreGTAddon implements IGTAddon {

    @Override
    public GTRegistrate getRegistrate() {
        return GTLEnhancedcore.REGISTRATE;
    }

    @Override
    public void initializeAddon() {}

    @Override
    public String addonModId() {
        return "gtl_enhancedcore";
    }

    @Override
    public void addRecipes(Consumer<FinishedRecipe> provider) {
        // A negative EU/t is the recipe's EU output, which the reactor sends to its owner's network.
        GTLEnhancedcoreRecipeTypes.EXTREME_REACTOR.recipeBuilder(GTLEnhancedcore.id("extreme_reactor_fuel"))
                .inputFluids(FluidStack.create(ForgeRegistries.FLUIDS.getValue(new ResourceLocation(ExtremeReactorFuel.FLUID_ID)),
                        ExtremeReactorValues.fuelAmountMb()))
                .duration(ExtremeReactorValues.durationTicks())
                .EUt(-ExtremeReactorValues.generationEut())
                .save(provider);
    }
}
