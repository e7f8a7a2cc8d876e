// Stand-in for GTCEu's BlockPattern: the cell predicates [aisle][row][column], their repetitions and the
// controller offset; it checks them against a level's block states and lays out a preview. It implements
// the mod's accessor interface as the mixin would.
package com.gregtechceu.gtceu.api.pattern;

import com.gregtechceu.gtceu.api.pattern.error.PatternError;
import com.gregtechceu.gtceu.api.pattern.predicates.SimplePredicate;
import com.gregtechceu.gtceu.api.pattern.util.RelativeDirection;
import com.lowdragmc.lowdraglib.utils.BlockInfo;
import com.mirarel.enhancedcore.mixin.gtceu.BlockPatternAccessor;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPattern implements BlockPatternAccessor {
    public final int[][] aisleRepetitions;
    public final RelativeDirection[] structureDir;
    protected final TraceabilityPredicate[][][] blockMatches;
    /** x, y and aisle of the controller, then the least and most layers before it. */
    protected final int[] centerOffset;

    public BlockPattern(TraceabilityPredicate[][][] predicatesIn, RelativeDirection[] structureDir,
                        int[][] aisleRepetitions, int[] centerOffset) {
        this.blockMatches = predicatesIn;
        this.structureDir = structureDir;
        this.aisleRepetitions = aisleRepetitions;
        this.centerOffset = centerOffset;
    }

    /**
     * Here savePredicate is ignored and per-layer counts are not checked, while GTCEu's check also
     * stores the matched part predicates in the state when asked and applies layer limits.
     */
    public boolean checkPatternAt(MultiblockState worldState, BlockPos centerPos, Direction frontFacing,
                                  Direction upwardsFacing, boolean isFlipped, boolean savePredicate) {
        worldState.clean();
        int z = -centerOffset[3];
        for (int aisle = 0; aisle < blockMatches.length; aisle++) {
            int repeated = 0;
            while (repeated < aisleRepetitions[aisle][1] &&
                    layerMatches(worldState, aisle, z, centerPos, frontFacing, upwardsFacing, isFlipped)) {
                repeated++;
                z++;
            }
            if (repeated < aisleRepetitions[aisle][0]) return fail(worldState);
        }
        Set<SimplePredicate> limited = Collections.newSetFromMap(new IdentityHashMap<>());
        for (var rows : blockMatches) for (var row : rows) for (var cell : row) limited.addAll(cell.limited);
        for (SimplePredicate predicate : limited) {
            if (worldState.getGlobalCount().getOrDefault(predicate, 0) < predicate.minCount) return fail(worldState);
        }
        return !worldState.hasError();
    }

    private boolean layerMatches(MultiblockState worldState, int aisle, int z, BlockPos centerPos, Direction frontFacing,
                                 Direction upwardsFacing, boolean isFlipped) {
        for (int y = 0; y < blockMatches[aisle].length; y++) {
            for (int x = 0; x < blockMatches[aisle][y].length; x++) {
                TraceabilityPredicate predicate = blockMatches[aisle][y][x];
                BlockPos pos = setActualRelativeOffset(x - centerOffset[0], y - centerOffset[1], z, frontFacing,
                        upwardsFacing, isFlipped).m_121955_(centerPos);
                worldState.update(pos, predicate);
                if (!predicate.test(worldState)) return false;
            }
        }
        return true;
    }

    private static boolean fail(MultiblockState worldState) {
        if (!worldState.hasError()) worldState.setError(new PatternError());
        return false;
    }

    /** The layout with each aisle repeated as given, indexed [layer][row][column]; wildcard cells stay empty. */
    public BlockInfo[][][] getPreview(int[] repetition) {
        int layers = 0;
        for (int count : repetition) layers += count;
        var result = new BlockInfo[layers][][];
        int layer = 0;
        for (int aisle = 0; aisle < blockMatches.length; aisle++) {
            for (int copy = 0; copy < repetition[aisle]; copy++, layer++) {
                result[layer] = new BlockInfo[blockMatches[aisle].length][];
                for (int y = 0; y < blockMatches[aisle].length; y++) {
                    result[layer][y] = new BlockInfo[blockMatches[aisle][y].length];
                    for (int x = 0; x < blockMatches[aisle][y].length; x++) {
                        result[layer][y][x] = candidate(blockMatches[aisle][y][x]);
                    }
                }
            }
        }
        return result;
    }

    private static BlockInfo candidate(TraceabilityPredicate predicate) {
        // Uses the first candidate of the first predicate that has one, common before limited, and
        // ignores previewCount and minCount, unlike GTCEu, which places limited parts to their
        // counts first.
        for (var simple : Stream.concat(predicate.common.stream(), predicate.limited.stream()).toList()) {
            var candidates = simple.candidates == null ? null : simple.candidates.get();
            if (candidates != null && candidates.length > 0) return candidates[0];
        }
        return BlockInfo.EMPTY;
    }

    /** Turns pattern axes into world axes for a horizontal front; a flip mirrors the sideways axis. */
    protected BlockPos setActualRelativeOffset(int x, int y, int z, Direction facing, Direction upwardsFacing,
                                               boolean isFlipped) {
        int[] in = { x, y, z }, out = new int[3];
        // upwardsFacing is ignored and a vertical front is taken as north in this stub, whereas
        // GTCEu also turns the axes by the upwards facing.
        Direction front = facing.m_122430_() == 0 ? facing : Direction.NORTH;
        for (int i = 0; i < 3; i++) {
            Direction axis = structureDir[i].getActualFacing(front);
            int value = isFlipped && (structureDir[i] == RelativeDirection.LEFT || structureDir[i] == RelativeDirection.RIGHT) ? -in[i] : in[i];
            out[0] += axis.m_122429_() * value;
            out[1] += axis.m_122430_() * value;
            out[2] += axis.m_122431_() * value;
        }
        return new BlockPos(out[0], out[1], out[2]);
    }

    @Override
    public TraceabilityPredicate[][][] gtlEnhancedcore$getBlockMatches() {
        return blockMatches;
    }

    @Override
    public int[] enhanced$getCenterOffset() {
        return centerOffset;
    }
}
