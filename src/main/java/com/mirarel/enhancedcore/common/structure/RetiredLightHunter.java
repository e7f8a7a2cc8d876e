/*
 * Recognises a fixed set of machine ids and supplies a pattern for them built from a gzipped
 * resource. In that pattern 'C' is the controller on the definition's block. '!' is a predicate
 * that rejects every state and offers no preview blocks.
 */
package com.mirarel.enhancedcore.common.structure;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.Predicates;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.lowdragmc.lowdraglib.utils.BlockInfo;

import net.minecraft.resources.ResourceLocation;

/**
 * Keeps the listed machine ids as machines whose structure can never form.
 */
public final class RetiredLightHunter {

    private RetiredLightHunter() {}

    /**
     * matches needs the whole path to fit, so only mk1 to mk4 qualify; mk5 or mk10 do not.
     */
    public static boolean contains(ResourceLocation id) {
        return id != null && id.m_135827_().equals("gtladditions") &&
                (id.m_135815_().equals("light_hunter_space_station") ||
                        id.m_135815_().matches("nexus_satellite_factory_mk[1-4]"));
    }

    public static BlockPattern pattern(MultiblockMachineDefinition definition) {
        return StructurePatterns.start("/data/gtl_enhancedcore/structures/retired_light_hunter.pattern.gz")
                .where('C', Predicates.controller(Predicates.blocks(definition.get())))
                // A cell that never matches keeps the structure from forming
                .where('!', new TraceabilityPredicate(state -> false, () -> new BlockInfo[0]))
                .build();
    }
}
