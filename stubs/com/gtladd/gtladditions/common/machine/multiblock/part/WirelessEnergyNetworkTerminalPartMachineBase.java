// Stand-in for GTLAdditions' WirelessEnergyNetworkTerminalPartMachineBase: only the members this mod uses.
package com.gtladd.gtladditions.common.machine.multiblock.part;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;

import java.util.UUID;

public class WirelessEnergyNetworkTerminalPartMachineBase extends MultiblockPartMachine {
    /** Host side: the owner the terminal was bound to. */
    public UUID owner;

    public WirelessEnergyNetworkTerminalPartMachineBase(IMachineBlockEntity holder) {
        super(holder);
    }

    public UUID getUUID() {
        return owner;
    }
}
