/*
 * Adds a common-setup listener whose single deferred enqueueWork task initialises the network
 * handler, then registers the remote-provider, plot-info and personal-plot packets and installs
 * the flight-state concurrency hook, in that order.
 */
package com.mirarel.enhancedcore.common;

import com.mirarel.enhancedcore.common.world.personalplot.PersonalPlotNetwork;
import com.mirarel.enhancedcore.common.world.plotinfo.PlotWorldInfoNetwork;
import com.mirarel.enhancedcore.integration.avaritia.FlightStateConcurrency;
import com.mirarel.enhancedcore.network.GTLEnhancedcoreNetworkHandler;
import com.mirarel.enhancedcore.network.RemoteProviderPackets;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public final class CommonProxy {
    private CommonProxy() {}
    public static void register(IEventBus bus) {
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            GTLEnhancedcoreNetworkHandler.init();
            RemoteProviderPackets.register();
            PlotWorldInfoNetwork.register();
            PersonalPlotNetwork.register();
            FlightStateConcurrency.install();
        }));
    }
}
