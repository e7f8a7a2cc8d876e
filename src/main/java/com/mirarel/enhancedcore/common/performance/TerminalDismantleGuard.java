/*
 * Small, side-effect-free checks for dismantling: which blocks may be removed, how far a scan can
 * jump to a chunk edge, and whether a formed multiblock's recorded layout can be reused.
 */
package com.mirarel.enhancedcore.common.performance;

import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiController;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.MultiblockState;

public final class TerminalDismantleGuard {
    private TerminalDismantleGuard() {}

    public static boolean candidate(boolean air, boolean controller, boolean preserved) {
        return !air && !controller && !preserved;
    }

    /**
     * Counts the cells from the coordinate to the edge of its 16-wide chunk in the given
     * direction, including the coordinate itself. Coordinate 5 gives 11 going forward and 6 going
     * back, and -1 gives 1 going forward.
     */
    public static int emptySpan(int coordinate, int direction) {
        return direction > 0 ? 16 - Math.floorMod(coordinate, 16) : Math.floorMod(coordinate, 16) + 1;
    }

    public static boolean canReuseFormedLayout(IMultiController controller, BlockPattern pattern,
                                               MultiblockState state) {
        // Reads the layout recorded when the multiblock matched. A missing repetitions array
        // becomes -1, so it can never equal an aisle count.
        int[] repetitions = (int[]) state.getMatchContext().get("gtlcore:matched_repetitions");
        return canReuseFormedLayout(controller.isFormed(), repetitions == null ? -1 : repetitions.length,
                pattern.aisleRepetitions.length,
                state.getMatchContext().containsKey("gtlcore:matched_min_z"));
    }

    public static boolean canReuseFormedLayout(boolean formed, int repetitionCount, int expectedAisleCount,
                                               boolean hasMinimumZ) {
        // Reuse needs the controller to be formed, one recorded repetition per pattern aisle, and
        // a recorded minimum z.
        return formed && repetitionCount == expectedAisleCount && hasMinimumZ;
    }
}
