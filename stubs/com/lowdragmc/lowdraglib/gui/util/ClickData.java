// Stand-in for LDLib's ClickData: only the members this mod uses.
package com.lowdragmc.lowdraglib.gui.util;

public class ClickData {
}
