/*
 * Lets the owner release a built tree widget, ask whether it is released or shows only missing
 * entries, and rebuild it from a recipe helper and plan summary entries.
 */
package com.mirarel.enhancedcore.client.crafting;

import appeng.menu.me.crafting.CraftingPlanSummaryEntry;

import com.neuvillette.ae2ct.api.RecipeHelper;

import java.util.List;

/**
 * Control over a built crafting-tree widget.
 */
public interface CraftingTreeWidgetControl {
    void enhancedcore$releaseTree();
    boolean enhancedcore$released();
    boolean enhancedcore$missingOnly();
    void enhancedcore$rebuildTree(RecipeHelper helper, List<CraftingPlanSummaryEntry> entries,
                                  boolean missingOnly);
}
