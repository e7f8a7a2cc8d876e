/*
 * Lets the user pick a tooltip colour and hands the result to the `accept` callback when Apply is
 * pressed. The colour can come from a preset swatch, a hex field, three 0–255 channel fields, a
 * hue strip, a saturation/value square, or the two special choices (inherit and animated). Every
 * solid-colour path goes through `selectRgb`, which stores `choice`, clears `error` and rewrites
 * the other text fields. The `syncing` flag stops those text writes from re-entering the field
 * responders. `hue`, `saturation` and `value` are shared with the inner `Picker` widgets, which
 * both draw from them and write to them.
 */
package com.mirarel.enhancedcore.client.config;

import com.mirarel.enhancedcore.common.config.TooltipColorInput;
import com.mirarel.enhancedcore.common.config.TooltipMarkup;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

final class TooltipColorScreen extends Screen {
  private final Screen parent;
  private final java.util.function.Consumer<TooltipColorButton.Choice> accept;
  private final java.util.List<TooltipColorButton> swatches = new java.util.ArrayList<>();
  /**
   * Raw text of the three channel fields, in red, green, blue order. It can hold unparsable input
   * while `error` is set.
   */
  private final String[] channels = new String[3];
  private final EditBox[] channelBoxes = new EditBox[3];
  private TooltipColorButton.Choice choice;
  private TooltipColorButton inheritButton;
  private TooltipColorButton rainbowButton;
  private EditBox hexBox;
  private String hex;
  /**
   * An empty component means no error. Apply refuses to close while this holds any text.
   */
  private Component error = Component.m_237119_();
  /**
   * Kept apart from the RGB value so that dragging to a gray does not lose the hue strip position.
   */
  private float hue;
  private float saturation;
  private float value;
  /**
   * True only while `selectRgb` writes into the edit boxes, so their responders ignore those
   * writes.
   */
  private boolean syncing;
  private int left;
  private int bodyWidth;
  private int pickerY;
  private int pickerHeight;
  private int fieldsX;
  private int specialY;
  private int sampleY;

  TooltipColorScreen(Screen parent,
      TooltipColorButton.Choice current,
      java.util.function.Consumer<TooltipColorButton.Choice> accept) {
    super(ConfigPage.tr("color_picker"));
    this.parent = parent;
    this.accept = accept;
    choice = current;
    readRgb(current.rgb());
    hex = TooltipMarkup.hex(current.rgb());
    for (int i = 0; i < 3; i++) {
      // The shift binds before the mask, so for 0x3366CC: i=0 gives 0x33=51, i=1 gives 102, i=2
      // gives 204.
      channels[i] = Integer.toString(current.rgb() >> 16 - i * 8 & 0xFF);
    }
  }

