/*
 * Builds the stellar vortex multiblock's block pattern and a 3D preview of it, both from one
 * gzipped pattern resource. A JSON manifest next to that resource is read once at class load. Its
 * "bindings" map symbols to block rules, and create adds the "literal" ones to fixed rules for the
 * controller, the casing-or-hatch symbol and air. preview walks the same layout aisle by aisle and
 * picks one block per symbol from the predicates of the definition's built pattern.
 */
package com.mirarel.enhancedcore.common.structure;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.Predicates;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.mirarel.enhancedcore.common.machine.GTLEnhancedcoreMachines;
import com.mirarel.enhancedcore.common.registration.MachineRegistrationSupport;
import com.mirarel.enhancedcore.integration.terminal.LampPlacement;
import com.mirarel.enhancedcore.mixin.gtceu.BlockPatternAccessor;
import com.lowdragmc.lowdraglib.utils.BlockInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.stream.Stream;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.gtlcore.gtlcore.integration.terminal.StableBlockCandidates;

public final class StellarVortexStructure {

    /**
     * Shared prefix: ".json" gives the manifest and ".pattern.gz" the layout, so both resources
     * must sit side by side.
     */
    private static final String ROOT = "/data/gtl_enhancedcore/structures/stellar_vortex_space_station";
    /**
     * Loaded during class initialization, so a missing or unreadable manifest makes the class fail
     * to initialize instead of yielding empty bindings.
     */
    private static final JsonObject BINDINGS = readBindings();

    private StellarVortexStructure() {}

