// Stand-in for GTCEu's IMachineBlock: only the members this mod uses.
package com.gregtechceu.gtceu.api.block;

import net.minecraft.world.level.block.Block;

public interface IMachineBlock {
}
