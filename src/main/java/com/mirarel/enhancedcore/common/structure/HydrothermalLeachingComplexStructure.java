/*
 * Builds the hydrothermal leaching complex pattern from a stored pattern resource plus a JSON
 * manifest whose bindings define extra characters. BINDINGS is parsed once, at class load. create
 * fixes the controller, casing-or-hatch and wildcard characters, then adds one rule per binding
 * whose mode is literal, built by literal and withProperty. A literal rule checks only the block,
 * while its listed properties shape the single preview state.
 */
package com.mirarel.enhancedcore.common.structure;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.Predicates;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.mirarel.enhancedcore.common.recipe.iv.IvBufferRegistry;
import com.mirarel.enhancedcore.common.registration.MachineRegistrationSupport;
import com.mirarel.enhancedcore.integration.terminal.LampPlacement;
import com.lowdragmc.lowdraglib.utils.BlockInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.gtlcore.gtlcore.integration.terminal.StableBlockCandidates;

public final class HydrothermalLeachingComplexStructure {
    private static final String ROOT = "/data/gtl_enhancedcore/structures/hydrothermal_leaching_complex";
    /**
     * Only the manifest's "bindings" object is kept. A missing manifest throws during class
     * initialisation.
     */
    private static final JsonObject BINDINGS = readBindings();

    private HydrothermalLeachingComplexStructure() {
    }

    private static JsonObject readBindings() {
        try (final var input = HydrothermalLeachingComplexStructure.class.getResourceAsStream(ROOT + ".json")) {
            if (input == null) throw new IOException("Missing hydrothermal structure manifest");
            return JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("bindings");
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public static BlockPattern create(MultiblockMachineDefinition definition) {
        // 'X' accepts iridium casing or hatches: at most one maintenance hatch, two energy inputs,
        // one laser input and one parallel hatch, plus whatever IvBufferRegistry.materialPorts(-1)
        // allows.
        final var builder = StructurePatterns.start(ROOT + ".pattern.gz")
                .where('C', Predicates.controller(Predicates.blocks(definition.get())))
                .where('X', MachineRegistrationSupport.requiredBlock("gtlcore:iridium_casing")
                        .or(Predicates.abilities(PartAbility.MAINTENANCE)
                                .setMaxGlobalLimited(1).setPreviewCount(1))
                        .or(Predicates.abilities(PartAbility.INPUT_ENERGY)
                                .setMaxGlobalLimited(2).setPreviewCount(1))
                        .or(Predicates.abilities(PartAbility.INPUT_LASER)
                                .setMaxGlobalLimited(1).setPreviewCount(1))
                        .or(Predicates.abilities(PartAbility.PARALLEL_HATCH)
                                .setMaxGlobalLimited(1).setPreviewCount(1))
                        .or(IvBufferRegistry.materialPorts(-1)))
                .where(' ', Predicates.any());
        for (var entry : BINDINGS.entrySet()) {
            final var binding = entry.getValue().getAsJsonObject();
            // Bindings with any other mode get no rule here. Only the first character of each key
            // is used, so a key "ab" binds 'a'.
            if (!binding.get("mode").getAsString().equals("literal")) continue;
            builder.where(entry.getKey().charAt(0), literal(binding));
        }
        return builder.build();
    }

    private static TraceabilityPredicate literal(JsonObject binding) {
        final var block = MachineRegistrationSupport.requiredBlockBlock(binding.get("block").getAsString());
        // Properties are applied one by one onto the state from m_49966_. A property name the
        // block does not define stops the build with IllegalStateException.
        BlockState state = block.m_49966_();
        for (var property : binding.getAsJsonObject("properties").entrySet()) {
            final var candidate = block.m_49965_().m_61081_(property.getKey());
            if (candidate == null) throw new IllegalStateException("Unknown structure property: " + property.getKey());
            state = withProperty(state, candidate, property.getValue().getAsString());
        }
        // Copied into an effectively final local because state is reassigned in the loop and the
        // supplier lambda below captures it.
        final var preview = state;
        return new TraceabilityPredicate(
                world -> world.getBlockState().m_60713_(block),
                StableBlockCandidates.mark(() -> new BlockInfo[] {LampPlacement.info(preview)}));
    }

    /**
     * The type parameter ties the parsed value to the same Property<T>, so the value from m_6215_
     * can be passed to m_61124_. An unparsable value raises IllegalStateException naming the
     * property and the value.
     */
    private static <T extends Comparable<T>> BlockState withProperty(BlockState state, Property<T> property,
                                                                     String value) {
        return state.m_61124_(property, property.m_6215_(value).orElseThrow(() ->
                new IllegalStateException("Invalid structure property " + property.m_61708_() + "=" + value)));
    }
}
