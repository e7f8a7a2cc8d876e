/*
 * Exposes a buffer's IvBufferState and dedicated-display flag; iv$isFoaEnabled reports false
 * unless overridden.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

public interface IvBufferAccess {
    IvBufferState iv$getState();

    default boolean iv$isFoaEnabled() { return false; }

    boolean iv$isDedicatedDisplay();

    void iv$syncDedicated(boolean dedicated);
}
