// Stand-in for LDLib's IManagedBlockEntity: only the members this mod uses.
package com.lowdragmc.lowdraglib.syncdata.blockentity;

import com.lowdragmc.lowdraglib.syncdata.IManagedStorage;

public interface IManagedBlockEntity {
    IManagedStorage getRootStorage();
}
