/*
 * Looks up the blocks that machine definitions and structure patterns name by id. The blocks come
 * from other mods (gtlcore, gtceu, kubejs), so a missing one is a broken install: the lookup fails
 * loudly with the id rather than building a pattern that can never form.
 */
package com.mirarel.enhancedcore.common.registration;

import com.gregtechceu.gtceu.api.pattern.Predicates;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public final class MachineRegistrationSupport {

    private MachineRegistrationSupport() {}

    public static Block requiredBlockBlock(String id) {
        ResourceLocation key = new ResourceLocation(id);
        // getValue falls back to a default entry for unknown ids, so presence is checked by key.
        if (!ForgeRegistries.BLOCKS.getKeys().contains(key)) {
            throw new IllegalStateException("Required block is not registered: " + id);
        }
        return ForgeRegistries.BLOCKS.getValue(key);
    }

    public static TraceabilityPredicate requiredBlock(String id) {
        return Predicates.blocks(requiredBlockBlock(id));
    }
}
