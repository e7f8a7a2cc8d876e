// Stand-in for GTCEu's TieredIOPartMachine (with TieredPartMachine's tier): only the members this mod uses.
package com.gregtechceu.gtceu.api.machine.multiblock.part;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.lowdragmc.lowdraglib.syncdata.field.ManagedFieldHolder;

public class TieredIOPartMachine extends MultiblockPartMachine {
    /**
     * Built without a parent holder here, unlike GTCEu, which chains MultiblockPartMachine's
     * holder.
     */
    public static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(TieredIOPartMachine.class);
    protected final int tier;
    protected final IO io;
    protected boolean workingEnabled = true;

    public TieredIOPartMachine(IMachineBlockEntity holder, int tier, IO io) {
        super(holder);
        this.tier = tier;
        this.io = io;
    }

    public boolean isWorkingEnabled() { return workingEnabled; }

    public void setWorkingEnabled(boolean enabled) { workingEnabled = enabled; }
}
