/*
 * Reads, sets and restores an automatic name, and reports whether the current name is manual.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

public interface SuperBufferNameAccess {

    String enhanced$getAutomaticName();

    boolean enhanced$isManualName();

    void enhanced$setAutomaticName(String name);

    boolean enhanced$restoreAutomaticName();
}
