// Stand-in for GTM Things' WirelessEnergySavaedData: the singleton and the server level it belongs to.
package com.hepdd.gtmthings.data;

import net.minecraft.server.level.ServerLevel;

public class WirelessEnergySavaedData {
    public static WirelessEnergySavaedData INSTANCE;
    private final ServerLevel serverLevel;

    public WirelessEnergySavaedData(ServerLevel serverLevel) {
        this.serverLevel = serverLevel;
    }
}
