/*
 * Exposes the controller positions a multiblock part stores, in a private field, through a
 * generated accessor so mod code can read them.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;

import java.util.Set;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = MultiblockPartMachine.class, remap = false)
public interface MultiblockPartControllerPositionsAccessor {

    /**
     * Returns the field's own set rather than a copy, so changes made through it alter the part's
     * state.
     */
    @Accessor("controllerPositions")
    Set<BlockPos> enhancedcore$getControllerPositions();
}
