// Stand-in for GTLAdditions' IWirelessNetworkEnergyHandler: only the members this mod uses.
package com.gtladd.gtladditions.api.machine.trait;

public interface IWirelessNetworkEnergyHandler {
    boolean isOnline();
}