  @Override
  protected void m_7856_() {
    // Worked layout for a width of 320: bodyWidth=296 and left=12. Each swatch cell is
    // (296-28)/8=33 wide, so swatch 9 sits at x=12+37, y=56.
    bodyWidth = Math.min(420, f_96543_ - 24);
    left = (f_96543_ - bodyWidth) / 2;
    swatches.clear();
    int gap = 4;
    int cell = (bodyWidth - gap * 7) / 8;
    java.util.List<TooltipMarkup.ColorPreset> presets = TooltipMarkup.palette();
    for (int i = 0; i < presets.size(); i++) {
      var preset = presets.get(i);
      var swatch = m_142416_(new TooltipColorButton(left + i % 8 * (cell + gap), 34 + i / 8 * 22, cell,
          18, TooltipColorButton.Choice.solid(preset.rgb()), false,
          () -> selectRgb(preset.rgb(), null, true)));
      swatches.add(swatch);
    }
    pickerY = 88;
    specialY = f_96544_ - 61;
    // The picker height is clamped to 64..128 and leaves 19 pixels above the special buttons. With
    // a height of 240: specialY=179, and 179-88-19=72 gives a height of 72.
    pickerHeight = Math.max(64, Math.min(128, specialY - pickerY - 19));
    int fieldWidth = 98;
    int hueWidth = 12;
    // What remains after the 98-wide fields, the 12-wide hue strip and their gaps goes to the
    // square. With bodyWidth 296 that is 164.
    int squareWidth = bodyWidth - fieldWidth - hueWidth - 22;
    m_142416_(new Picker(left, pickerY, squareWidth, pickerHeight, false));
    m_142416_(new Picker(left + squareWidth + 6, pickerY, hueWidth, pickerHeight, true));
    fieldsX = left + bodyWidth - fieldWidth;
    hexBox = input(fieldsX + 23, pickerY, fieldWidth - 23, hex, 7);
    hexBox.m_257771_(Component.m_237113_("#RRGGBB"));
    hexBox.m_257544_(Tooltip.m_257550_(ConfigPage.tr("palette.hex_help")));
    // Invalid hex keeps the last valid `choice` and only sets `error`. Passing `hexBox` as the
    // source leaves the partly typed text alone.
    hexBox.m_94151_(raw -> {
      if (syncing) {
        return;
      }
      hex = raw;
      var parsed = TooltipColorInput.hex(raw);
      if (parsed.isEmpty()) {
        error = ConfigPage.tr("palette.invalid_hex");
        return;
      }
      selectRgb(parsed.getAsInt(), hexBox, true);
    });
    String[] labels = { "red_channel", "green_channel", "blue_channel" };
    for (int i = 0; i < 3; i++) {
      final int channel = i;
      channelBoxes[i] = input(fieldsX + 23, pickerY + 18 * (i + 1), fieldWidth - 23, channels[i], 3);
      channelBoxes[i].m_257544_(Tooltip.m_257550_(ConfigPage.tr("palette.channel_help",
          ConfigPage.tr("palette." + labels[i]))));
      channelBoxes[i].m_94151_(raw -> {
        if (syncing) {
          return;
        }
        channels[channel] = raw;
        // All three channel strings are parsed together, so one bad field blocks the whole colour.
        var parsed = TooltipColorInput.rgb(channels);
        if (parsed.isEmpty()) {
          error = ConfigPage.tr("palette.invalid_rgb");
          return;
        }
        selectRgb(parsed.getAsInt(), channelBoxes[channel], true);
      });
    }
    // Keeps the sample row below both the picker and the three channel fields (70 pixels tall),
    // whichever is lower.
    sampleY = Math.max(pickerY + pickerHeight, pickerY + 70) + 5;
    int half = (bodyWidth - 6) / 2;
    inheritButton = m_142416_(new TooltipColorButton(left, specialY, half, 20,
        TooltipColorButton.Choice.inherit(), true, () -> selectSpecial(TooltipColorButton.Choice.inherit())));
    inheritButton.m_257544_(Tooltip.m_257550_(ConfigPage.tr("palette.inherit_help")));
    rainbowButton = m_142416_(new TooltipColorButton(left + half + 6, specialY, half, 20,
        TooltipColorButton.Choice.animated(), true, () -> selectSpecial(TooltipColorButton.Choice.animated())));
    var confirm = Button.m_253074_(ConfigPage.tr("apply"), b -> {
      if (!error.getString().isEmpty()) {
        return;
      }
      accept.accept(choice);
      // Apply closes the screen only after the callback has received the choice.
      m_7379_();
    }).m_252987_(left, f_96544_ - 27, half, 20).m_253136_();
    m_142416_(confirm);
    m_142416_(Button.m_253074_(ConfigPage.tr("cancel"), b -> m_7379_())
        .m_252987_(left + half + 6, f_96544_ - 27, half, 20).m_253136_());
    highlight();
  }

  private EditBox input(int x, int y, int width, String text, int limit) {
    var box = m_142416_(new EditBox(f_96547_, x, y, width, 16, Component.m_237119_()));
    box.m_94199_(limit);
    box.m_94144_(text);
    return box;
  }

  private void readRgb(int rgb) {
    float[] hsv = java.awt.Color.RGBtoHSB(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF, null);
    // `RGBtoHSB` reports hue 0 for grays, so the hue is kept when saturation is 0.
    if (hsv[1] > 0.0F) {
      hue = hsv[0];
    }
    saturation = hsv[1];
    value = hsv[2];
  }

