/*
 * Checks two things: a creative computation source that lends up to its capacity once per tick and
 * takes refunds, and a receiver hatch that offers nothing while unformed.
 */
package com.mirarel.enhancedcore.common.machine.hatch;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

class MachCreativeComputationTest {

    @Test
    void sourceHandsOutItsCapacityOncePerTickAndRefunds() {
        AtomicLong tick = new AtomicLong(1);
        AtomicBoolean online = new AtomicBoolean(true);
        // The suppliers give tick, capacity and online state, so the test can step time and switch
        // the source off.
        CreativeComputationSource source = new CreativeComputationSource(tick::get, () -> 100, online::get);

        var first = source.gtlcore$withdrawComputation(60);
        assertEquals(60, first.amount());
        // With 40 left, a request for 50 fails outright instead of giving part, and a zero request
        // also returns null.
        assertNull(source.gtlcore$withdrawComputation(50));
        assertNull(source.gtlcore$withdrawComputation(0));
        first.refund().run();
        assertEquals(100, source.gtlcore$availableComputation());

        source.gtlcore$withdrawComputation(100);
        // A new tick restores full capacity after everything was drawn.
        tick.incrementAndGet();
        assertEquals(100, source.gtlcore$availableComputation());

        online.set(false);
        assertEquals(0, source.gtlcore$computationCapacity());
        assertNull(source.gtlcore$withdrawComputation(1));
        assertFalse(source.gtlcore$canBridgeComputation());
        // A negative capacity reads as 0.
        assertEquals(0, new CreativeComputationSource(tick::get, () -> -5, () -> true).gtlcore$computationCapacity());
    }

    @Test
    void unformedHatchOffersNoComputation() {
        // With a null supplier the hatch is unformed: the container is its own provider, reports 0
        // CWU/t, still adds itself to seen, and cannot bridge.
        var hatch = new CreativeComputationReceiverHatchMachine(() -> null);
        var provider = hatch.getComputationContainer().getComputationProvider();
        assertSame(hatch.getComputationContainer(), provider);
        var seen = new HashSet<com.gregtechceu.gtceu.api.capability.IOpticalComputationProvider>();
        assertEquals(0, provider.getMaxCWUt(seen));
        assertTrue(seen.contains(provider));
        assertFalse(provider.canBridge(seen));
    }
}
