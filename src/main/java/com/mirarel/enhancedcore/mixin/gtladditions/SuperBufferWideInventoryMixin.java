/*
 * Replaces what a super pattern buffer slot reports as its item and fluid inventory with a view
 * built from the slot's wide stock, a map from AE keys to 128-bit amounts. Each of the four
 * injections runs when its target method returns and discards the value the original method
 * computed. It then rebuilds the result by walking wideInputs(), keeping only keys of the matching
 * kind and converting each amount through SuperBufferLongBatch.available. All four read the same
 * map, so the item and fluid views agree with the stock at the moment of the call.
 */
package com.mirarel.enhancedcore.mixin.gtladditions;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;

import com.mirarel.enhancedcore.common.recipe.iv.SuperBufferLongBatch;
import com.gtladd.gtladditions.api.machine.IWidePatternSlot;
import com.lowdragmc.lowdraglib.side.fluid.FluidStack;

import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.Map;

import net.minecraft.world.item.ItemStack;

import org.gtlcore.gtlcore.utils.datastructure.Int128;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.gtladd.gtladditions.common.machine.multiblock.part.MESuperPatternBufferPartMachine$SuperPatternBufferInternalSlot", remap = false)
public abstract class SuperBufferWideInventoryMixin {

    /**
     * With require and allow both set to 1, the mixin fails to apply unless exactly one injection
     * point matches, so a renamed target method stops loading instead of quietly keeping the
     * original inventory.
     */
    @Inject(method = "getItemInventory", at = @At("RETURN"), cancellable = true, require = 1, allow = 1)
    private void enhancedcore$projectItemBatch(CallbackInfoReturnable<Object2LongOpenHashMap<AEItemKey>> cir) {
        // The cast relies on the target slot class implementing IWidePatternSlot at runtime; any
        // other class would throw ClassCastException here.
        Map<AEKey, Int128> stock = ((IWidePatternSlot) this).wideInputs();
        Object2LongOpenHashMap<AEItemKey> batch = new Object2LongOpenHashMap<>();

        for (Map.Entry<AEKey, Int128> entry : stock.entrySet()) {
            if (entry.getKey() instanceof AEItemKey item) {
                long amount = SuperBufferLongBatch.available(entry.getValue());
                // Keys whose converted amount is zero or negative are left out, so empty entries
                // never appear in the returned map.
                if (amount > 0) batch.put(item, amount);
            }
        }

        cir.setReturnValue(batch);
    }

    @Inject(method = "getFluidInventory", at = @At("RETURN"), cancellable = true, require = 1, allow = 1)
    private void enhancedcore$projectFluidBatch(CallbackInfoReturnable<Object2LongOpenHashMap<AEFluidKey>> cir) {
        Map<AEKey, Int128> stock = ((IWidePatternSlot) this).wideInputs();
        Object2LongOpenHashMap<AEFluidKey> batch = new Object2LongOpenHashMap<>();

        for (Map.Entry<AEKey, Int128> entry : stock.entrySet()) {
            if (entry.getKey() instanceof AEFluidKey fluid) {
                long amount = SuperBufferLongBatch.available(entry.getValue());
                if (amount > 0) batch.put(fluid, amount);
            }
        }

        cir.setReturnValue(batch);
    }

    @Inject(method = "getItemStackInputMap", at = @At("RETURN"), cancellable = true, require = 1, allow = 1)
    private void enhancedcore$projectItemStackBatch(CallbackInfoReturnable<Object2LongMap<ItemStack>> cir) {
        Object2LongOpenHashMap<ItemStack> batch = new Object2LongOpenHashMap<>();

        for (Map.Entry<AEKey, Int128> entry : ((IWidePatternSlot) this).wideInputs().entrySet()) {
            if (entry.getKey() instanceof AEItemKey item) {
                long amount = SuperBufferLongBatch.available(entry.getValue());
                // ItemStack counts are int, so the stack is capped at Integer.MAX_VALUE while the
                // map value keeps the full long: an amount of 3000000000 gives a stack of
                // 2147483647 mapped to 3000000000.
                if (amount > 0) batch.put(item.toStack((int) Math.min(Integer.MAX_VALUE, amount)), amount);
            }
        }

        cir.setReturnValue(batch);
    }

    @Inject(method = "getFluidStackInputMap", at = @At("RETURN"), cancellable = true, require = 1, allow = 1)
    private void enhancedcore$projectFluidStackBatch(CallbackInfoReturnable<Object2LongMap<FluidStack>> cir) {
        Object2LongOpenHashMap<FluidStack> batch = new Object2LongOpenHashMap<>();

        for (Map.Entry<AEKey, Int128> entry : ((IWidePatternSlot) this).wideInputs().entrySet()) {
            if (entry.getKey() instanceof AEFluidKey fluid) {
                long amount = SuperBufferLongBatch.available(entry.getValue());
                // FluidStack takes a long amount directly, so no cap is needed and the stack and
                // the map value carry the same amount.
                if (amount > 0) batch.put(FluidStack.create(fluid.getFluid(), amount, fluid.getTag()), amount);
            }
        }

        cir.setReturnValue(batch);
    }
}
