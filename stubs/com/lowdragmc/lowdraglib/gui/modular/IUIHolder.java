// Stand-in for LDLib's IUIHolder: only the members this mod uses.
package com.lowdragmc.lowdraglib.gui.modular;

public interface IUIHolder {
}
