// Stand-in for AE2 Crafting Tree's ScreenshotHelper: only the members this mod uses.
package com.neuvillette.ae2ct.api;

import net.minecraft.world.entity.player.Player;

public class ScreenshotHelper {
    public static void Screenshot(CraftingTreeHelper.NodeManager nodeManager, Player player) {}
}
