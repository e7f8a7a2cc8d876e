// Stand-in for Minecraft's GrindstoneMenu: only the members this mod uses.
package net.minecraft.world.inventory;

public class GrindstoneMenu extends AbstractContainerMenu {
    public GrindstoneMenu(int containerId, net.minecraft.world.entity.player.Inventory inventory) {
        super(null, containerId);
        m_38897_(new Slot(inventory, 0, 0, 0));
    }
}
