// Stand-in for GTLAdditions' NetworkEnergyContainer: only the members this mod uses.
package com.gtladd.gtladditions.common.machine.trait;

import com.gtladd.gtladditions.common.machine.multiblock.part.WirelessEnergyNetworkTerminalPartMachineBase;

import org.gtlcore.gtlcore.utils.datastructure.Int128;

public class NetworkEnergyContainer {
    private final WirelessEnergyNetworkTerminalPartMachineBase machine;
    private Int128 energyInputPerSec = Int128.fromBigInteger(java.math.BigInteger.ZERO);

    public NetworkEnergyContainer(WirelessEnergyNetworkTerminalPartMachineBase machine) {
        this.machine = machine;
    }

}
