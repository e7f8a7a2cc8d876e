/*
 * Reads MultilineTextField's private int selectCursor through a getter reached by casting the
 * field object to this interface.
 */
package com.mirarel.enhancedcore.mixin.mc.client;

import net.minecraft.client.gui.components.MultilineTextField;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MultilineTextField.class)
public interface MultilineTextFieldAccessor {
    @Accessor("selectCursor")
    int gtl$selectionAnchor();
}
