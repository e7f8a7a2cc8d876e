/*
 * A button for a tooltip color choice: the Choice record holds a hex color string, with empty
 * meaning inherit, plus a rainbow flag, and produces the button's label, tooltip and the markup
 * marker the line editor inserts. The button draws a swatch through chip and, when labelled, the
 * choice name beside it; clicking only runs the supplied action.
 */
package com.mirarel.enhancedcore.client.config;

import com.mirarel.enhancedcore.common.config.TooltipMarkup;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

final class TooltipColorButton extends AbstractButton {
	private Choice choice;
	private final boolean labelled;
	private final Runnable action;
	/**
	 * Package-visible so callers can mark one button as current; it only changes the border color.
	 */
	boolean selected;

	record Choice(String color, boolean rainbow) {
		static Choice inherit() {
			return new Choice("", false);
		}

		static Choice animated() {
			return new Choice("", true);
		}

		static Choice solid(final int rgb) {
			return new Choice(TooltipMarkup.hex(rgb), false);
		}

		/**
		 * An empty or unparseable color falls back to white 0xFFFFFF.
		 */
		int rgb() {
			final Integer value = TooltipMarkup.color(this.color);
			return value == null ? 0xFFFFFF : value;
		}

		/**
		 * Rainbow wins over any color, then empty means inherit, then a palette preset with the
		 * same RGB gives its own name, else a custom label with the hex value.
		 */
		Component name() {
			if (this.rainbow) return ConfigPage.tr("palette.rainbow");
			if (this.color.isEmpty()) return ConfigPage.tr("palette.inherit");
			for (final TooltipMarkup.ColorPreset preset : TooltipMarkup.palette())
				if (preset.rgb() == this.rgb()) return ConfigPage.tr("palette." + preset.id());
			return ConfigPage.tr("palette.custom", TooltipMarkup.hex(this.rgb()));
		}

		/**
		 * Same precedence as name, producing the markup tag instead; a color matching no preset is
		 * written as its hex form in brackets.
		 */
		String marker() {
			if (this.rainbow) return "[动态彩虹]";
			if (this.color.isEmpty()) return "[默认颜色]";
			for (final TooltipMarkup.ColorPreset preset : TooltipMarkup.palette())
				if (preset.rgb() == this.rgb()) return "[" + preset.tag() + "]";
			return "[" + TooltipMarkup.hex(this.rgb()) + "]";
		}
	}

	TooltipColorButton(final int x, final int y, final int width, final int height,
			final Choice choice, final boolean labelled, final Runnable action) {
		super(x, y, width, height, choice.name());
		this.labelled = labelled;
		this.action = action;
		this.choice(choice);
	}

	/**
	 * The tooltip appends the hex value only when a color string is set, so inherit and plain
	 * rainbow show the name alone.
	 */
	void choice(final Choice value) {
		this.choice = value;
		this.m_93666_(value.name());
		this.m_257544_(Tooltip.m_257550_(value.name().m_6881_()
				.m_130946_(value.color().isEmpty() ? "" : " · " + TooltipMarkup.hex(value.rgb()))));
	}

	@Override
	public void m_5691_() {
		this.action.run();
	}

	@Override
	protected void m_168797_(final NarrationElementOutput output) {
		this.m_168802_(output);
	}

	@Override
	protected void m_87963_(final GuiGraphics g, final int mouseX, final int mouseY, final float partial) {
		final int x = this.m_252754_();
		final int y = this.m_252907_();
		// The outer rectangle is the border, colored for selected, hovered or normal; the inset
		// one is the fill.
		g.m_280509_(x, y, x + this.f_93618_, y + this.f_93619_, this.selected ? 0xFFFFD568
				: this.m_198029_() ? 0xFFE0E0E0 : 0xFF606977);
		g.m_280509_(x + 1, y + 1, x + this.f_93618_ - 1, y + this.f_93619_ - 1, this.m_198029_()
				? 0xFF3D4859 : 0xFF242B36);
		if (this.labelled) {
			chip(g, x + 4, y + 5, 10, this.f_93619_ - 10, this.choice);
			final Font font = Minecraft.m_91087_().f_91062_;
			// Label starts after the 10-pixel chip and is trimmed to the width minus 23 pixels.
			g.m_280056_(font, font.m_92834_(this.m_6035_().getString(), this.f_93618_ - 23), x + 19,
					y + (this.f_93619_ - 8) / 2, 0xFFFFFF, false);
		} else {
			// Unlabelled buttons fill all but a 3-pixel margin with the swatch.
			chip(g, x + 3, y + 3, this.f_93618_ - 6, this.f_93619_ - 6, this.choice);
		}
	}

	static void chip(final GuiGraphics g, final int x, final int y, final int w, final int h,
			final Choice choice) {
		if (choice.rainbow()) {
			// Phase runs 0 to 1 every 6 seconds; column i gets hue (phase + i / w) mod 1, so the
			// strip spans one full hue cycle that scrolls over time.
			final float phase = (System.currentTimeMillis() % 6_000L) / 6_000F;
			for (int i = 0; i < w; i++) g.m_280509_(x + i, y, x + i + 1, y + h,
					0xFF000000 | Mth.m_14169_((phase + (float) i / w) % 1F, 0.75F, 1F));
		} else if (choice.color().isEmpty()) {
			// Inherit is drawn as a 2-pixel grey checkerboard; Math.min clips the last cells when
			// the width or height is odd.
			for (int i = 0; i < w; i += 2) for (int j = 0; j < h; j += 2)
				g.m_280509_(x + i, y + j, x + Math.min(w, i + 2), y + Math.min(h, j + 2),
						(i / 2 + j / 2) % 2 == 0 ? 0xFFB5B5B5 : 0xFF555555);
		} else {
			g.m_280509_(x, y, x + w, y + h, 0xFF000000 | choice.rgb());
		}
	}
}
