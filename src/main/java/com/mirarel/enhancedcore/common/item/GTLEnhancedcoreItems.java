/*
 * Registers this mod's items once register(bus) attaches the deferred register to the mod bus:
 * the pattern generator, a single-stack GTCEu component item driven by
 * PatternGeneratorBehavior.INSTANCE, and the plot world controller.
 */
package com.mirarel.enhancedcore.common.item;

import com.gregtechceu.gtceu.api.item.ComponentItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class GTLEnhancedcoreItems {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, "gtl_enhancedcore");
    public static final RegistryObject<ComponentItem> PATTERN_GENERATOR = ITEMS.register("pattern_generator", () -> {
        ComponentItem item = ComponentItem.create(new Item.Properties().m_41487_(1));
        item.attachComponents(PatternGeneratorBehavior.INSTANCE);
        return item;
    });
    public static final RegistryObject<PlotWorldControllerItem> PLOT_WORLD_CONTROLLER =
            ITEMS.register("plot_world_controller", () -> new PlotWorldControllerItem(new Item.Properties()));

    private GTLEnhancedcoreItems() {}

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