    private static JsonObject readBindings() {
        try (InputStream input = StellarVortexStructure.class.getResourceAsStream(ROOT + ".json")) {
            // getResourceAsStream returns null rather than throwing for a missing resource, so
            // this routes that case into the same failure as a read error.
            if (input == null) throw new IOException("Missing stellar vortex structure manifest");
            return JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("bindings");
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public static BlockPattern create(MultiblockMachineDefinition definition) {
        // 'X' accepts the casing, exactly one galaxy source hatch, or any item-import part other
        // than the source hatch, with at least one of those required; excluding the source hatch
        // keeps it from counting toward that minimum.
        var builder = StructurePatterns.start(ROOT + ".pattern.gz")
                .where('C', Predicates.controller(Predicates.blocks(definition.get())))
                .where('X', MachineRegistrationSupport.requiredBlock("gtlcore:dimensionally_transcendent_casing")
                        .or(Predicates.blocks(GTLEnhancedcoreMachines.getGalaxySourceHatch().get())
                                .setMinGlobalLimited(1)
                                .setMaxGlobalLimited(1)
                                .setPreviewCount(1))
                        .or(new TraceabilityPredicate(world -> {
                            Block block = world.getBlockState().m_60734_();
                            return block != GTLEnhancedcoreMachines.getGalaxySourceHatch().getBlock()
                                    && PartAbility.IMPORT_ITEMS.isApplicable(block);
                        }, () -> PartAbility.IMPORT_ITEMS.getAllBlocks().stream()
                                .filter(block -> block != GTLEnhancedcoreMachines.getGalaxySourceHatch().getBlock())
                                .map(block -> new BlockInfo(block.m_49966_())).toArray(BlockInfo[]::new))
                                .setMinGlobalLimited(1)))
                .where(' ', Predicates.any());
        for (var entry : BINDINGS.entrySet()) {
            var binding = entry.getValue().getAsJsonObject();
            // Only literal bindings get a predicate from this loop, and only the first character
            // of each key is used as the symbol.
            if (!binding.get("mode").getAsString().equals("literal")) continue;
            builder.where(entry.getKey().charAt(0), literal(binding));
        }
        return builder.build();
    }

    /**
     * Returns the layout as [x][y][z] sized 199 by 216 by 199; cells whose symbol is a space stay
     * null.
     */
    public static BlockInfo[][][] preview(MultiblockMachineDefinition definition) {
        // Per-cell predicates of the built pattern, indexed [aisle][row][column] like the raw rows
        // read below.
        var matches = ((BlockPatternAccessor) definition.getPatternFactory().get()).gtlEnhancedcore$getBlockMatches();
        var result = new BlockInfo[199][216][199];
        var choices = new HashMap<Character, BlockInfo>();
        BlockInfo casing = BlockInfo.fromBlockState(MachineRegistrationSupport
                .requiredBlockBlock("gtlcore:dimensionally_transcendent_casing").m_49966_());
        // The first registered import part that is neither galaxy hatch; preview fails outright if
        // there is none.
        BlockInfo input = PartAbility.IMPORT_ITEMS.getAllBlocks().stream()
                .filter(block -> block != GTLEnhancedcoreMachines.getGalaxySourceHatch().getBlock()
                        && block != GTLEnhancedcoreMachines.getGalaxyTargetHatch().getBlock())
                .findFirst()
                .map(block -> BlockInfo.fromBlockState(block.m_49966_()))
                .orElseThrow(() -> new IllegalStateException("No ordinary item input hatch registered for stellar vortex preview"));
        BlockInfo source = BlockInfo.fromBlockState(GTLEnhancedcoreMachines.getGalaxySourceHatch().defaultBlockState());
        boolean[] sourcePlaced = {false};
        boolean[] inputPlaced = {false};
        int[] aisle = {0};
        StructurePatterns.data(ROOT + ".pattern.gz").forEachAisle(rows -> {
            int z = aisle[0]++;
            for (int y = 0; y < 216; y++) {
                for (int x = 0; x < 199; x++) {
                    char symbol = rows[y].charAt(x);
                    if (symbol == ' ') continue;
                    BlockInfo info;
                    // In scan order (aisle, then row, then column) the first X cell shows the
                    // source hatch, the second an ordinary input hatch and every later one casing,
                    // so the preview holds the one of each that the pattern requires.
                    if (symbol == 'X') {
                        if (!sourcePlaced[0]) {
                            info = source;
                            sourcePlaced[0] = true;
                        } else if (!inputPlaced[0]) {
                            info = input;
                            inputPlaced[0] = true;
                        } else {
                            info = casing;
                        }
                    } else {
                        // Each symbol's block is picked once, from the predicate at its first
                        // occurrence, and reused for every later cell with that symbol.
                        info = choices.get(symbol);
                        if (info == null) {
                            info = previewCandidate(matches[z][y][x], symbol);
                            choices.put(symbol, info);
                        }
                    }
                    // Both horizontal axes are mirrored: column 0 of aisle 0 lands at
                    // result[198][y][198], column 198 of aisle 2 at result[0][y][196].
                    result[198 - x][y][198 - z] = info;
                }
            }
        });
        return result;
    }

    private static BlockInfo previewCandidate(TraceabilityPredicate predicate, char symbol) {
        // Count-limited options are tried before common ones, so a candidate from a limited option
        // wins when a symbol has both.
        for (var simple : Stream.concat(predicate.limited.stream(), predicate.common.stream()).toList()) {
            if (simple.candidates == null) continue;
            var candidates = simple.candidates.get();
            if (candidates != null && candidates.length > 0 && candidates[0] != null) return candidates[0];
        }
        throw new IllegalStateException("Missing stellar vortex preview candidate: " + symbol);
    }

    /**
     * The match test is given only the block, so the listed properties shape just the preview
     * candidate.
     */
    private static TraceabilityPredicate literal(JsonObject binding) {
        Block block = MachineRegistrationSupport.requiredBlockBlock(binding.get("block").getAsString());
        BlockState state = block.m_49966_();
        for (var entry : binding.getAsJsonObject("properties").entrySet()) {
            Property<?> property = block.m_49965_().m_61081_(entry.getKey());
            // An unknown property name or an unparsable value fails the whole build instead of
            // being skipped.
            if (property == null) throw new IllegalStateException("Unknown structure property: " + entry.getKey());
            state = withProperty(state, property, entry.getValue().getAsString());
        }
        BlockState preview = state;
        return new TraceabilityPredicate(world -> world.getBlockState().m_60713_(block),
                StableBlockCandidates.mark(() -> new BlockInfo[] { LampPlacement.info(preview) }));
    }

    /**
     * The type parameter ties the parsed value to its property, which could not be done through
     * the wildcard Property<?> directly.
     */
    private static <T extends Comparable<T>> BlockState withProperty(BlockState state, Property<T> property, String value) {
        return state.m_61124_(property, property.m_6215_(value)
                .orElseThrow(() -> new IllegalStateException("Invalid structure property " + property.m_61708_() + "=" + value)));
    }
}
