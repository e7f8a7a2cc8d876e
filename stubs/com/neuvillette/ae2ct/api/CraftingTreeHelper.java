// Stand-in for AE2 Crafting Tree's CraftingTreeHelper: only the members this mod uses.
package com.neuvillette.ae2ct.api;

import appeng.menu.me.crafting.CraftingPlanSummaryEntry;

import java.awt.Point;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CraftingTreeHelper {
    public CraftingTreeHelper(RecipeHelper recipeHelper, List<CraftingPlanSummaryEntry> entries) {}

    public NodeManager build(boolean isMissingOnly) { return null; }

    public static class Node {
    }

    public static class NodeManager {
        public Map<Point, Node> map = new HashMap<>();
        public int max_x, max_y;
    }
}
