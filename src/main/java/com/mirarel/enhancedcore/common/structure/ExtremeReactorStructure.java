/*
 * Builds the extreme reactor's block pattern from a stored pattern resource by binding each
 * pattern character to a block or hatch rule. create drives the StructurePatterns builder. Every
 * single-block character goes through block, which gives lamp blocks a rule from LampPlacement and
 * any other block a plain block match.
 */
package com.mirarel.enhancedcore.common.structure;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.Predicates;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.gregtechceu.gtceu.common.block.LampBlock;
import com.mirarel.enhancedcore.common.registration.MachineRegistrationSupport;
import com.mirarel.enhancedcore.integration.terminal.LampPlacement;

public final class ExtremeReactorStructure {

    private ExtremeReactorStructure() {
    }

    public static BlockPattern create(MultiblockMachineDefinition definition) {
        // 'X' positions accept the turbine casing or hatches: at most one maintenance hatch, any
        // number of item inputs, and at least one fluid input. Each hatch shows once in the
        // preview. Space positions match anything.
        return StructurePatterns.start("/data/gtl_enhancedcore/structures/extreme_reactor.pattern.gz")
                .where('C', Predicates.controller(Predicates.blocks(definition.get())))
                .where('X', block("gtlcore:supercritical_turbine_casing")
                        .or(Predicates.abilities(PartAbility.MAINTENANCE)
                                .setMaxGlobalLimited(1).setPreviewCount(1))
                        .or(Predicates.abilities(PartAbility.IMPORT_ITEMS).setPreviewCount(1))
                        .or(Predicates.abilities(PartAbility.IMPORT_FLUIDS)
                                .setMinGlobalLimited(1).setPreviewCount(1)))
                .where('A', block("gtlcore:uxv_hermetic_casing"))
                .where('B', block("gtlcore:ultimate_stellar_containment_casing"))
                .where('D', block("gtlcore:fusion_coil_mk2"))
                .where('E', block("gtlcore:supercritical_turbine_casing"))
                .where('F', block("gtlcore:iridium_casing"))
                .where('G', block("gtceu:tungstensteel_pipe_casing"))
                .where('I', block("kubejs:laser_cooling_casing"))
                .where('J', block("kubejs:force_field_glass"))
                .where('K', block("gtceu:white_lamp"))
                .where('L', block("gtceu:cyan_lamp"))
                .where('N', block("gtceu:orange_lamp"))
                .where(' ', Predicates.any())
                .build();
    }

    private static TraceabilityPredicate block(String id) {
        // The id is resolved through MachineRegistrationSupport before the instanceof check, so
        // the lamp choice follows the resolved block rather than the id text.
        final var block = MachineRegistrationSupport.requiredBlockBlock(id);
        return block instanceof LampBlock ? LampPlacement.invertedStructureLamp(block) : Predicates.blocks(block);
    }
}
