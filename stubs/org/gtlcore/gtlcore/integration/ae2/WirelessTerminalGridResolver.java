// Stand-in for GTL Core's WirelessTerminalGridResolver: keeps the grid the host links to each player.
package org.gtlcore.gtlcore.integration.ae2;

import appeng.api.networking.IGrid;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class WirelessTerminalGridResolver {
    private static final Map<Player, IGrid> GRIDS = new WeakHashMap<>();

    private WirelessTerminalGridResolver() {}

    public static IGrid find(Player player, Level level) {
        return GRIDS.get(player);
    }

}
