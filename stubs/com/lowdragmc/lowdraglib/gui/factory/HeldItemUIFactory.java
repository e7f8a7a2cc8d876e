// Stand-in for LDLib's HeldItemUIFactory: only the members this mod uses. openUI builds the held
// item's UI and keeps the one it opened.
package com.lowdragmc.lowdraglib.gui.factory;

import com.lowdragmc.lowdraglib.gui.modular.IUIHolder;
import com.lowdragmc.lowdraglib.gui.modular.ModularUI;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class HeldItemUIFactory {
    public static final HeldItemUIFactory INSTANCE = new HeldItemUIFactory();

    /** Host side: the UI opened last. */
    public ModularUI opened;

    /**
     * Here openUI only builds the UI and keeps it in opened; unlike LDLib, it opens no menu and
     * sends nothing to the client.
     */
    public boolean openUI(ServerPlayer player, InteractionHand hand) {
        ModularUI ui = new HeldItemHolder(player, hand).createUI(player);
        if (ui == null) return false;
        opened = ui;
        return true;
    }

    public interface IHeldItemUIHolder {
        ModularUI createUI(Player player, HeldItemHolder holder);
    }

    public static class HeldItemHolder implements IUIHolder {
        private final Player player;
        private final InteractionHand hand;
        private final ItemStack held;

        public HeldItemHolder(Player player, InteractionHand hand) {
            this.player = player;
            this.hand = hand;
            this.held = player.m_21120_(hand);
        }

        public ItemStack getHeld() {
            return held;
        }

        public ModularUI createUI(Player entityPlayer) {
            return held.m_41720_() instanceof IHeldItemUIHolder holder ? holder.createUI(entityPlayer, this) : null;
        }
    }
}
