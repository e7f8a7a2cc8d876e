// Stand-in for GTCEu's MultiblockState: the level and cell a predicate looks at, plus the match's counts and errors.
package com.gregtechceu.gtceu.api.pattern;

import com.gregtechceu.gtceu.api.pattern.error.PatternError;
import com.gregtechceu.gtceu.api.pattern.error.PatternStringError;
import com.gregtechceu.gtceu.api.pattern.predicates.SimplePredicate;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class MultiblockState {
    public static final PatternError UNLOAD_ERROR = new PatternStringError("multiblocked.pattern.error.chunk");
    public static final PatternError UNINIT_ERROR = new PatternStringError("multiblocked.pattern.error.init");
    public it.unimi.dsi.fastutil.longs.LongOpenHashSet cache;
    private final Level world;
    private final Map<SimplePredicate, Integer> globalCount = new HashMap<>();
    private final Map<SimplePredicate, Integer> layerCount = new HashMap<>();
    private final PatternMatchContext matchContext = new PatternMatchContext();
    private BlockPos pos;
    private PatternError error;

    /**
     * controllerPos is ignored in this stub.
     */
    public MultiblockState(Level world, BlockPos controllerPos) {
        this.world = world;
    }

    public Level getWorld() { return world; }
    public BlockState getBlockState() { return world.m_8055_(pos); }
    public Map<SimplePredicate, Integer> getGlobalCount() { return globalCount; }
    public Map<SimplePredicate, Integer> getLayerCount() { return layerCount; }
    public PatternMatchContext getMatchContext() { return matchContext; }
    public boolean isNeededFlip() { return false; }
    public boolean hasError() { return error != null; }
    public void setError(PatternError error) { this.error = error; }

    /**
     * Only records the position and always returns true here; GTCEu's update also fails and sets
     * an error when the position's chunk is not loaded.
     */
    public boolean update(BlockPos pos, TraceabilityPredicate predicate) {
        this.pos = pos;
        return true;
    }

    public void clean() {
        globalCount.clear();
        layerCount.clear();
        matchContext.reset();
        error = null;
    }
}
