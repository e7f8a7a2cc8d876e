// Stand-in for LDLib's IManagedStorage: only the members this mod uses.
package com.lowdragmc.lowdraglib.syncdata;

public interface IManagedStorage {
    void init();
}
