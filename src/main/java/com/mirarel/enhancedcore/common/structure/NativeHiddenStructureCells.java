/*
 * Loads a JSON manifest from the classpath once, when the class initializes, keyed by machine id
 * and listing pattern cells to blank out. The apply method first checks that the pattern still
 * matches the manifest. The matrix must have the recorded size, every aisle must repeat exactly
 * once, and each listed cell must be a plain single-block predicate whose candidate block ids
 * equal the expected set. Any mismatch throws the IllegalStateException built by changed. Listed
 * cells are replaced with one shared any-predicate only after every cell passes, so a failure
 * leaves the matrix unmodified.
 */
package com.mirarel.enhancedcore.common.structure;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.Predicates;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class NativeHiddenStructureCells {

    private static final String RESOURCE = "/data/gtl_enhancedcore/structures/hollow/native.json";
    /**
     * Read during static initialization, so a missing or malformed resource makes the class fail
     * to initialize rather than fail later inside apply.
     */
    private static final JsonObject MACHINES = readManifest();
    /**
     * Kept as a single instance so the identity check in apply can recognise cells it already
     * replaced; calling apply twice on one matrix skips them instead of failing validation.
     */
    private static final TraceabilityPredicate REMOVED_CELL = Predicates.any();

    private NativeHiddenStructureCells() {}

    private static JsonObject readManifest() {
        try (InputStream input = NativeHiddenStructureCells.class.getResourceAsStream(RESOURCE)) {
            if (input == null) throw new IOException("Missing native hollow manifest");
            // The manifest must be a top-level object with a "machines" object whose keys are full
            // machine id strings.
            return JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("machines");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void apply(ResourceLocation id, BlockPattern original, TraceabilityPredicate[][][] matches) {
        // Machines absent from the manifest, or a null id, leave the matrix untouched.
        if (id == null || !MACHINES.has(id.toString())) return;
        var spec = MACHINES.getAsJsonObject(id.toString());
        var cells = spec.getAsJsonArray("cells");
        if (cells.isEmpty()) return;
        var size = spec.getAsJsonArray("size");
        // Size is ordered width, height, depth, matching the matches[z][y][x] indexing used below.
        int width = size.get(0).getAsInt();
        int height = size.get(1).getAsInt();
        int depth = size.get(2).getAsInt();
        if (matches.length != depth || original.aisleRepetitions.length != depth) throw changed(id, "depth/repetitions");
        for (int z = 0; z < depth; z++) {
            // A listed position maps to exactly one world cell only when every aisle repeats
            // exactly once (range 1..1), so any other range is treated as a changed structure.
            if (matches[z].length != height || original.aisleRepetitions[z][0] != 1 || original.aisleRepetitions[z][1] != 1) throw changed(id, "height/repetitions");
            for (var row : matches[z]) if (row.length != width) throw changed(id, "width");
        }
        for (var cellElement : cells) {
            var cell = cellElement.getAsJsonObject();
            var position = cell.getAsJsonArray("position");
            int x = position.get(0).getAsInt(), y = position.get(1).getAsInt(), z = position.get(2).getAsInt();
            if (x < 0 || x >= width || y < 0 || y >= height || z < 0 || z >= depth) throw changed(id, "cell bounds");
            var predicate = matches[z][y][x];
            // Controller cells are never blanked.
            if (predicate == null || predicate.isController) throw changed(id, "controller/null cell");
            if (predicate == REMOVED_CELL) continue;
            if (predicate.isAny()) throw changed(id, "target predicate unexpectedly any");
            // Exactly one common predicate and no limited ones, so the concatenated stream below
            // yields just that one predicate.
            if (predicate.common.size() != 1 || !predicate.limited.isEmpty()) throw changed(id, "plain fixed-block predicate shape");
            var expected = new HashSet<String>();
            cell.getAsJsonArray("expectedBlocks").forEach(block -> expected.add(block.getAsString()));
            var observed = new HashSet<String>();
            for (var simple : Stream.concat(predicate.common.stream(), predicate.limited.stream()).toList()) {
                if (simple.candidates == null) throw changed(id, "missing candidate supplier");
                var candidates = simple.candidates.get();
                if (candidates == null || candidates.length == 0) throw changed(id, "empty candidate supplier");
                for (var preview : candidates) {
                    // Candidates with a block entity are rejected; only plain blocks may be
                    // hidden.
                    if (preview == null || preview.hasBlockEntity()) throw changed(id, "non-solid candidate");
                    var key = ForgeRegistries.BLOCKS.getKey(preview.getBlockState().m_60734_());
                    if (key == null) throw changed(id, "unregistered candidate");
                    observed.add(key.toString());
                }
            }
            // Set comparison ignores order and duplicates: expected ["a:b", "a:b"] equals an
            // observed {"a:b"}.
            if (!observed.equals(expected)) throw changed(id, "candidate blocks " + observed + " != " + expected);
        }
        // A second pass, reached only when every cell validated, so a thrown exception never
        // leaves the matrix partly rewritten.
        for (var cellElement : cells) {
            var position = cellElement.getAsJsonObject().getAsJsonArray("position");
            matches[position.get(2).getAsInt()][position.get(1).getAsInt()][position.get(0).getAsInt()] = REMOVED_CELL;
        }
    }

    /**
     * Only builds the exception; every caller throws it.
     */
    private static IllegalStateException changed(ResourceLocation id, String detail) {
        return new IllegalStateException("Native structure changed upstream; review hidden cells for " + id + ": " + detail);
    }
}
