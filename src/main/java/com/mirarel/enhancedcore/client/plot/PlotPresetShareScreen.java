/*
 * Lets the user export the current plot settings as share text and import settings from pasted
 * text. m_7856_ lays out the panel and rebuilds the widgets. Every editor change runs validate,
 * which decodes the text into parsed, sets the status line, and enables import only when decoding
 * succeeded. Text from f_91068_.m_90876_ longer than 8192 characters is refused, both from the
 * paste button and from the editor's m_7933_ override. The preview shows the parsed settings, or
 * current when nothing has decoded.
 */
package com.mirarel.enhancedcore.client.plot;

import com.mirarel.enhancedcore.common.world.plot.PlotPresetShare;
import com.mirarel.enhancedcore.common.world.plot.PlotSettings;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class PlotPresetShareScreen extends Screen {
  private static final String KEY = "gtl_enhancedcore.plot_preset_share.";

  private final Screen parent;
  private final PlotSettings current;
  private final Consumer<PlotSettings> imported;
  private final PlotPreviewRenderer.Cached preview = new PlotPreviewRenderer.Cached();

  /**
   * text mirrors the editor and outlives it when m_7856_ rebuilds the widgets. parsed is non-null
   * only after a successful decode. copied keeps the copied status through validation until the
   * next edit.
   */
  private String text = "";
  private Component status = tr("empty_hint");
  private PlotSettings parsed;
  private boolean rejectedPaste;
  private boolean copied;

  private MultiLineEditBox editor;
  private ShareButton apply;
  private int left;
  private int top;
  private int panelWidth;
  private int panelHeight;
  private int contentY;
  private int inputWidth;
  private int previewX;
  private int previewWidth;

  public PlotPresetShareScreen(
      Screen parent, PlotSettings current, Consumer<PlotSettings> imported) {
    super(tr("title"));
    this.parent = parent;
    this.current = current;
    this.imported = imported;
  }

  private static Component tr(String key, Object... args) {
    return Component.m_237110_(KEY + key, args);
  }

  @Override
  protected void m_7856_() {
    // With f_96543_ of 640, the panel is 624 wide at left 8 and the input column is 351 wide; the
    // preview starts at x 385 with a width of 233.
    panelWidth = Math.min(780, f_96543_ - 16);
    panelHeight = Math.min(390, f_96544_ - 12);
    left = (f_96543_ - panelWidth) / 2;
    top = (f_96544_ - panelHeight) / 2;
    contentY = top + 78;
    inputWidth = (panelWidth - 38) * 3 / 5;
    previewX = left + 14 + inputWidth + 12;
    previewWidth = left + panelWidth - 14 - previewX;
    int toolbarWidth = Math.min(150, (panelWidth - 32) / 2);
    // Export always encodes current, never the pasted text, and passes it to f_91068_.m_90911_.
    button(tr("export"), left + 14, top + 43, toolbarWidth, () -> {
      f_96541_.f_91068_.m_90911_(PlotPresetShare.encode(current));
      copied = true;
      status = tr("copied");
    });
    button(tr("paste"), left + 20 + toolbarWidth, top + 43, toolbarWidth, this::paste);

    // The editor's m_7933_ override refuses the key when Screen.m_96630_ accepts it and the
    // f_91068_.m_90876_ text exceeds 8192 characters. It returns true, so the superclass never
    // handles the key.
    editor = m_142416_(new MultiLineEditBox(f_96547_, left + 14, contentY, inputWidth,
        panelHeight - 142, tr("input_hint"), tr("input_label")) {
      @Override
      public boolean m_7933_(int key, int scan, int modifiers) {
        if (Screen.m_96630_(key)
            && f_96541_.f_91068_.m_90876_().length() > PlotPresetShare.MAX_TEXT_LENGTH) {
          rejectPaste();
          return true;
        }
        return super.m_7933_(key, scan, modifiers);
      }
    });
    // This limit sits one above the 8192 paste threshold.
    editor.m_239313_(PlotPresetShare.MAX_TEXT_LENGTH + 1);
    // Reseeds the rebuilt editor with the kept text.
    editor.m_240159_(text);
    // Any edit clears the rejection and copied flags first, so the status reflects the new text.
    editor.m_239273_(value -> {
      text = value;
      rejectedPaste = false;
      copied = false;
      validate();
    });

    button(CommonComponents.f_130656_, left + 14, top + panelHeight - 28, 72, this::m_7379_);
    // Import revalidates so it acts on the latest text; text that does not decode does nothing.
    apply = button(tr("import"), left + panelWidth - 142, top + panelHeight - 28, 128, () -> {
      validate();
      if (parsed != null) {
        imported.accept(parsed);
        f_96541_.m_91152_(parent);
      }
    });
    // Validates the restored text now that apply exists, so the button's active state matches that
    // text.
    validate();
    m_264313_(editor);
  }

  private void paste() {
    String pasted = f_96541_.f_91068_.m_90876_();
    // Applies the same 8192 limit as the editor's key override.
    if (pasted.length() > PlotPresetShare.MAX_TEXT_LENGTH) {
      rejectPaste();
      return;
    }
    editor.m_240159_(pasted);
  }

  private void rejectPaste() {
    rejectedPaste = true;
    copied = false;
    parsed = null;
    status = tr("error.too_long");
    // apply is checked because the editor is created before the import button.
    if (apply != null) {
      apply.f_93623_ = false;
    }
  }

  private void validate() {
    // Precedence is a rejected paste, then blank text, then the decode result. copied overrides
    // all three, so after an export the status stays copied even when the text decodes.
    parsed = null;
    if (rejectedPaste) {
      status = tr("error.too_long");
    } else if (text.isBlank()) {
      status = tr("empty_hint");
    } else {
      try {
        parsed = PlotPresetShare.decode(text);
        status = tr("ready");
      } catch (PlotPresetShare.ShareException invalid) {
        // A decode failure maps to the status key error.<errorKey>.
        status = tr("error." + invalid.errorKey());
      }
    }
    if (copied) {
      status = tr("copied");
    }
    if (apply != null) {
      apply.f_93623_ = parsed != null;
    }
  }

  @Override
  public void m_86600_() {
    editor.m_239213_();
  }

  @Override
  public void m_7379_() {
    f_96541_.m_91152_(parent);
  }

  @Override
  public void m_7861_() {
    preview.close();
  }

  @Override
  public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
    g.m_280024_(0, 0, f_96543_, f_96544_, 0xFF171B20, 0xFF101216);
    g.m_280509_(left, top, left + panelWidth, top + panelHeight, 0xFF252A30);
    g.m_280637_(left, top, panelWidth, panelHeight, 0xFF535C64);

    g.m_280614_(f_96547_, f_96539_, left + 14, top + 12, 0xFFF1EEE5, false);
    g.m_280056_(
        f_96547_, clipped(tr("hint"), panelWidth - 28), left + 14, top + 27, 0xFFA4ACB3, false);
    g.m_280614_(f_96547_, tr("input_label"), left + 14, contentY - 11, 0xFFA4ACB3, false);
    g.m_280056_(f_96547_,
        clipped(tr(parsed == null ? "preview_current" : "preview_import"), previewWidth),
        previewX, contentY - 11, 0xFFA4ACB3, false);
    g.m_280509_(previewX - 4, contentY, previewX + previewWidth + 4, top + panelHeight - 54,
        0xFF1C2126);
    // The preview shows the decoded import when there is one, and otherwise current.
    PlotSettings shown = parsed == null ? current : parsed;
    // With previewWidth 233 and panelHeight 390, the image is min(219, 203) = 203; it never drops
    // below 1.
    int imageSize = Math.max(1, Math.min(previewWidth - 14, panelHeight - 187));
    int imageX = previewX + (previewWidth - imageSize) / 2;
    preview.draw(g, shown, imageX, contentY + 7, imageSize, 2, false);
    int summaryY = contentY + imageSize + 15;
    g.m_280056_(f_96547_, clipped(tr("summary", shown.plotChunks(), shown.plotChunks()),
        previewWidth - 8), previewX + 4, summaryY, 0xFFE0DDD4, false);
    // The height line is drawn only if it ends above the preview box bottom, at top + panelHeight
    // - 54.
    if (summaryY + 24 < top + panelHeight - 54) {
      g.m_280056_(f_96547_, clipped(tr("height", shown.bedrockY(), shown.surfaceY()),
          previewWidth - 8), previewX + 4, summaryY + 12, 0xFFA4ACB3, false);
    }

    int statusY = top + panelHeight - 45;
    int color = parsed != null ? 0xFFA5C49A
        : text.isBlank() ? 0xFFA4ACB3 : 0xFFE69B8D;
    g.m_280056_(f_96547_, clipped(status, panelWidth - 28), left + 14, statusY, color, false);
    // Widgets draw after the panel text, and tooltips draw after the widgets so they sit on top.
    super.m_88315_(g, mouseX, mouseY, partial);
    // Hovering the status row or the hint row shows its full text wrapped to at most 280 pixels,
    // since both lines are clipped above.
    if (mouseY >= statusY && mouseY <= statusY + 10) {
      g.m_280245_(f_96547_,
          f_96547_.m_92923_(status, Math.min(280, panelWidth - 28)), mouseX, mouseY);
    } else if (mouseY >= top + 26 && mouseY <= top + 37) {
      g.m_280245_(f_96547_,
          f_96547_.m_92923_(tr("hint"), Math.min(280, panelWidth - 28)), mouseX, mouseY);
    }
  }

  private String clipped(Component value, int pixels) {
    return f_96547_.m_92834_(value.getString(), pixels);
  }

  private ShareButton button(Component label, int x, int y, int w, Runnable action) {
    return m_142416_(new ShareButton(label, x, y, w, action));
  }

  /**
   * A button of fixed height 20 that runs its action from m_5691_ and draws its own fill, border
   * and clipped label.
   */
  private final class ShareButton extends AbstractButton {
    private final Runnable action;

    ShareButton(Component label, int x, int y, int w, Runnable action) {
      super(x, y, w, 20, label);
      this.action = action;
    }

    @Override
    public void m_5691_() {
      action.run();
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
      m_168802_(output);
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial) {
      // The fill shade is chosen first by f_93623_ (the inactive shade), then by m_198029_.
      g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_,
          !f_93623_ ? 0xFF2B3035 : m_198029_() ? 0xFF50574B : 0xFF363D43);
      g.m_280637_(m_252754_(), m_252907_(), f_93618_, f_93619_,
          m_198029_() ? 0xFFC1BC9D : 0xFF5B646B);
      g.m_280056_(f_96547_, PlotPresetShareScreen.this.clipped(m_6035_(), f_93618_ - 8),
          m_252754_() + 4, m_252907_() + 6, f_93623_ ? 0xFFE9E6DA : 0xFF747B81, false);
    }
  }
}
