// Stand-in for Forge's ServerLifecycleHooks: keeps the running server the host sets.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer current;

    private ServerLifecycleHooks() {}

    public static MinecraftServer getCurrentServer() { return current; }

    /** Host side: the server now running, or null. */
    public static void setCurrentServer(MinecraftServer server) { current = server; }
}
