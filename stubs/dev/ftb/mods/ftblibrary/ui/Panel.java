// Stand-in for FTB Library's Panel: keeps its widgets and its offset flag.
package dev.ftb.mods.ftblibrary.ui;

import java.util.ArrayList;
import java.util.List;

public class Panel extends Widget {
    private final List<Widget> widgets = new ArrayList<>();
    private boolean offset;

    public Panel(Panel parent) {
        super(parent);
    }

    public List<Widget> getWidgets() { return widgets; }

    public void add(Widget widget) { widgets.add(widget); }

    public boolean isOffset() { return offset; }

    public void setOffset(boolean value) { offset = value; }
}
