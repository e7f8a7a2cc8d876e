// Stand-in for LDLib's TextFieldWidget: typing tells the responder.
package com.lowdragmc.lowdraglib.gui.widget;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class TextFieldWidget extends Widget {
    private final Consumer<String> responder;

    public TextFieldWidget(int x, int y, int width, int height, Supplier<String> supplier, Consumer<String> responder) {
        super(x, y, width, height);
        this.responder = responder;
    }

    /** Host side: the player types this text. */
    public void type(String text) {
        if (responder != null) responder.accept(text);
    }
}
