/*
 * Takes over input handling in NetworkEnergyContainer.handleRecipeInner and pays the recipe's EU
 * from the owner's wireless balance as BigInteger amounts. GridNetworkTerminalPayment.plan works
 * out what can be withdrawn and what is left. On a real run, the withdrawal is charged to the
 * global energy map and added to energyInputPerSec. Every input path sets the return value, so the
 * original method only runs for other IO directions.
 */
package com.mirarel.enhancedcore.mixin.gtladditions;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.mirarel.enhancedcore.common.recipe.GridNetworkTerminalPayment;
import com.gtladd.gtladditions.common.machine.multiblock.part.WirelessEnergyNetworkTerminalPartMachineBase;
import com.gtladd.gtladditions.common.machine.trait.NetworkEnergyContainer;
import com.hepdd.gtmthings.api.misc.WirelessEnergyManager;

import java.math.BigInteger;
import java.util.List;
import java.util.UUID;

import org.gtlcore.gtlcore.utils.datastructure.Int128;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(value = NetworkEnergyContainer.class, remap = false)
public abstract class GridNetworkTerminalBigIntegerMixin {

    /**
     * Built once from Int128.MAX_VALUE and used as the upper cap for the tracked input.
     */
    private static final BigInteger INT128_MAX = Int128.MAX_VALUE.toBigInteger();

    @Shadow
    private Int128 energyInputPerSec;

    @Shadow
    public abstract WirelessEnergyNetworkTerminalPartMachineBase getMachine();

    @Inject(method = "handleRecipeInner", at = @At("HEAD"), cancellable = true, require = 1, allow = 1)
    private void enhancedcore$handleBigIntegerNetworkInput(IO io, GTRecipe recipe, List<Long> left, String slotName,
                                                           boolean simulate,
                                                           CallbackInfoReturnable<List<Long>> cir) {
        if (io != IO.IN) return;

        UUID owner = getMachine().getUUID();
        // Without an owner, nothing is charged and the full request is returned as still unpaid.
        if (owner == null) {
            cir.setReturnValue(left);
            return;
        }

        GridNetworkTerminalPayment.Payment payment = GridNetworkTerminalPayment.plan(
                left,
                WirelessEnergyManager.getUserEU(owner),
                simulate
        );

        if (!payment.valid()) {
            cir.setReturnValue(left);
            return;
        }

        // Simulated runs and zero withdrawals skip charging but still return the planned remainder
        // below.
        if (!simulate && payment.withdrawn().signum() > 0) {
            boolean paid = WirelessEnergyManager.addEUToGlobalEnergyMap(
                    owner, payment.withdrawn().negate(), getMachine());
            if (!paid) {
                cir.setReturnValue(left);
                return;
            }

            // Track the withdrawn energy as input, clamped to the Int128 range
            BigInteger trackedInput = energyInputPerSec.toBigInteger()
                    .max(BigInteger.ZERO)
                    .add(payment.withdrawn())
                    .min(INT128_MAX);
            // Example: a stored value of -5 is raised to 0 first, so withdrawing 100 stores 100.
            energyInputPerSec.set(Int128.fromBigInteger(trackedInput));
        }

        cir.setReturnValue(payment.remaining());
    }
}
