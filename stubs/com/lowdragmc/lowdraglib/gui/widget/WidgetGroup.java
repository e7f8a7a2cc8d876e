// Stand-in for LDLib's WidgetGroup: keeps its child widgets.
package com.lowdragmc.lowdraglib.gui.widget;

import com.lowdragmc.lowdraglib.gui.modular.ModularUI;

import java.util.ArrayList;
import java.util.List;

public class WidgetGroup extends Widget {
    public final List<Widget> widgets = new ArrayList<>();

    public WidgetGroup(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public WidgetGroup addWidget(Widget widget) {
        widgets.add(widget);
        widget.setGui(gui);
        return this;
    }

    public void removeWidget(Widget widget) { widgets.remove(widget); }

    @Override
    public void setGui(ModularUI gui) {
        super.setGui(gui);
        for (Widget widget : widgets) widget.setGui(gui);
    }
}
