/*
 * Exposes private fields and methods of AdvancedBlockPattern through Mixin-generated accessors and
 * invokers. Code outside the pattern class can then read its predicate grid, center offset and
 * aisle repetition counts, and turn pattern grid coordinates into block offsets. It can also test
 * a block against a predicate and insert an item stack on a player's behalf.
 */
package com.mirarel.enhancedcore.mixin.gtlcore;

import com.gregtechceu.gtceu.api.pattern.MultiblockState;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.gtlcore.gtlcore.api.pattern.AdvancedBlockPattern;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = AdvancedBlockPattern.class, remap = false)
public interface TerminalDismantlePatternAccessor {

    /**
     * Predicates indexed by the pattern's three-dimensional character grid.
     */
    @Accessor("blockMatches")
    TraceabilityPredicate[][][] enhancedcore$matches();

    @Accessor("centerOffset")
    int[] enhancedcore$center();

    @Accessor("aisleRepetitions")
    int[][] enhancedcore$repetitions();

    /**
     * Converts grid coordinates under the given facing, upward facing and flip into a BlockPos
     * offset.
     */
    @Invoker("setActualRelativeOffset")
    BlockPos enhancedcore$offset(int charX, int charY, int charZ, Direction facing, Direction upwardsFacing,
                                 boolean isFlipped);

    /**
     * Checks one block state at a position against a predicate within the given multiblock state.
     */
    @Invoker("isBlockValid")
    boolean enhancedcore$valid(BlockState state, BlockPos pos, TraceabilityPredicate predicate,
                               MultiblockState multiblockState);

    @Invoker("insertIntoNestedItemHandler")
    ItemStack enhancedcore$insertNested(Player player, ItemStack stack);

}
