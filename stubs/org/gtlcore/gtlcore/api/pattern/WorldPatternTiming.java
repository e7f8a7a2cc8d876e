// Stand-in for GTL Core's WorldPatternTiming: pattern-check timing is off here, so no check is recorded.
package org.gtlcore.gtlcore.api.pattern;

import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiController;

public final class WorldPatternTiming {
    private WorldPatternTiming() {}

    public static Check beginCheck(IMultiController controller, String kind) {
        return null;
    }

    public interface Check extends AutoCloseable {
        void lockResult(long startNanos, boolean acquired);

        void result(boolean matched);

        @Override
        void close();
    }
}
