/*
 * Checks how the wireless grid network terminal pays recipe energy from its owner's network
 * balance. enhancedcore$handleBigIntegerNetworkInput withdraws what the balance covers, returns
 * the unpaid rest through the callback, and updates the tracked per-second input. It passes the
 * input list back unchanged when the terminal has no owner. GridNetworkTerminalPayment.plan
 * computes the withdrawn amount and the remainder, and the second test covers simulation, full
 * coverage, amounts past the range of long, and null entries.
 */
package com.mirarel.enhancedcore.mixin.gtladditions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gtladd.gtladditions.common.machine.multiblock.part.WirelessEnergyNetworkTerminalPartMachineBase;
import com.hepdd.gtmthings.api.misc.WirelessEnergyManager;
import com.mirarel.enhancedcore.common.recipe.GridNetworkTerminalPayment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.gtlcore.gtlcore.utils.datastructure.Int128;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class GalGridNetworkTerminalTest {
    @Test
    void networkInputPaysWhatTheBalanceCoversAndReportsTheRest() throws Exception {
        UUID owner = UUID.randomUUID();
        // A random owner keeps this balance apart from anything else in the static global energy
        // map. It starts at 10 EU.
        WirelessEnergyManager.addEUToGlobalEnergyMap(owner, 10L, null);
        WirelessEnergyNetworkTerminalPartMachineBase terminal = new WirelessEnergyNetworkTerminalPartMachineBase(() -> null);
        terminal.owner = owner;
        GridNetworkTerminalBigIntegerMixin container = new GridNetworkTerminalBigIntegerMixin() {
            @Override
            public WirelessEnergyNetworkTerminalPartMachineBase getMachine() {
                return terminal;
            }
        };
        // energyInputPerSec is private and is seeded with -5 so the test can see how the hook
        // changes it.
        Field tracked = GridNetworkTerminalBigIntegerMixin.class.getDeclaredField("energyInputPerSec");
        tracked.setAccessible(true);
        tracked.set(container, Int128.fromBigInteger(BigInteger.valueOf(-5)));
        Method inject = GridNetworkTerminalBigIntegerMixin.class.getDeclaredMethod(
                "enhancedcore$handleBigIntegerNetworkInput", IO.class, GTRecipe.class, List.class, String.class,
                boolean.class, CallbackInfoReturnable.class);
        inject.setAccessible(true);

        // The callback is cancellable, and the hook reports the unpaid amounts through its return
        // value.
        CallbackInfoReturnable<List<Long>> callback = new CallbackInfoReturnable<>("handleRecipeInner", true);
        inject.invoke(container, IO.IN, null, List.of(5L, 7L), null, false, callback);
        // The request is 5 + 7 = 12 against a balance of 10, so 10 is paid and [2] is left.
        assertEquals(List.of(2L), callback.getReturnValue());
        assertEquals(BigInteger.ZERO, WirelessEnergyManager.getUserEU(owner));
        // The tracked input reads 10 afterwards, the same as the amount withdrawn, even though it
        // started at -5.
        assertEquals(BigInteger.TEN, ((Int128) tracked.get(container)).toBigInteger());

        // With no owner nothing can be charged, and the callback returns the very same list it was
        // given.
        terminal.owner = null;
        List<Long> left = List.of(1L);
        callback = new CallbackInfoReturnable<>("handleRecipeInner", true);
        inject.invoke(container, IO.IN, null, left, null, false, callback);
        assertSame(left, callback.getReturnValue());
    }

    @Test
    void planningCoversSimulationAndInvalidAmounts() {
        // Simulation withdraws nothing but still reports that 12 against 10 would leave 2.
        var simulated = GridNetworkTerminalPayment.plan(List.of(5L, 7L), BigInteger.TEN, true);
        assertEquals(BigInteger.ZERO, simulated.withdrawn());
        assertEquals(List.of(2L), simulated.remaining());
        // A balance of -3 + 20 = 17 covers the 12 fully, so 12 is withdrawn and remaining is null.
        var covered = GridNetworkTerminalPayment.plan(List.of(5L, 7L), BigInteger.valueOf(-3).add(BigInteger.valueOf(20)), false);
        assertEquals(BigInteger.valueOf(12), covered.withdrawn());
        assertNull(covered.remaining());
        // Two Long.MAX_VALUE amounts add up to more than a long can hold. With a negative balance
        // nothing is withdrawn, and the remainder comes back as a single Long.MAX_VALUE.
        var huge = GridNetworkTerminalPayment.plan(List.of(Long.MAX_VALUE, Long.MAX_VALUE), BigInteger.valueOf(-1), false);
        assertEquals(List.of(Long.MAX_VALUE), huge.remaining());
        assertEquals(BigInteger.ZERO, huge.withdrawn());
        // A null amount makes the plan invalid, and the original list is returned as the
        // remainder.
        List<Long> bad = Arrays.asList(4L, null);
        var invalid = GridNetworkTerminalPayment.plan(bad, BigInteger.TEN, false);
        assertFalse(invalid.valid());
        assertSame(bad, invalid.remaining());
    }
}
