/*
 * Replaces the limited item and fluid input lists of a pattern buffer slot with lists built from
 * the slot's wide stock, for slots that implement IWidePatternSlot. Each injection runs at the
 * head of its target and cancels it, so the original body is skipped. The list is filled from
 * wideInputs() and then extended by the shadowed append helpers of the target class, which write
 * into the same list.
 */
package com.mirarel.enhancedcore.mixin.gtladditions;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;

import com.mirarel.enhancedcore.common.recipe.iv.SuperBufferLongBatch;
import com.gtladd.gtladditions.api.machine.IWidePatternSlot;
import com.lowdragmc.lowdraglib.side.fluid.FluidStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.Map;

import net.minecraft.world.item.ItemStack;

import org.gtlcore.gtlcore.utils.datastructure.Int128;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Pseudo lets the mixin load even when the target class is absent at runtime.
 */
@Pseudo
@Mixin(targets = "org.gtlcore.gtlcore.common.machine.multiblock.part.ae.MEPatternBufferPartMachineBase$InternalSlot", remap = false)
public abstract class SuperBufferWideLimitInventoryMixin {

    @Shadow
    protected abstract void appendLimitItemCatalystInputs(ObjectList<ItemStack> inputs);

    @Shadow
    protected abstract void appendLimitFluidCatalystInputs(ObjectList<FluidStack> inputs);

    @Shadow
    protected abstract void appendVirtualItemInputs(ObjectList<ItemStack> inputs);

    @Shadow
    protected abstract void appendVirtualFluidInputs(ObjectList<FluidStack> inputs);

    @Inject(method = "getLimitItemStackInput", at = @At("HEAD"), cancellable = true, require = 1, allow = 1)
    private void enhancedcore$projectLimitItemBatch(CallbackInfoReturnable<ObjectList<ItemStack>> cir) {
        // Slots that do not implement IWidePatternSlot return without setting a value, so the
        // original method runs unchanged for them.
        if (!(this instanceof IWidePatternSlot slot)) return;

        ObjectArrayList<ItemStack> batch = new ObjectArrayList<>();

        for (Map.Entry<AEKey, Int128> entry : slot.wideInputs().entrySet()) {
            if (entry.getKey() instanceof AEItemKey item) {
                long amount = SuperBufferLongBatch.available(entry.getValue());
                if (amount > 0) {
                    // The stack count is capped at Integer.MAX_VALUE because ItemStack counts are
                    // int; larger amounts are cut to that cap here, since this list carries no
                    // separate long amount.
                    batch.add(item.toStack((int) Math.min(Integer.MAX_VALUE, amount)));
                }
            }
        }

        // Order matters: wide stock comes first, then limit catalysts, then virtual inputs, each
        // appended after the previous ones.
        appendLimitItemCatalystInputs(batch);
        appendVirtualItemInputs(batch);
        cir.setReturnValue(batch);
    }

    @Inject(method = "getLimitFluidStackInput", at = @At("HEAD"), cancellable = true, require = 1, allow = 1)
    private void enhancedcore$projectLimitFluidBatch(CallbackInfoReturnable<ObjectList<FluidStack>> cir) {
        if (!(this instanceof IWidePatternSlot slot)) return;

        ObjectArrayList<FluidStack> batch = new ObjectArrayList<>();

        for (Map.Entry<AEKey, Int128> entry : slot.wideInputs().entrySet()) {
            if (entry.getKey() instanceof AEFluidKey fluid) {
                long amount = SuperBufferLongBatch.available(entry.getValue());
                if (amount > 0) {
                    batch.add(FluidStack.create(fluid.getFluid(), amount, fluid.getTag()));
                }
            }
        }

        appendLimitFluidCatalystInputs(batch);
        appendVirtualFluidInputs(batch);
        cir.setReturnValue(batch);
    }
}
