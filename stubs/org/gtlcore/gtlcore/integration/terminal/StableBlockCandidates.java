// Stand-in for gtlcore's StableBlockCandidates: only the members this mod uses. The host marks the
// candidates as stable for the terminal's builder; here they are handed on as they are.
package org.gtlcore.gtlcore.integration.terminal;

import com.lowdragmc.lowdraglib.utils.BlockInfo;

import java.util.function.Supplier;

public final class StableBlockCandidates {
    private StableBlockCandidates() {}

    public static Supplier<BlockInfo[]> mark(Supplier<BlockInfo[]> candidates) {
        return candidates;
    }
}
