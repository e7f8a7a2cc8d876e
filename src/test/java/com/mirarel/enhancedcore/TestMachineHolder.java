package com.mirarel.enhancedcore;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MetaMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A machine block entity, as the host places it, holding whatever machine a test puts in it. */
public final class TestMachineHolder extends BlockEntity implements IMachineBlockEntity {
    public MetaMachine machine;

    public TestMachineHolder(BlockPos pos) {
        super(pos, null);
    }

    @Override public MetaMachine getMetaMachine() { return machine; }
    @Override public Level level() { return m_58904_(); }
    @Override public BlockPos pos() { return m_58899_(); }
}
