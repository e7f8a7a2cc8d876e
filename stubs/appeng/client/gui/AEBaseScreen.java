// Stand-in for AE2's AEBaseScreen: only the members this mod uses.
package appeng.client.gui;

import appeng.client.gui.style.ScreenStyle;
import appeng.menu.AEBaseMenu;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public abstract class AEBaseScreen<T extends AEBaseMenu> extends AbstractContainerScreen<T> {
    public AEBaseScreen(T menu, Inventory playerInventory, Component title, ScreenStyle style) {
        // The style is ignored here; AE2 builds the screen from it.
        super(menu, playerInventory, title);
    }
}
