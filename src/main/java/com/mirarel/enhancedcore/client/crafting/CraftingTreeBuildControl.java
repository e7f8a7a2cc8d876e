/*
 * Gives callers the budget that governs an owner's tree build and a way to clear its build inputs.
 */
package com.mirarel.enhancedcore.client.crafting;

/**
 * Build control exposed by the owner of a crafting-tree build.
 */
public interface CraftingTreeBuildControl {
    CraftingTreeBudget enhancedcore$budget();
    void enhancedcore$clearBuildInputs();
}
