// Stand-in for Minecraft's AnvilMenu: only the members this mod uses.
package net.minecraft.world.inventory;

public class AnvilMenu extends AbstractContainerMenu {
    public AnvilMenu(int containerId, net.minecraft.world.entity.player.Inventory inventory) {
        super(null, containerId);
        m_38897_(new Slot(inventory, 0, 0, 0));
    }
}
