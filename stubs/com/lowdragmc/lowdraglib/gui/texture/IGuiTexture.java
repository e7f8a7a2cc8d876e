// Stand-in for LDLib's IGuiTexture: only the members this mod uses.
package com.lowdragmc.lowdraglib.gui.texture;

public interface IGuiTexture {
}
