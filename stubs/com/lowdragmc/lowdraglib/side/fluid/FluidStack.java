// Stand-in for LDLib's FluidStack: only the members this mod uses.
package com.lowdragmc.lowdraglib.side.fluid;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.material.Fluid;

public final class FluidStack {
    private final Fluid fluid;
    private final long amount;
    private final CompoundTag tag;

    private FluidStack(Fluid fluid, long amount, CompoundTag tag) {
        this.fluid = fluid;
        this.amount = amount;
        this.tag = tag;
    }

    public static FluidStack create(Fluid fluid, long amount, CompoundTag tag) {
        return new FluidStack(fluid, amount, tag);
    }

    public static FluidStack create(Fluid fluid, long amount) {
        return new FluidStack(fluid, amount, null);
    }

    public Fluid getFluid() {
        return fluid;
    }

    public long getAmount() {
        return amount;
    }

    public Component getDisplayName() {
        var id = net.minecraftforge.registries.ForgeRegistries.FLUIDS.getKey(fluid);
        return Component.m_237115_(id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_());
    }
}
