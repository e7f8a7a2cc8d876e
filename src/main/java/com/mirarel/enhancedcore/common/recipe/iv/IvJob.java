/*
 * One recipe run that the cross-recipe engine keeps in a pattern buffer: its tick progress toward
 * its duration, a halt flag, its EU/t (a long, or a BigInteger when the run is paid from the
 * wireless network), and its own computation counter, into which IvComputationContext routes
 * computation progress while the job's recipe is worked on.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import java.math.BigInteger;

public final class IvJob {
    public int progress;
    public int duration;
    public boolean halted;
    public long eut;
    public boolean nativeWireless;
    public BigInteger nativeWirelessEUt = BigInteger.ZERO;
    public final IvComputationProgress nativeComputation = new IvComputationProgress();

    /** A job is active until its progress reaches its duration. */
    public boolean active() {
        return progress < duration;
    }
}
