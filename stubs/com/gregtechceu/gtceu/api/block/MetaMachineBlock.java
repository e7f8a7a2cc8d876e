// Stand-in for GTCEu's MetaMachineBlock: the block a machine definition registers; its entity is the
// definition's block entity.
package com.gregtechceu.gtceu.api.block;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MetaMachineBlock extends Block implements IMachineBlock, net.minecraft.world.level.block.EntityBlock {
    private final MachineDefinition definition;

    public MetaMachineBlock(BlockBehaviour.Properties properties, MachineDefinition definition) {
        super(properties);
        this.definition = definition;
    }

    public MachineDefinition getDefinition() { return definition; }

    @Override
    public net.minecraft.world.level.block.entity.BlockEntity m_142194_(net.minecraft.core.BlockPos pos,
            net.minecraft.world.level.block.state.BlockState state) {
        return definition.getBlockEntityType().m_155264_(pos, state);
    }
}
