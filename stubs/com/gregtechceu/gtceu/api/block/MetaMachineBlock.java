// Stand-in for GTCEu's MetaMachineBlock: the block a machine definition registers.
package com.gregtechceu.gtceu.api.block;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MetaMachineBlock extends Block implements IMachineBlock {
    private final MachineDefinition definition;

    public MetaMachineBlock(BlockBehaviour.Properties properties, MachineDefinition definition) {
        super(properties);
        this.definition = definition;
    }

    public MachineDefinition getDefinition() { return definition; }
}
