/*
 * Replaces the stack that this Block override returns for a lamp with one LampPlacement builds
 * from the block state alone; the level and position arguments play no part.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.common.block.LampBlock;
import com.mirarel.enhancedcore.integration.terminal.LampPlacement;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = LampBlock.class, remap = false)
public abstract class LampMaterialStackMixin extends Block {

    /**
     * Present only to satisfy extending Block; a mixin class is never instantiated itself.
     */
    protected LampMaterialStackMixin(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return LampPlacement.returnedStack(state);
    }
}
