// Stand-in for Minecraft's GridLayoutTab: a tab that lays its widgets out on a grid.
package net.minecraft.client.gui.components.tabs;

import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.network.chat.Component;

public class GridLayoutTab {
    private final Component title;
    protected final GridLayout f_267367_ = new GridLayout();

    public GridLayoutTab(Component title) {
        this.title = title;
    }
}
