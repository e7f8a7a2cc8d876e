// Stand-in for LDLib's TextFieldWidget: keeps its text; typing sets it and tells the responder.
package com.lowdragmc.lowdraglib.gui.widget;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class TextFieldWidget extends Widget {
    private final Supplier<String> supplier;
    private final Consumer<String> responder;
    private String currentString;

    public TextFieldWidget(int x, int y, int width, int height, Supplier<String> supplier, Consumer<String> responder) {
        super(x, y, width, height);
        this.supplier = supplier;
        this.responder = responder;
        this.currentString = supplier == null ? "" : supplier.get();
    }

    public String getCurrentString() {
        return currentString;
    }

    public void setCurrentString(String text) {
        currentString = text;
    }

    /** Host side: the player types this text. */
    public void type(String text) {
        currentString = text;
        if (responder != null) responder.accept(text);
    }
}
