// Stand-in for FTB Backups 2's FTBBackups: the static server and shutdown flag the mod keeps.
package net.creeperhost.ftbbackups;

import net.minecraft.server.MinecraftServer;

public class FTBBackups {
    public static MinecraftServer minecraftServer;
    public static boolean isShutdown;
}
