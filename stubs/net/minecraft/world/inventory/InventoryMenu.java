// Stand-in for Minecraft's InventoryMenu: the player's own menu (container id 0) over its inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, boolean active, Object owner) {
        super(null, 0);
        m_38897_(new Slot(inventory, 0, 0, 0));
    }
}
