// Stand-in for GTCEu's IMachineBlockEntity: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IMachineBlockEntity {
    MetaMachine getMetaMachine();

    default net.minecraft.world.level.block.entity.BlockEntity self() { return (net.minecraft.world.level.block.entity.BlockEntity) this; }

    /**
     * Null here; GTCEu takes them from the block entity.
     */
    default Level level() { return null; }

    default BlockPos pos() { return null; }

    default long getOffsetTimer() { return level() == null ? 0 : level().m_46467_(); }
}
