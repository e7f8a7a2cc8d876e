// Stand-in for Minecraft's GridLayout: keeps the widgets added at their cells.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;

public class GridLayout {
    /** Host side: one child at its cell. */
    public record Cell(AbstractWidget widget, int row, int column) {}

    private final List<Cell> children = new ArrayList<>();

    /** addChild */
    public <T extends AbstractWidget> T m_264379_(T widget, int row, int column) {
        children.add(new Cell(widget, row, column));
        return widget;
    }

}
