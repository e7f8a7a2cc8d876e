/*
 * Exposes the modalPanels deque held by FTB Library's BaseScreen, so other code can read a
 * screen's modal panels directly.
 */
package com.mirarel.enhancedcore.mixin.ftblibrary.client;

import dev.ftb.mods.ftblibrary.ui.BaseScreen;
import dev.ftb.mods.ftblibrary.ui.ModalPanel;

import java.util.Deque;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = BaseScreen.class, remap = false)
public interface QuestModalPanelsAccessor {
    @Accessor(value = "modalPanels", remap = false)
    Deque<ModalPanel> enhanced$getQuestModalPanels();
}
