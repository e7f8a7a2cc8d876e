// Stand-in for Minecraft's UseOnContext: keeps the player, level and clicked position it is built with.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Player player;
    private final Level level;
    private final BlockPos pos;

    /** Host side. */
    public UseOnContext(Player player, Level level, BlockPos pos) {
        this.player = player;
        this.level = level;
        this.pos = pos;
    }

    /** getItemInHand: the stack in the player's main hand */
    public net.minecraft.world.item.ItemStack m_43722_() { return player == null ? net.minecraft.world.item.ItemStack.f_41583_ : player.m_21205_(); }
    public Player m_43723_() { return player; }
    public Level m_43725_() { return level; }
    public BlockPos m_8083_() { return pos; }
}
