// Stand-in for LDLib's TextTexture: keeps its text.
package com.lowdragmc.lowdraglib.gui.texture;

public class TextTexture implements IGuiTexture {
    public final String text;

    public TextTexture(String text) {
        this.text = text;
    }
}