  /**
   * The `updateHsv` flag is false when the pickers call this method, because HSV is already exact
   * there. Re-deriving it from the rounded RGB would nudge the markers.
   */
  private void selectRgb(int rgb, EditBox source, boolean updateHsv) {
    choice = TooltipColorButton.Choice.solid(rgb);
    if (updateHsv) {
      readRgb(rgb);
    }
    syncing = true;
    try {
      // The box the user is typing in is never overwritten. This keeps its cursor and text.
      if (source != hexBox) {
        hex = TooltipMarkup.hex(rgb);
        // The null checks are needed because the constructor-time state exists before the boxes
        // are built.
        if (hexBox != null) {
          hexBox.m_94144_(hex);
        }
      }
      for (int i = 0; i < 3; i++) {
        if (source != channelBoxes[i]) {
          channels[i] = Integer.toString(rgb >> 16 - i * 8 & 0xFF);
          if (channelBoxes[i] != null) {
            channelBoxes[i].m_94144_(channels[i]);
          }
        }
      }
    } finally {
      syncing = false;
    }
    error = Component.m_237119_();
    highlight();
  }

  private void selectSpecial(TooltipColorButton.Choice selected) {
    // Syncs the fields to the current rgb and clears any error first, then swaps in the special
    // choice. That way Apply is not left blocked by stale bad input.
    selectRgb(choice.rgb(), null, true);
    choice = selected;
    highlight();
  }

  private void highlight() {
    for (int i = 0; i < swatches.size(); i++) {
      // This relies on `swatches` having the same order as `palette()`, as built in the init loop.
      // A solid colour that matches no preset lights nothing.
      swatches.get(i).selected = !choice.rainbow()
          && !choice.color().isEmpty()
          && choice.rgb() == TooltipMarkup.palette().get(i).rgb();
    }
    if (inheritButton != null) {
      inheritButton.selected = !choice.rainbow() && choice.color().isEmpty();
    }
    if (rainbowButton != null) {
      rainbowButton.selected = choice.rainbow();
    }
  }

  @Override
  public void m_7379_() {
    f_96541_.m_91152_(parent);
  }

  @Override
  public void m_86600_() {
    hexBox.m_94120_();
    for (var box : channelBoxes) {
      box.m_94120_();
    }
  }

