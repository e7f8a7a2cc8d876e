// Stand-in for LDLib's ButtonWidget: keeps its texture and press callback.
package com.lowdragmc.lowdraglib.gui.widget;

import com.lowdragmc.lowdraglib.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib.gui.util.ClickData;

import java.util.function.Consumer;

public class ButtonWidget extends Widget {
    public final IGuiTexture texture;
    private final Consumer<ClickData> onPressCallback;

    public ButtonWidget(int x, int y, int width, int height, IGuiTexture texture, Consumer<ClickData> onPressCallback) {
        super(x, y, width, height);
        this.texture = texture;
        this.onPressCallback = onPressCallback;
    }

    /** Host side: the player clicks the button. */
    public void click() {
        onPressCallback.accept(new ClickData());
    }
}
