/*
 * Targets AE2's pattern encoding terminal menu with priority 100 and remap off, adding nothing.
 */
package com.mirarel.enhancedcore.mixin.ae2;

import appeng.menu.me.items.PatternEncodingTermMenu;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = PatternEncodingTermMenu.class, remap = false, priority = 100)
public abstract class PatternEncodingTerminalActionsMixin {
}
