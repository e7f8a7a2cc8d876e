// Stand-in for LDLib's LabelWidget: keeps its text supplier.
package com.lowdragmc.lowdraglib.gui.widget;

import java.util.function.Supplier;

public class LabelWidget extends Widget {
    private final Supplier<String> text;

    public LabelWidget(int x, int y, Supplier<String> text) {
        super(x, y, 0, 0);
        this.text = text;
    }

    public LabelWidget(int x, int y, String text) {
        this(x, y, () -> text);
    }

}
