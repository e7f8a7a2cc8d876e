// Stand-in for Minecraft's Inventory: keeps its player.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;

public class Inventory implements Container {
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** Host side: the stacks added. */
    public final java.util.List<net.minecraft.world.item.ItemStack> items = new java.util.ArrayList<>();

    /** add: takes the whole stack. */
    public boolean m_36054_(net.minecraft.world.item.ItemStack stack) {
        items.add(stack.m_41777_());
        stack.m_41764_(0);
        return true;
    }
}
