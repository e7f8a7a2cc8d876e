/*
 * Tests three recipe helpers: WirelessGenerationBuffer holding EU until a deposit callback accepts
 * it, WoodDistillationAllocation splitting a limit through a grant callback that returns what it
 * took, and WeatherAnchorPower drawing a fixed EU amount from an EnergyContainerList only at a
 * high enough voltage. The power cases use real hatches made by hatch() and one hand-written
 * container that gives less than it is asked for.
 */
package com.mirarel.enhancedcore.common.recipe;

import static org.junit.jupiter.api.Assertions.*;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.misc.EnergyContainerList;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableEnergyContainer;

import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MachRecipeRulesTest {

    @Test
    void generationBufferKeepsWhatARefusedDepositLeftAndOffersNoZero() {
        WirelessGenerationBuffer buffer = new WirelessGenerationBuffer();
        buffer.accept(List.of(12L), false);
        // A refused deposit makes flush return false and keeps all 12 EU pending.
        assertFalse(buffer.flush(amount -> false));
        assertEquals(BigInteger.valueOf(12), buffer.pendingEU());
        buffer.load("");
        assertFalse(buffer.flush(amount -> true));
    }

    @Test
    void woodAllocationGivesEachOneThenTheRestInOrder() {
        Map<String, Long> granted = new LinkedHashMap<>();
        long used = WoodDistillationAllocation.allocate(List.of("a", "b"), 5,
                (candidate, limit) -> { granted.merge(candidate, limit, Long::sum); return limit; });
        // Each candidate first gets 1, then the remaining 3 go in list order to a, which takes
        // them all: a 4, b 1, 5 used.
        assertEquals(5, used);
        assertEquals(Map.of("a", 4L, "b", 1L), granted);
        assertEquals(0, WoodDistillationAllocation.allocate(List.of("a"), 0, (c, l) -> l));
        // The grant takes 1 only when a is offered exactly 1, so the used total is 1.
        assertEquals(1, WoodDistillationAllocation.allocate(List.of("a", "b"), 5, (c, l) -> c.equals("a") && l == 1 ? 1 : 0));
        assertThrows(IllegalArgumentException.class,
                () -> WoodDistillationAllocation.allocate(List.of("a"), 5, (c, l) -> l + 1));
    }

    static NotifiableEnergyContainer hatch(long voltage, long stored) {
        NotifiableEnergyContainer container = new NotifiableEnergyContainer(null, 1_000, voltage, 2, 0, 0);
        container.addEnergy(stored);
        return container;
    }

    @Test
    void weatherAnchorPaysOnlyInFullFromAHighEnoughVoltage() {
        NotifiableEnergyContainer poor = hatch(128, 100);
        assertFalse(WeatherAnchorPower.tryConsume(new EnergyContainerList(List.of(poor)), 32, 150));
        assertEquals(100, poor.getEnergyStored());
        // 500 EU behind an 8 V hatch, below the 32 V threshold, fails too.
        assertFalse(WeatherAnchorPower.tryConsume(new EnergyContainerList(List.of(hatch(8, 500))), 32, 150));
        assertFalse(WeatherAnchorPower.tryConsume(null, 32, 150));

        NotifiableEnergyContainer low = hatch(8, 100), high = hatch(128, 100);
        // The two hatches hold 200 EU together; paying 150 leaves 50 across both.
        assertTrue(WeatherAnchorPower.tryConsume(new EnergyContainerList(List.of(low, high)), 32, 150));
        assertEquals(50, low.getEnergyStored() + high.getEnergyStored());

        // A container that reports more than it gives: the partial withdrawal is put back.
        NotifiableEnergyContainer backing = hatch(128, 400);
        IEnergyContainer stingy = new IEnergyContainer() {
            @Override public long getInputVoltage() { return 128; }
            @Override public long getEnergyStored() { return backing.getEnergyStored(); }
            // Removal is capped at 60 EU while 400 are reported, so one 150 EU draw comes up
            // short.
            @Override public long removeEnergy(long amount) { return backing.removeEnergy(Math.min(amount, 60)); }
            @Override public long addEnergy(long amount) { return backing.addEnergy(amount); }
        };
        assertFalse(WeatherAnchorPower.tryConsume(new EnergyContainerList(List.of(stingy)), 32, 150));
        assertEquals(400, backing.getEnergyStored());
    }
}
