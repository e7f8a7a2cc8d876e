/*
 * Lets the no-consume energy and laser containers pay recipe energy input from the owner's
 * wireless EU balance. The GridEnergyRecipeInput methods report connection, available balance and
 * balance changes through WirelessEnergyManager. The handleRecipeInner injection hands the
 * remaining amounts to GridRecipePayment.pay with those methods as callbacks. @Pseudo lets the
 * mixin be declared against classes that may not be present.
 */
package com.mirarel.enhancedcore.mixin.gtmadvancedhatch;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableEnergyContainer;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.mirarel.enhancedcore.common.recipe.GridEnergyRecipeInput;
import com.mirarel.enhancedcore.common.recipe.GridRecipePayment;
import com.hepdd.gtmthings.api.misc.WirelessEnergyManager;

import java.math.BigInteger;
import java.util.List;
import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = {
        "com.xingmot.gtmadvancedhatch.api.NoConsumeNotifiabbleEnergyContainer",
        "com.xingmot.gtmadvancedhatch.api.NoConsumeNotifiabbleLaserContainer"
}, remap = false)
public abstract class GridEnergyRecipeInputMixin extends NotifiableEnergyContainer implements GridEnergyRecipeInput {

    // Owner whose global EU balance is used; when null, grid payment is never attempted.
    @Shadow(remap = false) public UUID owner_uuid;

    protected GridEnergyRecipeInputMixin(MetaMachine machine, long capacity, long inputVoltage, long inputAmperage,
                                         long outputVoltage, long outputAmperage) {
        super(machine, capacity, inputVoltage, inputAmperage, outputVoltage, outputAmperage);
    }

    @Override
    public boolean gridEnergyConnected() {
        // Connected needs an owner plus nonzero input voltage and amperage; for example, an owned
        // hatch with 0 input amperage is not connected.
        return owner_uuid != null && getInputVoltage() > 0L && getInputAmperage() > 0L;
    }

    @Override
    public BigInteger gridEnergyAvailable() {
        // Negative balances are clamped to zero, so a debt never shows up as available energy.
        return gridEnergyConnected() ? WirelessEnergyManager.getUserEU(owner_uuid).max(BigInteger.ZERO)
                : BigInteger.ZERO;
    }

    @Override
    public boolean gridEnergyTransfer(BigInteger delta) {
        // The sign of delta is passed through unchanged; a missing owner returns false without
        // calling the manager.
        return owner_uuid != null && WirelessEnergyManager.addEUToGlobalEnergyMap(owner_uuid, delta, getMachine());
    }

    @Inject(method = "handleRecipeInner", at = @At("HEAD"), cancellable = true, require = 1, allow = 1)
    private void enhancedcore$payFromGrid(IO io, GTRecipe recipe, List<Long> left, String slotName, boolean simulate,
                                          CallbackInfoReturnable<List<Long>> callback) {
        // Outputs and ownerless hatches fall through to the original handling.
        if (io != IO.IN || owner_uuid == null) return;
        // When the hatch is not connected, pay is never called and paid stays false; simulate is
        // forwarded as given.
        boolean paid = gridEnergyConnected() && GridRecipePayment.pay(left, simulate,
                this::gridEnergyAvailable, this::gridEnergyTransfer);
        // 即便扣款返回 false，也停止传播原方法。
        callback.setReturnValue(paid ? null : left);
    }
}
