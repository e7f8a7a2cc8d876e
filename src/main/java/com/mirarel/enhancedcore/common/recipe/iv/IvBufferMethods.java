/*
 * Pattern-buffer operations: refresh all patterns, react to a changed slot, and resolve a slot's
 * ItemStack to IPatternDetails.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import appeng.api.crafting.IPatternDetails;

import net.minecraft.world.item.ItemStack;

public interface IvBufferMethods {
    void iv$refreshPatterns();

    void iv$patternChanged(int slot);

    IPatternDetails iv$realPattern(int slot, ItemStack pattern);
}
