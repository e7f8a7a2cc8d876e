/*
 * Exposes MultiLineEditBox's private textField, its MultilineTextField, through a getter reached
 * by casting the box to this interface.
 */
package com.mirarel.enhancedcore.mixin.mc.client;

import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.MultilineTextField;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MultiLineEditBox.class)
public interface MultiLineEditBoxAccessor {
    @Accessor("textField")
    MultilineTextField gtl$textField();
}
