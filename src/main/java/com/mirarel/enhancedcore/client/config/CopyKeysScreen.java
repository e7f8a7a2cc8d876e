/*
 * Shows the four copy-key switches as buttons that save on every click, plus a reload button and a
 * back button. A click writes all four switches to the file, flipping the clicked switch's current
 * value in CopyKeysConfig and keeping the other three, then labels the button with the stored
 * value.
 */
package com.mirarel.enhancedcore.client.config;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import java.util.function.BooleanSupplier;

final class CopyKeysScreen extends ConfigPage {
    CopyKeysScreen(Screen parent) { super(parent, "copy_keys"); }
    @Override protected void m_7856_() {
        super.m_7856_(); int half = (bodyWidth - 6) / 2, y = 50;
        toggle("copy_item", left, y, half, CopyKeysConfig::copyItemId);
        toggle("copy_fluid", left + half + 6, y, half, CopyKeysConfig::copyFluidId); y += 24;
        toggle("copy_recipe", left, y, half, CopyKeysConfig::copyRecipe);
        toggle("live_recipe", left + half + 6, y, half, CopyKeysConfig::liveGenerateRecipe); y += 30;
        // The status text is set only if reload does not throw, because it follows the reload call
        // inside the same attempt.
        button("reload_copy_keys", left, y, bodyWidth, () -> attempt(() -> { CopyKeysConfig.reload(); status = tr("reloaded"); m_232761_(); }));
        button("back", left, f_96544_ - 27, bodyWidth, this::m_7379_);
    }
    private void toggle(String key, int x, int y, int width, BooleanSupplier current) {
        // A one-element array lets the click lambda reach its own button, because captured locals
        // must be effectively final.
        Button[] holder = new Button[1];
        holder[0] = button(stateLabel(key, current.getAsBoolean()), x, y, width, b -> { boolean next = !current.getAsBoolean();
            // For example, clicking copy_fluid while it is on calls save(copyItemId(), false,
            // copyRecipe(), liveGenerateRecipe()).
            attempt(() -> CopyKeysConfig.save(key.equals("copy_item") ? next : CopyKeysConfig.copyItemId(),
                    key.equals("copy_fluid") ? next : CopyKeysConfig.copyFluidId(),
                    key.equals("copy_recipe") ? next : CopyKeysConfig.copyRecipe(),
                    key.equals("live_recipe") ? next : CopyKeysConfig.liveGenerateRecipe()));
            // The label is refreshed from the stored value, which a failed save leaves unchanged.
            holder[0].m_93666_(stateLabel(key, current.getAsBoolean())); });
        holder[0].m_257544_(Tooltip.m_257550_(tr(key + "_hint")));
    }
    private Component stateLabel(String key, boolean on) {
        return tr(key).m_6881_().m_130946_(": ").m_7220_(tr(on ? "on" : "off"));
    }
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        super.m_88315_(graphics, mouseX, mouseY, partial);
        graphics.m_280653_(f_96547_, tr("copy_keys.subtitle"), f_96543_ / 2, 34, 0xAAAAAA);
        graphics.m_280653_(f_96547_, tr("copy_keys.file"), f_96543_ / 2, f_96544_ - 46, 0x808080);
    }
}
