/*
 * Handles Forge's missing-mapping event for the gtl_enhancedcore namespace. It walks the item,
 * block and block-entity-type registries in that order. In each one it remaps only entries whose
 * path is integrated_universal_factory, pointing them at the matching object of a single
 * definition that is looked up once. Every other entry is left for Forge's default handling.
 */
package com.mirarel.enhancedcore.common.event;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.mirarel.enhancedcore.common.machine.GTLEnhancedcoreMachines;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.MissingMappingsEvent;

/**
 * Remaps missing {@code integrated_universal_factory} item, block and block-entity ids to the
 * current integrated universal factory machine definition, if that definition is available.
 */
@Mod.EventBusSubscriber(modid = "gtl_enhancedcore")
public final class RetiredFactoryMappings {

    private RetiredFactoryMappings() {}

    @SubscribeEvent
    public static void remap(MissingMappingsEvent event) {
        // This is looked up once per event. When it is null, all three loops still run but remap
        // nothing.
        MultiblockMachineDefinition factory = GTLEnhancedcoreMachines.getIntegratedUniversalFactory();

        for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(Registries.ITEM, "gtl_enhancedcore")) {
            // Only the path is compared, because getMappings already limits entries to the
            // gtl_enhancedcore namespace.
            if (factory != null && mapping.getKey().getPath().equals("integrated_universal_factory")) {
                mapping.remap(factory.getItem());
            }
        }
        for (MissingMappingsEvent.Mapping<Block> mapping : event.getMappings(Registries.BLOCK, "gtl_enhancedcore")) {
            if (factory != null && mapping.getKey().getPath().equals("integrated_universal_factory")) {
                mapping.remap(factory.getBlock());
            }
        }
        for (MissingMappingsEvent.Mapping<BlockEntityType<?>> mapping : event.getMappings(
                Registries.BLOCK_ENTITY_TYPE, "gtl_enhancedcore")) {
            if (factory != null && mapping.getKey().getPath().equals("integrated_universal_factory")) {
                mapping.remap(factory.getBlockEntityType());
            }
        }
    }
}
