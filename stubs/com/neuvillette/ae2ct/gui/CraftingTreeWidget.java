// Stand-in for AE2 Crafting Tree's CraftingTreeWidget: only the members this mod uses.
package com.neuvillette.ae2ct.gui;

public class CraftingTreeWidget {
}
