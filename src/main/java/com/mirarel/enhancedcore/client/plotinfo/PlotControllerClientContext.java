/*
 * Resets PlotControllerEnvironment at both ends of a client connection, so an environment recorded
 * from one server's snapshot never carries into the next session. The next snapshot received by
 * PersonalPlotWorldScreen.receiveSnapshot sets it again.
 */
package com.mirarel.enhancedcore.client.plotinfo;

import com.mirarel.enhancedcore.common.item.PlotControllerEnvironment;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Clears the cached plot controller environment whenever the client logs in or out. */
@Mod.EventBusSubscriber(modid = "gtl_enhancedcore", value = Dist.CLIENT)
public final class PlotControllerClientContext
{
    private PlotControllerClientContext()
    {
    }

    @SubscribeEvent
    public static void connecting(ClientPlayerNetworkEvent.LoggingIn event)
    {
        PlotControllerEnvironment.clear();
    }

    @SubscribeEvent
    public static void disconnected(ClientPlayerNetworkEvent.LoggingOut event)
    {
        PlotControllerEnvironment.clear();
    }
}
