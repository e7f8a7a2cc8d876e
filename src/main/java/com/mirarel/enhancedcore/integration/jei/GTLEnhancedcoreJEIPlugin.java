/*
 * Adds the FTB Quests hover handler when both FTB mods are loaded, gives lamp block items
 * stack-based subtypes, lists eight stacks per lamp item as extra ingredients, and marks the large
 * furnace as a smelting catalyst.
 */
package com.mirarel.enhancedcore.integration.jei;

import com.gregtechceu.gtceu.api.item.LampBlockItem;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.mirarel.enhancedcore.common.item.LampConfiguration;
import com.mirarel.enhancedcore.common.machine.GTLEnhancedcoreMachines;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

@JeiPlugin
public class GTLEnhancedcoreJEIPlugin implements IModPlugin {
    /**
     * JEI identifies the plugin by this id, so it must stay stable.
     */
    private static final ResourceLocation UID = new ResourceLocation("gtl_enhancedcore", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // Checked before FtbQuestItemGuiHandler is touched, because that class refers to FTB
        // Library and FTB Quests types that cannot load without both mods.
        if (ModList.get().isLoaded("ftbquests") && ModList.get().isLoaded("ftblibrary")) {
            FtbQuestItemGuiHandler.register(registration);
        }
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        for (var item : ForgeRegistries.ITEMS) {
            // Every LampBlockItem gets the same interpreter, so JEI treats stacks with different
            // LampConfiguration.subtype results as separate entries.
            if (item instanceof LampBlockItem) {
                registration.registerSubtypeInterpreter(item, (stack, context) -> LampConfiguration.subtype(stack));
            }
        }
    }

    @Override
    public void registerExtraIngredients(IExtraIngredientRegistration registration) {
        List<ItemStack> lamps = new ArrayList<>();
        for (var item : ForgeRegistries.ITEMS) {
            if (item instanceof LampBlockItem lampItem) {
                // Indices 0 through 7 give eight stacks per lamp item; all stacks are gathered
                // first and added in a single call.
                for (int index = 0; index < 8; index++) {
                    lamps.add(lampItem.getBlock().getStackFromIndex(index));
                }
            }
        }

        registration.addExtraItemStacks(lamps);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        MultiblockMachineDefinition largeFurnace = GTLEnhancedcoreMachines.getLargeFurnace();
        // A null definition skips the catalyst instead of failing.
        if (largeFurnace != null) {
            registration.addRecipeCatalyst(largeFurnace.asStack(), RecipeTypes.SMELTING);
        }
    }
}
