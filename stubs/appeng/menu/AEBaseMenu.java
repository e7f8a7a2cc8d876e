// Stand-in for AE2's AEBaseMenu: only the members this mod uses.
package appeng.menu;

import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AEBaseMenu extends AbstractContainerMenu {
    protected AEBaseMenu(Object menuType, int id) {
        super(menuType, id);
    }
}
