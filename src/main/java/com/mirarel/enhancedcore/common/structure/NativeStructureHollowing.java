/*
 * Finds cells of a block pattern that must hold a fixed, full opaque block and are enclosed by
 * other such blocks, and replaces them with any-predicates. optimize classifies each cell with
 * isFixedOpaque into a flat layer-major grid. hiddenOpaqueAcrossRepetitions then keeps only the
 * cells hidden in every allowed aisle-repetition layout. Visibility is a flood fill from the
 * bounding box surface through the 26 neighbours. An interior opaque cell touching none of the
 * reached empty cells is hidden. Per-machine removal counts go into a concurrent map, and
 * oversized or heavily repeated patterns fall back to removing nothing.
 */
package com.mirarel.enhancedcore.common.structure;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.Predicates;
import com.gregtechceu.gtceu.api.pattern.predicates.PredicateBlocks;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.mirarel.enhancedcore.mixin.gtceu.BlockPatternAccessor;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class NativeStructureHollowing {

    /**
     * Upper bound on grid cells; a larger pattern is returned unchanged.
     */
    private static final int MAX_CELLS = 10_000_000;
    /**
     * Upper bound on the number of repetition-count combinations examined.
     */
    private static final int MAX_REPETITION_VARIANTS = 256;
    /**
     * Upper bound on expanded cells summed over all combinations; exceeding it aborts the
     * analysis.
     */
    private static final long MAX_REPETITION_ANALYSIS_CELLS = 5_000_000L;
    /**
     * Shared between threads; holds how many cells were replaced for each machine id.
     */
    private static final Map<ResourceLocation, Integer> REMOVED = new ConcurrentHashMap<>();

    private NativeStructureHollowing() {}

    public static BlockPattern optimize(ResourceLocation id, BlockPattern original) {
        // Structures of this mod's own namespace are left untouched.
        if (id == null || original == null || id.m_135827_().equals("gtl_enhancedcore")) return original;
        var source = ((BlockPatternAccessor) original).gtlEnhancedcore$getBlockMatches();
        // Empty patterns, or repetition arrays not sized one per aisle, are left as they are.
        if (source.length == 0 || original.aisleRepetitions.length != source.length) return original;
        int depth = source.length, height = source[0].length, width = height == 0 ? 0 : source[0][0].length;
        // Computed in long so a huge product such as 1000 × 1000 × 1000 is compared with the cap
        // instead of wrapping around as an int.
        long lengthLong = (long) depth * height * width;
        if (width == 0 || height == 0 || lengthLong > MAX_CELLS) return original;
        int length = (int) lengthLong;
        var opaque = new boolean[length];
        for (int layer = 0; layer < depth; layer++) {
            // Ragged arrays cannot be flattened, so the original is returned.
            if (source[layer].length != height) return original;
            for (int row = 0; row < height; row++) {
                if (source[layer][row].length != width) return original;
                for (int column = 0; column < width; column++) {
                    opaque[index(column, row, layer, width, height)] = isFixedOpaque(source[layer][row][column]);
                }
            }
        }
        boolean[] removed = hiddenOpaqueAcrossRepetitions(opaque, width, height, depth, original.aisleRepetitions);
        int count = 0;
        for (boolean hidden : removed) if (hidden) count++;
        // putIfAbsent keeps any earlier non-zero count for the same id.
        if (count == 0) {
            REMOVED.putIfAbsent(id, 0);
            return original;
        }
        // The two outer levels are cloned so writes below never reach the original pattern's
        // arrays.
        var cloned = source.clone();
        for (int layer = 0; layer < depth; layer++) {
            cloned[layer] = source[layer].clone();
            for (int row = 0; row < height; row++) cloned[layer][row] = source[layer][row].clone();
        }
        for (int layer = 0; layer < depth; layer++) {
            for (int row = 0; row < height; row++) {
                for (int column = 0; column < width; column++) {
                    if (removed[index(column, row, layer, width, height)]) cloned[layer][row][column] = Predicates.any();
                }
            }
        }
        REMOVED.put(id, count);
        // Repetitions are shared with the original; the center offset array is copied.
        return new BlockPattern(cloned, original.structureDir, original.aisleRepetitions,
                ((BlockPatternAccessor) original).enhanced$getCenterOffset().clone());
    }

    /**
     * Returns an immutable snapshot; later optimize calls do not change it.
     */
    public static Map<ResourceLocation, Integer> removedCellsByMachine() {
        return Map.copyOf(REMOVED);
    }

    /**
     * Returns each aisle's lower bound after checking that 1 ≤ min ≤ max; for example
     * {{1,3},{2,2}} gives {1,2}.
     */
    public static int[] minimumRepetitions(int[][] repetitions) {
        var minimums = new int[repetitions.length];
        for (int layer = 0; layer < repetitions.length; layer++) {
            var range = repetitions[layer];
            if (range == null || range.length < 2 || range[0] < 1 || range[1] < range[0])
                throw new IllegalArgumentException("Invalid aisle repetition range");
            minimums[layer] = range[0];
        }
        return minimums;
    }

    public static boolean[] hiddenOpaque(boolean[] opaque, int width, int height, int depth) {
        long expectedLong = (long) width * height * depth;
        if (width <= 0 || height <= 0 || depth <= 0 || expectedLong != opaque.length || expectedLong > MAX_CELLS)
            throw new IllegalArgumentException("Invalid structure dimensions");
        int totalCells = opaque.length;
        // Marks non-opaque cells reachable from the outside.
        var transparentBoundary = new boolean[totalCells];
        var queue = new int[totalCells];
        int tail = 0;
        // Seeds the fill with every non-opaque cell on the outer shell of the box.
        for (int layer = 0; layer < depth; layer++) {
            for (int row = 0; row < height; row++) {
                for (int column = 0; column < width; column++) {
                    if (!onBoundary(column, row, layer, width, height, depth)) continue;
                    int cell = index(column, row, layer, width, height);
                    if (!opaque[cell] && !transparentBoundary[cell]) {
                        transparentBoundary[cell] = true;
                        queue[tail++] = cell;
                    }
                }
            }
        }
        // Breadth-first fill; a cell is marked before it is queued, so each cell enters at most
        // once and a queue of totalCells entries cannot overflow.
        for (int head = 0; head < tail; head++) {
            int cell = queue[head];
            // Inverts index: with width 4 and height 3, cell 29 gives layer 2, remainder 5, row 1,
            // column 1.
            int layer = cell / (width * height);
            int remainder = cell - layer * width * height;
            int row = remainder / width;
            int column = remainder - row * width;
            // Diagonal neighbours count, so empty cells meeting only at an edge or corner still
            // connect.
            for (int layerDelta = -1; layerDelta <= 1; layerDelta++) for (int rowDelta = -1; rowDelta <= 1; rowDelta++) for (int columnDelta = -1; columnDelta <= 1; columnDelta++) {
                if (columnDelta == 0 && rowDelta == 0 && layerDelta == 0) continue;
                int nextColumn = column + columnDelta, nextRow = row + rowDelta, nextLayer = layer + layerDelta;
                if (nextColumn < 0 || nextColumn >= width || nextRow < 0 || nextRow >= height || nextLayer < 0 || nextLayer >= depth) continue;
                int next = index(nextColumn, nextRow, nextLayer, width, height);
                if (!opaque[next] && !transparentBoundary[next]) { transparentBoundary[next] = true; queue[tail++] = next; }
            }
        }
        var hidden = new boolean[totalCells];
        // Only interior cells are examined; opaque cells on the shell are never hidden, and their
        // neighbour indices are always in range.
        for (int layer = 1; layer < depth - 1; layer++) for (int row = 1; row < height - 1; row++) for (int column = 1; column < width - 1; column++) {
            int cell = index(column, row, layer, width, height);
            if (!opaque[cell]) continue;
            boolean exposed = false;
            // The inner break leaves the column loop, and the !exposed conditions stop the outer
            // two.
            for (int layerDelta = -1; layerDelta <= 1 && !exposed; layerDelta++) for (int rowDelta = -1; rowDelta <= 1 && !exposed; rowDelta++) for (int columnDelta = -1; columnDelta <= 1; columnDelta++) {
                if ((columnDelta != 0 || rowDelta != 0 || layerDelta != 0) && transparentBoundary[index(column + columnDelta, row + rowDelta, layer + layerDelta, width, height)]) {
                    exposed = true;
                    break;
                }
            }
            // Enclosed empty pockets were never reached by the fill, so opaque cells around a
            // sealed cavity still count as hidden.
            hidden[cell] = !exposed;
        }
        return hidden;
    }

    public static boolean[] hiddenOpaqueAcrossRepetitions(boolean[] baseOpaque, int width, int height, int depth, int[][] repetitions) {
        long expectedLong = (long) width * height * depth;
        if (width <= 0 || height <= 0 || depth <= 0 || expectedLong != baseOpaque.length || repetitions.length != depth)
            throw new IllegalArgumentException("Invalid repeated structure dimensions");
        long variants = 1; boolean repeated = false;
        for (var range : repetitions) {
            if (range == null || range.length < 2 || range[0] < 1 || range[1] < range[0])
                throw new IllegalArgumentException("Invalid aisle repetition range");
            long count = (long) range[1] - range[0] + 1;
            // Dividing instead of multiplying avoids overflow: ranges 1..16 and 1..16 give 256
            // layouts, and a further 1..2 range exceeds the limit, so nothing is hidden.
            if (count > MAX_REPETITION_VARIANTS / variants) return new boolean[baseOpaque.length];
            variants *= count;
            repeated |= range[0] != 1 || range[1] != 1;
        }
        // Every aisle fixed at one copy means there is only one layout to check.
        if (!repeated) return hiddenOpaque(baseOpaque, width, height, depth);
        // Starts all true and is cleared by every layout in which a cell shows, so only cells
        // hidden in all layouts remain.
        var hidden = new boolean[baseOpaque.length]; Arrays.fill(hidden, true);
        // A one-element array serves as a counter shared across the recursion; −1 marks an abort.
        long[] analyzedCells = { 0L };
        analyzeRepetitions(baseOpaque, width, height, depth, repetitions, new int[depth], 0, hidden, analyzedCells);
        // An aborted analysis hides nothing.
        if (analyzedCells[0] < 0L) return new boolean[baseOpaque.length];
        return hidden;
    }

    /**
     * Accepts only a non-controller PredicateBlocks of exactly one block with every count,
     * preview, IO, slot and NBT setting at its default. Its single candidate must have no block
     * entity and be that same block. The state must also pass the m_60815_ and m_49916_ checks at
     * the origin of EmptyBlockGetter.
     */
    private static boolean isFixedOpaque(TraceabilityPredicate cell) {
        if (cell == null || cell.isController || cell.common.size() != 1 || !cell.limited.isEmpty()) return false;
        var predicate = cell.common.getFirst();
        if (predicate.getClass() != PredicateBlocks.class || predicate.minCount != -1 || predicate.maxCount != -1 ||
                predicate.minLayerCount != -1 || predicate.maxLayerCount != -1 || predicate.previewCount != -1 ||
                predicate.disableRenderFormed || predicate.io != IO.BOTH || predicate.slotName != null || predicate.nbtParser != null) return false;
        Block[] blocks = ((PredicateBlocks) predicate).blocks;
        if (blocks == null || blocks.length != 1) return false;
        try {
            var candidates = predicate.candidates == null ? null : predicate.candidates.get();
            if (candidates == null || candidates.length != 1 || candidates[0] == null || candidates[0].hasBlockEntity()) return false;
            BlockState state = candidates[0].getBlockState();
            return state.m_60734_() == blocks[0] && state.m_60815_() &&
                    Block.m_49916_(state.m_60768_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_));
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Enumerates every per-aisle count combination depth-first, one recursion level per aisle, and
     * intersects the hidden cells of each expanded layout into hiddenInEveryLayout.
     */
    private static void analyzeRepetitions(boolean[] baseOpaque, int width, int height, int depth,
                                           int[][] repetitions, int[] counts, int layer,
                                           boolean[] hiddenInEveryLayout, long[] analyzedCells) {
        // Stops the remaining enumeration once any branch has aborted.
        if (analyzedCells[0] < 0L) return;
        if (layer < depth) {
            for (int count = repetitions[layer][0]; count <= repetitions[layer][1]; count++) {
                counts[layer] = count;
                analyzeRepetitions(baseOpaque, width, height, depth, repetitions, counts, layer + 1,
                        hiddenInEveryLayout, analyzedCells);
                if (analyzedCells[0] < 0L) return;
            }
            return;
        }
        // Expanded depth is the sum of the counts; counts {1,3,1} give depth 5, and firstLayer
        // becomes {0,1,4}.
        long expandedDepthLong = 0;
        for (int count : counts) expandedDepthLong += count;
        long expandedLengthLong = (long) width * height * expandedDepthLong;
        // Added before the check, so the limit bounds the total over all layouts and not just this
        // one.
        analyzedCells[0] += expandedLengthLong;
        if (expandedLengthLong > MAX_CELLS || analyzedCells[0] > MAX_REPETITION_ANALYSIS_CELLS) {
            analyzedCells[0] = -1L;
            return;
        }
        int expandedDepth = (int) expandedDepthLong;
        var expanded = new boolean[(int) expandedLengthLong];
        int[] firstLayer = new int[depth];
        int output = 0;
        for (int source = 0; source < depth; source++) {
            firstLayer[source] = output;
            for (int copy = 0; copy < counts[source]; copy++) {
                // Each aisle is a contiguous width × height slab in layer-major order, so one
                // arraycopy duplicates a whole aisle.
                System.arraycopy(baseOpaque, source * width * height, expanded,
                        (output + copy) * width * height, width * height);
            }
            output += counts[source];
        }
        // The array holds hiddenOpaque's result, true for cells hidden in this layout.
        boolean[] hiddenInLayout = hiddenOpaque(expanded, width, height, expandedDepth);
        for (int source = 0; source < depth; source++) {
            for (int row = 0; row < height; row++) {
                for (int column = 0; column < width; column++) {
                    int sourceCell = index(column, row, source, width, height);
                    if (!hiddenInEveryLayout[sourceCell]) continue;
                    for (int copy = 0; copy < counts[source]; copy++) {
                        // A source cell stays set only while every copy of it is true in this
                        // layout.
                        if (!hiddenInLayout[index(column, row, firstLayer[source] + copy, width, height)]) {
                            hiddenInEveryLayout[sourceCell] = false;
                            break;
                        }
                    }
                }
            }
        }
    }

    private static boolean onBoundary(int column, int row, int layer, int width, int height, int depth) {
        return column == 0 || column == width - 1 || row == 0 || row == height - 1 || layer == 0 || layer == depth - 1;
    }

    /**
     * Layer-major flattening: with width 4 and height 3, column 1, row 1, layer 2 maps to
     * (2·3+1)·4+1 = 29.
     */
    private static int index(int column, int row, int layer, int width, int height) {
        return (layer * height + row) * width + column;
    }
}
