// Stand-in for AE2's AEFluidKey: only the members this mod uses.
package appeng.api.stacks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.material.Fluid;

public final class AEFluidKey extends AEKey {
    private final Fluid fluid;
    private final CompoundTag tag;

    private AEFluidKey(Fluid fluid, CompoundTag tag) {
        this.fluid = fluid;
        this.tag = tag;
    }

    public static AEFluidKey of(Fluid fluid) {
        return new AEFluidKey(fluid, null);
    }

    public Fluid getFluid() {
        return fluid;
    }

    public CompoundTag getTag() {
        return tag;
    }

    @Override
    public Component getDisplayName() {
        // The name is a literal of the fluid's toString, not its translated name as in AE2.
        return Component.m_237113_(String.valueOf(fluid));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AEFluidKey key && key.fluid == fluid;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(fluid);
    }
}
