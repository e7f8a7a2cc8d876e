// Stand-in for LDLib's ModularWrapper: keeps the widget it shows in JEI.
package com.lowdragmc.lowdraglib.jei;

import com.lowdragmc.lowdraglib.gui.widget.Widget;

public class ModularWrapper<T extends Widget> {
    protected final T widget;

    public ModularWrapper(T widget) {
        this.widget = widget;
    }

    public T getWidget() { return widget; }
}
