// Stand-in for gtlcore's ComputationNetwork: only the members this mod uses. The host walks the
// node's sources and links; no network is modelled here, so a request is granted nothing.
package org.gtlcore.gtlcore.api.machine.computation;

import net.minecraft.world.level.Level;

public final class ComputationNetwork {
    private ComputationNetwork() {}

    public static long tick(Level level) {
        return level == null ? 0L : level.m_46467_();
    }

    public static int request(ComputationNode node, int cwut, boolean simulate) {
        return 0;
    }
}
