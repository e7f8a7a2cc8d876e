// Stand-in for GTL Core's AdvancedBlockPattern: a BlockPattern that also implements the mod's dismantle
// accessor, as the mixin would, over its own fields and methods.
package org.gtlcore.gtlcore.api.pattern;

import appeng.api.networking.IGridNode;

import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.MultiblockState;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.gregtechceu.gtceu.api.pattern.util.RelativeDirection;
import com.mirarel.enhancedcore.mixin.gtlcore.TerminalDismantlePatternAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AdvancedBlockPattern extends BlockPattern implements TerminalDismantlePatternAccessor {
    public AdvancedBlockPattern(TraceabilityPredicate[][][] predicatesIn, RelativeDirection[] structureDir,
                                int[][] aisleRepetitions, int[] centerOffset) {
        super(predicatesIn, structureDir, aisleRepetitions, centerOffset);
    }

    /** The grid node of an AE block entity; none here. */
    public static IGridNode getGridNode(BlockEntity blockEntity) {
        return null;
    }

    @Override public TraceabilityPredicate[][][] enhancedcore$matches() { return blockMatches; }
    @Override public int[] enhancedcore$center() { return centerOffset; }
    @Override public int[][] enhancedcore$repetitions() { return aisleRepetitions; }

    @Override
    public BlockPos enhancedcore$offset(int charX, int charY, int charZ, Direction facing, Direction upwardsFacing, boolean isFlipped) {
        return setActualRelativeOffset(charX, charY, charZ, facing, upwardsFacing, isFlipped);
    }

    @Override
    public boolean enhancedcore$valid(BlockState state, BlockPos pos, TraceabilityPredicate predicate, MultiblockState multiblockState) {
        multiblockState.update(pos, predicate);
        return predicate.test(multiblockState);
    }

    /** No item handler is nested in the player's inventory here, so the whole stack is left over. */
    @Override
    public ItemStack enhancedcore$insertNested(Player player, ItemStack stack) {
        return stack;
    }
}
