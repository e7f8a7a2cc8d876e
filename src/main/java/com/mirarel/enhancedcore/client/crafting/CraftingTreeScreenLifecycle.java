/*
 * Hooks a screen implements so its tree can be dropped on close and restored on open.
 */
package com.mirarel.enhancedcore.client.crafting;

/**
 * Screen lifecycle contract for releasing and resuming a crafting tree.
 */
public interface CraftingTreeScreenLifecycle {
    void enhancedcore$releaseTree();
    void enhancedcore$resumeTree();
}
