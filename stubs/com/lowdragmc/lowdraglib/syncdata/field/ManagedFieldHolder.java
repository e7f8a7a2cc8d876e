// Stand-in for LDLib's ManagedFieldHolder: only the members this mod uses.
package com.lowdragmc.lowdraglib.syncdata.field;

public class ManagedFieldHolder {
    private final Class<?> type;
    private final ManagedFieldHolder parent;

    public ManagedFieldHolder(Class<?> type) {
        this(type, null);
    }

    public ManagedFieldHolder(Class<?> type, ManagedFieldHolder parent) {
        this.type = type;
        this.parent = parent;
    }
}
