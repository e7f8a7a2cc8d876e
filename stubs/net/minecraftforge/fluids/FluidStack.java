// Stand-in for Forge's FluidStack: only the members this mod uses.
package net.minecraftforge.fluids;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.material.Fluid;

public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(null, 0);
    private final Fluid fluid;
    private final int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() { return fluid; }
    public int getAmount() { return amount; }
    public boolean isEmpty() { return fluid == null || amount <= 0; }
    /**
     * Always false and null here, whatever the stack, while Forge's stacks can carry an NBT tag.
     */
    public boolean hasTag() { return false; }
    public CompoundTag getTag() { return null; }
}
