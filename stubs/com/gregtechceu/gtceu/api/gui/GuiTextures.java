// Stand-in for GTCEu's GuiTextures: only the members this mod uses.
package com.gregtechceu.gtceu.api.gui;

import com.lowdragmc.lowdraglib.gui.texture.IGuiTexture;

public final class GuiTextures {
    public static final IGuiTexture BACKGROUND = new IGuiTexture() {};

    private GuiTextures() {}
}
