// Stand-in for Forge's PlayerInteractEvent: only the members this mod uses.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final ItemStack stack;
    private final BlockPos pos;
    private final Direction face;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    protected PlayerInteractEvent(Player player, ItemStack stack, BlockPos pos, Direction face) {
        this.player = player;
        this.stack = stack;
        this.pos = pos;
        this.face = face;
    }

    public Player getEntity() { return player; }

    public Level getLevel() { return player.m_9236_(); }

    /**
     * Returns the stack given to the constructor, while Forge reads it from the player's hand on
     * each call.
     */
    public ItemStack getItemStack() { return stack; }

    public BlockPos getPos() { return pos; }

    public Direction getFace() { return face; }

    public InteractionResult getCancellationResult() { return cancellationResult; }

    public void setCancellationResult(InteractionResult result) { cancellationResult = result; }

    public static class RightClickBlock extends PlayerInteractEvent {
        /** Host side: the held stack stands for the hand, the face for the hit result. */
        public RightClickBlock(Player player, ItemStack stack, BlockPos pos, Direction face) {
            super(player, stack, pos, face);
        }
    }
}
