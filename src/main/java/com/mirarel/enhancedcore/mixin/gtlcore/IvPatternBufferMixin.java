/*
 * Gives every ME pattern buffer what the cross-recipe code reaches through IvBufferAccess,
 * IvBufferMethods and SuperBufferNameAccess: its IvBufferState and dedicated-display flag; pattern
 * refresh through the buffer's own per-slot handling, and decoding of a slot's pattern; and the
 * automatic name. Setting an automatic name stores it as the custom name, while any other rename
 * goes through setCustomName and marks the name as typed by hand until the automatic one is
 * restored.
 */
package com.mirarel.enhancedcore.mixin.gtlcore;

import appeng.api.crafting.IPatternDetails;
import appeng.api.crafting.PatternDetailsHelper;

import com.gregtechceu.gtceu.api.transfer.item.CustomItemStackHandler;
import com.lowdragmc.lowdraglib.syncdata.annotation.Persisted;
import com.mirarel.enhancedcore.common.recipe.iv.IvBufferAccess;
import com.mirarel.enhancedcore.common.recipe.iv.IvBufferMethods;
import com.mirarel.enhancedcore.common.recipe.iv.IvBufferState;
import com.mirarel.enhancedcore.common.recipe.iv.SuperBufferNameAccess;

import net.minecraft.world.item.ItemStack;

import org.gtlcore.gtlcore.common.machine.multiblock.part.ae.MEPatternBufferPartMachine;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MEPatternBufferPartMachine.class, remap = false)
public abstract class IvPatternBufferMixin implements IvBufferAccess, IvBufferMethods, SuperBufferNameAccess {
    @Shadow
    @Final
    protected CustomItemStackHandler patternInventory;

    @Shadow
    protected abstract void onPatternChange(int index);

    @Unique
    private final IvBufferState iv$state = new IvBufferState();
    @Unique
    private boolean iv$dedicated;
    @Unique
    @Persisted
    private String enhanced$automaticName = "";
    @Unique
    @Persisted
    private boolean enhanced$manualName;

    @Override
    public IvBufferState iv$getState() {
        return iv$state;
    }

    @Override
    public boolean iv$isDedicatedDisplay() {
        return iv$dedicated;
    }

    @Override
    public void iv$syncDedicated(boolean dedicated) {
        iv$dedicated = dedicated;
    }

    @Override
    public void iv$refreshPatterns() {
        for (int slot = 0; slot < patternInventory.getSlots(); slot++) onPatternChange(slot);
    }

    @Override
    public void iv$patternChanged(int slot) {
        onPatternChange(slot);
    }

    @Override
    public IPatternDetails iv$realPattern(int slot, ItemStack pattern) {
        return PatternDetailsHelper.decodePattern(pattern, ((MEPatternBufferPartMachine) (Object) this).getLevel());
    }

    @Override
    public String enhanced$getAutomaticName() {
        return enhanced$automaticName;
    }

    @Override
    public boolean enhanced$isManualName() {
        return enhanced$manualName;
    }

    @Override
    public void enhanced$setAutomaticName(String name) {
        enhanced$automaticName = name;
        if (!enhanced$manualName) enhanced$restoreAutomaticName();
    }

    @Override
    public boolean enhanced$restoreAutomaticName() {
        if (enhanced$automaticName.isEmpty()) return false;
        ((MEPatternBufferPartMachine) (Object) this).setCustomName(enhanced$automaticName);
        enhanced$manualName = false;
        return true;
    }

    @Inject(method = "setCustomName", at = @At("HEAD"))
    private void enhanced$markManualName(String name, CallbackInfo ci) {
        enhanced$manualName = true;
    }
}
