// Stand-in for GTCEu's MetaMachineBlockEntity: the block entity that holds a machine, created
// through its definition's factory. Its managed storage syncs nothing here.
package com.gregtechceu.gtceu.api.blockentity;

import com.gregtechceu.gtceu.api.block.MetaMachineBlock;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MetaMachineBlockEntity extends BlockEntity implements IMachineBlockEntity,
        com.lowdragmc.lowdraglib.syncdata.blockentity.IManagedBlockEntity {
    private final BlockEntityType<?> type;
    private final MachineDefinition definition;
    private final MetaMachine metaMachine;

    public MetaMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // The type is kept in a field and not passed to the superclass constructor here, unlike
        // GTCEu, which hands it to BlockEntity along with the position and state.
        super(pos, state);
        this.type = type;
        this.definition = ((MetaMachineBlock) state.m_60734_()).getDefinition();
        this.metaMachine = definition.createMetaMachine(this);
    }

    @Override
    public MetaMachine getMetaMachine() { return metaMachine; }

    @Override
    public com.lowdragmc.lowdraglib.syncdata.IManagedStorage getRootStorage() { return () -> {}; }

    @Override
    public Level level() { return m_58904_(); }

    @Override
    public BlockPos pos() { return m_58899_(); }
}