  @Override
  public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    // Background and labels are drawn before `super`, so the widgets paint over them. The error
    // line is drawn last.
    m_280273_(g);
    g.m_280509_(left - 6, 27, left + bodyWidth + 6, specialY + 23, 0xE619222E);
    g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 10, 0xFFFFFF);
    g.m_280614_(f_96547_, ConfigPage.tr("palette.custom_label"), left, 76, 0xAAAAAA, false);
    g.m_280614_(f_96547_, Component.m_237113_("#"), fieldsX + 3, pickerY + 4, 0xDDDDDD, false);
    String[] labels = { "red_channel", "green_channel", "blue_channel" };
    int[] colors = { 0xFF7777, 0x77FF77, 0x7799FF };
    for (int i = 0; i < 3; i++) {
      g.m_280614_(f_96547_, ConfigPage.tr("palette." + labels[i]), fieldsX + 3,
          pickerY + 22 + 18 * i, colors[i], false);
    }
    g.m_280509_(left, sampleY - 1, left + 18, sampleY + 11, 0xFFB5BECB);
    TooltipColorButton.chip(g, left + 1, sampleY, 16, 10, choice);
    g.m_280056_(f_96547_, f_96547_.m_92834_(
        ConfigPage.tr("palette.current", choice.name()).getString(), bodyWidth - 25),
        left + 25, sampleY + 1, 0xFFFFFF, false);
    super.m_88315_(g, mouseX, mouseY, partialTick);
    if (!error.getString().isEmpty()) {
      g.m_280056_(f_96547_, f_96547_.m_92834_(error.getString(), bodyWidth),
          left, f_96544_ - 39, 0xFF7777, false);
    }
  }

  private final class Picker extends AbstractWidget {
    private final boolean hueStrip;

    Picker(int x, int y, int width, int height, boolean hueStrip) {
      super(x, y, width, height, ConfigPage.tr(hueStrip ? "palette.hue" : "palette.saturation_value"));
      this.hueStrip = hueStrip;
      m_257544_(Tooltip.m_257550_(ConfigPage.tr("palette.drag_help")));
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
      int x = m_252754_();
      int y = m_252907_();
      g.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFF687589);
      if (hueStrip) {
        for (int i = 0; i < f_93619_; i++) {
          g.m_280509_(x, y + i, x + f_93618_, y + i + 1,
              0xFF000000 | Mth.m_14169_((float) i / (f_93619_ - 1) % 1F, 1F, 1F));
        }
        int cy = y + Math.round(hue * (f_93619_ - 1));
        g.m_280509_(x - 2, cy - 1, x + f_93618_ + 2, cy + 2, 0xFFFFFFFF);
        g.m_280509_(x, cy, x + f_93618_, cy + 1, 0xFF000000);
      } else {
        for (int i = 0; i < f_93618_; i++) {
          // Each column runs from full value at the top to black at the bottom, with the column's
          // saturation taken from its x position.
          g.m_280024_(x + i, y, x + i + 1, y + f_93619_,
              0xFF000000 | Mth.m_14169_(hue, (float) i / (f_93618_ - 1), 1F), 0xFF000000);
        }
        int cx = x + Math.round(saturation * (f_93618_ - 1));
        // Value is inverted, so 1 sits at the top row. For example, with a height of 72 and value
        // 0.25 the marker lands 53 rows down.
        int cy = y + Math.round((1F - value) * (f_93619_ - 1));
        g.m_280509_(cx - 3, cy - 1, cx + 4, cy + 2, 0xFF000000);
        g.m_280509_(cx - 1, cy - 3, cx + 2, cy + 4, 0xFF000000);
        g.m_280509_(cx - 3, cy, cx + 4, cy + 1, 0xFFFFFFFF);
        g.m_280509_(cx, cy - 3, cx + 1, cy + 4, 0xFFFFFFFF);
      }
    }

    private void point(double x, double y) {
      if (hueStrip) {
        // Pointer position maps linearly onto 0..1 and is clamped, so dragging past the edge pins
        // the value.
        hue = Mth.m_14036_((float) ((y - m_252907_()) / (f_93619_ - 1)), 0F, 0.99999F);
      } else {
        saturation = Mth.m_14036_((float) ((x - m_252754_()) / (f_93618_ - 1)), 0F, 1F);
        value = 1F - Mth.m_14036_((float) ((y - m_252907_()) / (f_93619_ - 1)), 0F, 1F);
      }
      // Passes `updateHsv` false so the dragged HSV stays exact instead of being rebuilt from RGB.
      selectRgb(Mth.m_14169_(hue, saturation, value), null, false);
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
      point(mouseX, mouseY);
    }

    @Override
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
      point(mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
      // Only the arrow keys nudge the selection.
      if (key != GLFW.GLFW_KEY_LEFT && key != GLFW.GLFW_KEY_RIGHT && key != GLFW.GLFW_KEY_UP
          && key != GLFW.GLFW_KEY_DOWN) {
        return false;
      }
      // Left and up step by -0.01, right and down by +0.01. On the square, left and right move
      // saturation and the other two move value. Value is subtracted, so up raises it.
      float delta = key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_UP ? -0.01F : 0.01F;
      if (hueStrip) {
        hue = Mth.m_14036_(hue + delta, 0F, 0.99999F);
      } else if (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_RIGHT) {
        saturation = Mth.m_14036_(saturation + delta, 0F, 1F);
      } else {
        value = Mth.m_14036_(value - delta, 0F, 1F);
      }
      selectRgb(Mth.m_14169_(hue, saturation, value), null, false);
      return true;
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
      output.m_169146_(NarratedElementType.TITLE, m_6035_());
      output.m_169146_(NarratedElementType.USAGE, ConfigPage.tr("palette.drag_help"));
    }
  }
}
