// Stand-in for GTM Advanced Hatch's EnergyStat: the static server it keeps.
package com.xingmot.gtmadvancedhatch.integration.gtmt.newmonitor;

import net.minecraft.server.MinecraftServer;

public class EnergyStat {
    public static MinecraftServer server;
}
