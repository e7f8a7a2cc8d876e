/*
 * Lets the user choose a tooltip font id from three presets or type a custom `namespace:path`,
 * then passes the trimmed id to `accept` on Apply. An empty id means inherit. Preset buttons and
 * the text field both write `fontId`, and `highlight` puts a check mark on the matching preset.
 */
package com.mirarel.enhancedcore.client.config;

import com.mirarel.enhancedcore.common.config.TooltipMarkup;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

final class TooltipFontScreen extends ConfigPage {
  private final java.util.function.Consumer<String> accept;
  private final boolean localScope;
  /**
   * The map is insertion-ordered, keyed by font id, and rebuilt on every init.
   */
  private final Map<String, Button> presets = new LinkedHashMap<>();
  private String fontId;
  private EditBox fontBox;

  TooltipFontScreen(net.minecraft.client.gui.screens.Screen parent,
      String current,
      boolean localScope,
      java.util.function.Consumer<String> accept) {
    super(parent, "font_picker");
    this.fontId = current;
    this.localScope = localScope;
    this.accept = accept;
  }

  /**
   * The empty id stands for inheriting the font. Any unknown id is shown through the custom label
   * with the id itself.
   */
  static Component name(String id) {
    return switch (id) {
      case "" -> tr("font_choice.inherit");
      case "minecraft:default" -> tr("font_choice.default");
      case "minecraft:uniform" -> tr("font_choice.uniform");
      default -> tr("font_choice.custom", id);
    };
  }

  @Override
  protected void m_7856_() {
    super.m_7856_();
    presets.clear();
    String[] ids = { "", "minecraft:default", "minecraft:uniform" };
    for (int i = 0; i < ids.length; i++) {
      String id = ids[i];
      var preset = button(name(id), left, 34 + i * 24, bodyWidth, () -> {
        fontId = id;
        // Writing the box fires its responder, which also sets `fontId` and refreshes the check
        // marks.
        fontBox.m_94144_(id);
        clearStatus();
        highlight();
      });
      presets.put(id, preset);
    }
    int limit = localScope ? TooltipMarkup.INLINE_FONT_LIMIT : 256;
    // The limit is raised to the current id's length, so a longer stored id loads untruncated.
    // Apply then rejects it in local scope.
    fontBox = field("font", fontId, left, 124, bodyWidth, Math.max(limit, fontId.length()));
    fontBox.m_257771_(tr("font_choice.custom_hint"));
    fontBox.m_94151_(value -> {
      fontId = value;
      clearStatus();
      highlight();
    });
    fontBox.m_257544_(Tooltip.m_257550_(tr("font")));
    int half = (bodyWidth - 6) / 2;
    button("apply", left, f_96544_ - 27, half, () -> {
      String id = fontId.trim();
      // Empty passes, meaning inherit. Otherwise the id needs a namespace, a colon and a path, all
      // in lowercase letters, digits and `_.-`, with `/` also allowed in the path.
      if (!id.isEmpty() && !id.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")) {
        notice(tr("font_invalid"));
        return;
      }
      if (localScope && id.length() > TooltipMarkup.INLINE_FONT_LIMIT) {
        notice(tr("font_mark_limit", TooltipMarkup.INLINE_FONT_LIMIT));
        return;
      }
      accept.accept(id);
      m_7379_();
    });
    button("cancel", left + half + 6, f_96544_ - 27, half, this::m_7379_);
    highlight();
  }

  private void highlight() {
    presets.forEach((id, button) -> button.m_93666_(name(id).m_6881_()
        .m_130946_(id.equals(fontId) ? " \u2713" : "")));
  }

  @Override
  public void m_86600_() {
    fontBox.m_94120_();
  }

  @Override
  public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    super.m_88315_(g, mouseX, mouseY, partialTick);
    g.m_280648_(f_96547_, clipped(tr("font_choice.custom_label"), bodyWidth), left, 112, 0xAAAAAA);
    // A blank id previews the default font. An id that fails to parse returns null, and then no
    // sample is drawn.
    var id = ResourceLocation.m_135820_(fontId.trim().isEmpty() ? "minecraft:default"
        : fontId.trim());
    if (id != null) {
      g.m_280648_(f_96547_,
          clipped(tr("font_sample").m_6881_().m_130938_(style -> style.m_131150_(id)), bodyWidth),
          left, 156, 0xFFFFFF);
    }
  }
}
