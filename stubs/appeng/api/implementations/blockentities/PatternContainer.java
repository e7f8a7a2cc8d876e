// Stand-in for AE2's PatternContainer: only the members this mod uses.
package appeng.api.implementations.blockentities;

import appeng.api.inventories.InternalInventory;

public interface PatternContainer {
    InternalInventory getTerminalPatternInventory();

    PatternContainerGroup getTerminalGroup();
}
