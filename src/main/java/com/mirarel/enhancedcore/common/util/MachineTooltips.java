/*
 * Builds the item tooltips of machine definitions. A tooltip shows the line
 * tooltip.gtl_enhancedcore.<name>, then one line per extra translation key with its format
 * arguments (keys in sorted order), then GTCEu's line that lists the accepted recipe types.
 */
package com.mirarel.enhancedcore.common.util;

import com.gregtechceu.gtceu.api.recipe.GTRecipeType;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class MachineTooltips {

    private MachineTooltips() {}

    public static BiConsumer<ItemStack, List<Component>> create(String name) {
        return create(name, Map.of());
    }

    public static BiConsumer<ItemStack, List<Component>> create(String name, GTRecipeType... types) {
        return create(name, Map.of(), types);
    }

    public static BiConsumer<ItemStack, List<Component>> create(String name, Map<String, Object[]> formatArgs,
                                                                GTRecipeType... types) {
        // Copied once, so later changes to the caller's map or array do not reach the tooltip.
        Map<String, Object[]> lines = new TreeMap<>(formatArgs);
        Object[] typeNames = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            typeNames[i] = Component.m_237115_(types[i].registryName.m_135827_() + "." + types[i].registryName.m_135815_());
        }
        return (stack, tooltip) -> {
            tooltip.add(Component.m_237115_("tooltip.gtl_enhancedcore." + name));
            lines.forEach((key, args) -> tooltip.add(Component.m_237110_(key, args)));
            if (typeNames.length > 0) {
                tooltip.add(Component.m_237110_("gtceu.machine.available_recipe_map_" + typeNames.length + ".tooltip", typeNames));
            }
        };
    }
}
