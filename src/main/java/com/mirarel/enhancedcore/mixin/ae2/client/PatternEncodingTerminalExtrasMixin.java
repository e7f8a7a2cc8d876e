package com.mirarel.enhancedcore.mixin.ae2.client;

import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.me.items.ProcessingEncodingPanel;

import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Intentionally empty mixin.
 */
@Mixin(value = {AEBaseScreen.class, ProcessingEncodingPanel.class, Screen.class}, remap = false, priority = 100)
public abstract class PatternEncodingTerminalExtrasMixin {

}
