/*
 * Edits one tooltip line. The constructor keeps the plain text of the line's stored component in a
 * TooltipLineDraft, and the widget-building method lays out a toolbar, a multi-line text box,
 * visibility and preview controls and save/cancel from TooltipEditorLayout. Toolbar actions either
 * change the draft's line-wide style or, in local scope, insert a markup marker at the selection
 * through TooltipTextEditor. Caret and scroll are captured before every rebuild, close or resize
 * and restored afterwards. Toolbar state is recomputed whenever the text or selection differs from
 * what the last refresh recorded.
 */
package com.mirarel.enhancedcore.client.config;

import com.mirarel.enhancedcore.common.config.TooltipEditorLayout;
import com.mirarel.enhancedcore.common.config.TooltipLineDraft;
import com.mirarel.enhancedcore.common.config.TooltipMarkup;
import com.mirarel.enhancedcore.common.config.TooltipOverrides;
import com.mirarel.enhancedcore.common.config.TooltipTextEditor;
import com.mirarel.enhancedcore.common.config.TooltipTextEditor.Selection;
import com.mirarel.enhancedcore.mixin.mc.client.MultiLineEditBoxAccessor;
import com.mirarel.enhancedcore.mixin.mc.client.MultilineTextFieldAccessor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.MultilineTextField;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.Whence;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

final class TipLineScreen extends ConfigPage {
	private final Consumer<TooltipOverrides.Line> accept;
	private final TooltipLineDraft draft;
	/**
	 * Keyed by TooltipMarkup.STYLE_KEYS in insertion order so refreshToolbar recolors each button
	 * for its own key; cleared on every rebuild because the buttons are recreated.
	 */
	private final Map<String, Button> styleButtons = new LinkedHashMap<>();
	private TipTextBox textBox;
	private Button scopeButton;
	private Button fontButton;
	private Button preview;
	private TooltipColorButton colorButton;
	private TooltipEditorLayout layout;
	/**
	 * False means toolbar actions insert markers at the selection, true means they edit the
	 * draft's line-wide style; it is not reset by rebuilds, so the chosen scope survives a resize.
	 */
	private boolean wholeLine;
	/**
	 * Set by toolbar actions whose click takes focus from the text box; the next tick hands focus
	 * back and clears it.
	 */
	private boolean refocusText;
	/**
	 * Kept across rebuilds because the text box is recreated each time and would otherwise lose
	 * caret and scroll position.
	 */
	private Selection savedSelection;
	private double savedScroll;
	/**
	 * Text and selection as of the last refreshToolbar; the tick compares against these so the
	 * toolbar is only recomputed after a change.
	 */
	private String toolbarText;
	private Selection toolbarSelection;

	TipLineScreen(final Screen parent, final TooltipOverrides.Line line, final Consumer<TooltipOverrides.Line> accept) {
		super(parent, "edit_line");
		this.accept = accept;
		// Only the plain string of the parsed component reaches the draft, and a null parse result
		// starts the draft with empty text.
		final MutableComponent source = Component.Serializer.m_130691_(line.component());
		this.draft = new TooltipLineDraft(line, source == null ? "" : source.getString());
	}

	@Override
	protected void m_7856_() {
		// Capture runs before super rebuilds, while the old text box still exists; on the first
		// build textBox is null and nothing is saved.
		this.captureCaret(); super.m_7856_();
		this.layout = TooltipEditorLayout.create(this.bodyWidth, this.f_96544_);

		final List<TooltipEditorLayout.Rect> slots = this.layout.toolbar();
		// Slot 0 is the scope toggle, 1 to 5 the style buttons, 6 color, 7 font and 8 reset, so
		// the layout must supply at least nine slots.
		final TooltipEditorLayout.Rect scope = slots.getFirst();
		this.scopeButton = this.button(this.scopeLabel(), this.left + scope.x(), scope.y(), scope.width(), widget -> {
			this.wholeLine = !this.wholeLine;
			this.refreshToolbar();
			this.refocusText = true;
		});
		this.scopeButton.m_257544_(Tooltip.m_257550_(tr("format_scope_help")));

		this.styleButtons.clear();
		// Glyphs are paired with STYLE_KEYS by index, so the keys must keep this order and number
		// at most five; a key not matched below gets an unstyled glyph.
		final String[] glyphs = {"B", "I", "U", "S", "K"};
		for (int i = 0; i < TooltipMarkup.STYLE_KEYS.size(); i++) {
			final String key = TooltipMarkup.STYLE_KEYS.get(i);
			final TooltipEditorLayout.Rect slot = slots.get(i + 1);
			final Style glyph = switch (key) {
				case "bold" -> Style.f_131099_.m_131136_(true);
				case "italic" -> Style.f_131099_.m_131155_(true);
				case "underlined" -> Style.f_131099_.m_131162_(true);
				case "strikethrough" -> Style.f_131099_.m_178522_(true);
				default -> Style.f_131099_;
			};
			final Button button = this.button(Component.m_237113_(glyphs[i]).m_6270_(glyph), this.left + slot.x(),
					slot.y(), slot.width(), () -> this.toggleStyle(key));
			button.m_257544_(Tooltip.m_257550_(tr(key).m_6881_()
					.m_130946_("\n").m_7220_(tr("format_scope_help"))));
			this.styleButtons.put(key, button);
		}
		final TooltipEditorLayout.Rect colorSlot = slots.get(6);
		this.colorButton = this.m_142416_(new TooltipColorButton(this.left + colorSlot.x(), colorSlot.y(),
				colorSlot.width(), 20, TooltipColorButton.Choice.inherit(), true, this::chooseColor));
		final TooltipEditorLayout.Rect fontSlot = slots.get(7);
		this.fontButton = this.button("font_picker", this.left + fontSlot.x(), fontSlot.y(), fontSlot.width(),
				this::chooseFont);
		final TooltipEditorLayout.Rect resetSlot = slots.get(8);
		this.button(Component.m_237113_("↺"), this.left + resetSlot.x(), resetSlot.y(), resetSlot.width(),
				() -> {
					// Line scope resets the draft's style directly; local scope inserts the reset
					// marker string at the current selection instead.
					if (this.wholeLine) {
						this.draft.resetStyle();
						this.refreshToolbar();
						this.refocusText = true;
					} else {
						this.applyMarker("[重置]");
					}
				}).m_257544_(Tooltip.m_257550_(tr("format_reset")));

		this.textBox = this.m_142416_(new TipTextBox(this.layout.textY(), this.layout.textHeight()));
		// Same 8192 figure that applyMarker reports in its format_limit notice.
		this.textBox.m_239313_(8192);
		this.textBox.m_240159_(this.draft.text());
		// Writes box edits into the draft, skipping values equal to what the draft already holds.
		this.textBox.m_239273_(value -> {
			if (!value.equals(this.draft.text())) this.draft.text(value);
		});
		// Without a saved selection the caret is placed at the end, e.g. text "abc" gives
		// Selection(3, 3).
		this.restoreCaret(this.savedSelection == null
				? new Selection(this.draft.text().length(), this.draft.text().length()) : this.savedSelection);
		this.textBox.restoreScroll(this.savedScroll);
		this.m_7522_(this.textBox);

		// Two equal columns with a 6-pixel gap; e.g. bodyWidth 206 gives 100 each, the right one
		// starting at left + 106.
		final int half = (this.bodyWidth - 6) / 2;
		this.button("visibility." + this.draft.visibility().name().toLowerCase(Locale.ROOT),
				this.left, this.layout.controlsY(), half, widget -> {
					// Cycles Visibility by ordinal, wrapping from the last value back to the
					// first, then relabels the button to match.
					this.draft.visibility(TooltipOverrides.Visibility.values()[(this.draft.visibility()
							.ordinal() + 1) % TooltipOverrides.Visibility.values().length]);
					widget.m_93666_(tr("visibility." + this.draft.visibility().name().toLowerCase(Locale.ROOT)));
				});
		// Clicking does nothing; the render method shows the full rendered tooltip while this
		// button is hovered.
		this.preview = this.button("preview", this.left + half + 6, this.layout.controlsY(), half, () -> {
		});
		this.preview.m_257544_(Tooltip.m_257550_(tr("preview_help")));
		// The callback receives the draft's line before the screen closes, both inside attempt.
		this.button("save", this.left, this.layout.saveY(), half, () -> this.attempt(() -> {
			this.accept.accept(this.draft.line());
			this.m_7379_();
		}));
		this.button("cancel", this.left + half + 6, this.layout.saveY(), half, this::m_7379_);
		this.refreshToolbar();
	}

	private Component scopeLabel() {
		return tr(this.wholeLine ? "format_scope.line" : "format_scope.local");
	}

	private MultilineTextField textField() {
		return ((MultiLineEditBoxAccessor) (Object) this.textBox).gtl$textField();
	}

	private Selection selection() {
		final MultilineTextField field = this.textField();
		// Cursor comes from the field itself and the anchor from the accessor, so a range
		// selection is preserved rather than just the caret.
		return new Selection(field.m_239456_(), ((MultilineTextFieldAccessor) field).gtl$selectionAnchor());
	}

	/**
	 * Moves to the anchor with selecting off, then to the cursor with selecting on so the span
	 * between them is selected, then turns selecting off so later moves don't extend it.
	 */
	private void restoreCaret(final Selection selection) {
		final MultilineTextField field = this.textField();
		field.m_239950_(false);
		field.m_239797_(Whence.ABSOLUTE, selection.anchor());
		field.m_239950_(true);
		field.m_239797_(Whence.ABSOLUTE, selection.cursor());
		field.m_239950_(false);
	}

	private void captureCaret() {
		if (this.textBox != null) {
			this.savedSelection = this.selection(); this.savedScroll = this.textBox.savedScroll();
		}
	}

	@Override
	public void m_7861_() {
		this.captureCaret(); super.m_7861_();
	}

	@Override
	public void m_6574_(final Minecraft minecraft, final int width, final int height) {
		this.captureCaret(); super.m_6574_(minecraft, width, height);
	}

	private TooltipMarkup.Formatting localFormat() {
		// Formatting in effect at the start of the selection, as TooltipMarkup.formatAt computes
		// it from the draft text.
		return TooltipMarkup.formatAt(this.draft.text(), this.selection().from());
	}

	/**
	 * In local scope a style that markup leaves unset falls back to the draft's line-wide value.
	 */
	private boolean enabled(final String key) {
		return this.wholeLine ? this.draft.style(key)
				: this.localFormat().style(key, this.draft.style(key));
	}

	private TooltipColorButton.Choice colorChoice() {
		if (this.wholeLine) return new TooltipColorButton.Choice(this.draft.color(), this.draft.rainbow());
		final TooltipMarkup.Formatting local = this.localFormat();
		// Each local value that markup leaves null falls back to the line's value; a local color
		// is turned into a hex string for the Choice.
		final boolean animated = local.rainbow() == null ? this.draft.rainbow() : local.rainbow();
		return new TooltipColorButton.Choice(local.color() == null ? this.draft.color()
				: TooltipMarkup.hex(local.color()), animated);
	}

	private String currentFont() {
		if (this.wholeLine) return this.draft.font();
		final String local = this.localFormat().font();
		return local == null ? this.draft.font() : local;
	}

	private void refreshToolbar() {
		// Guard for calls made before the widgets exist.
		if (this.textBox == null || this.colorButton == null) return;
		this.scopeButton.m_93666_(this.scopeLabel());
		final TooltipMarkup.Formatting local = this.wholeLine ? null : this.localFormat();
		// Active styles get a yellow label, inactive ones light grey.
		for (final Map.Entry<String, Button> entry : this.styleButtons.entrySet())
			entry.getValue().setFGColor((this.wholeLine ? this.draft.style(entry.getKey())
					: local.style(entry.getKey(), this.draft.style(entry.getKey()))) ? 0xFFFF66 : 0xE8E8E8);
		this.colorButton.choice(this.colorChoice());
		this.fontButton.m_257544_(Tooltip.m_257550_(tr("font_picker").m_6881_().m_130946_(": ")
				.m_7220_(TooltipFontScreen.name(this.currentFont()))));
		// Record what this refresh was based on so the tick can tell when the toolbar is stale.
		this.toolbarText = this.draft.text();
		this.toolbarSelection = this.selection();
	}

	private void toggleStyle(final String key) {
		// The new state is the opposite of what the toolbar currently shows for the selection or
		// the line.
		final boolean enabled = !this.enabled(key);
		if (this.wholeLine) {
			this.draft.style(key, enabled);
			this.refreshToolbar();
			this.refocusText = true;
		} else {
			this.applyMarker(TooltipMarkup.styleTag(key, enabled));
		}
	}

	private void chooseColor() {
		// Selection and scope are read now because the color screen replaces this one and the text
		// box is rebuilt before the callback runs, so the marker goes where the caret was at click
		// time.
		final Selection target = this.selection();
		final boolean lineScope = this.wholeLine;
		this.f_96541_.m_91152_(new TooltipColorScreen(this, this.colorChoice(), choice -> {
			if (lineScope) {
				this.draft.color(choice.color());
				this.draft.rainbow(choice.rainbow());
			} else {
				this.applyMarker(target, choice.marker());
			}
		}));
	}

	private void chooseFont() {
		final Selection target = this.selection();
		final boolean lineScope = this.wholeLine;
		// An empty font choice inserts the default-font marker rather than a font tag; line scope
		// stores the choice, empty or not, in the draft.
		this.f_96541_.m_91152_(new TooltipFontScreen(this, this.currentFont(), !lineScope, chosen -> {
			if (lineScope) this.draft.font(chosen);
			else this.applyMarker(target, chosen.isEmpty() ? "[默认字体]" : "[字体=" + chosen + "]");
		}));
	}

	private void applyMarker(final String marker) {
		this.applyMarker(this.selection(), marker);
	}

	/**
	 * Rewrites the whole text through TooltipTextEditor, loads it into the box, reselects the
	 * returned range and refreshes the toolbar; if the edit would pass the limit nothing changes
	 * and a notice shows the 8192 cap.
	 */
	private void applyMarker(final Selection selection, final String marker) {
		try {
			final TooltipTextEditor.Edit edited = TooltipTextEditor.apply(this.draft.text(),
					selection, marker);
			this.textBox.m_240159_(edited.text());
			this.restoreCaret(edited.selection());
			this.refreshToolbar();
			this.refocusText = true;
		} catch (final TooltipTextEditor.LimitExceeded ex) {
			this.notice(tr("format_limit", 8192));
		}
	}

	boolean dirty() {
		return this.draft.dirty();
	}

	@Override
	public void m_86600_() {
		// Focus is returned here rather than in the click handler, after that click has finished.
		if (this.refocusText) {
			this.m_7522_(this.textBox);
			this.refocusText = false;
		}
		this.textBox.m_239213_();
		// Refresh only when text or selection moved since the last refresh, e.g. moving the caret
		// into differently marked text changes what the toolbar must show.
		if (!this.draft.text().equals(this.toolbarText) || !this.selection().equals(
				this.toolbarSelection))
			this.refreshToolbar();
	}

	@Override
	public void m_280273_(final GuiGraphics g) {
		super.m_280273_(g);
		// Dark panel from y 29 to just above the hint line, 3 pixels wider than the body on each
		// side.
		if (this.layout != null) g.m_280509_(this.left - 3, 29, this.left + this.bodyWidth + 3,
				this.layout.hintY() - 2, 0xB01B2432);
	}

	@Override
	public void m_88315_(final GuiGraphics g, final int x, final int y, final float partial) {
		super.m_88315_(g, x, y, partial);
		g.m_280648_(this.f_96547_, clipped(tr(this.wholeLine ? "format_line_help" : "format_local_help"),
				this.bodyWidth), this.left, this.layout.hintY(), 0xAAAAAA);
		g.m_280509_(this.left, this.layout.previewY(), this.left + this.bodyWidth,
				this.layout.previewY() + 19, 0xCC101720);
		// The draft is rendered as a REPLACE entry holding just this line; any RuntimeException
		// leaves the preview area without text instead of stopping the draw.
		try {
			final List<Component> rendered = ClientTooltipConfig.render(new TooltipOverrides.Entry(
					TooltipOverrides.Mode.REPLACE, List.of(this.draft.line())), this.m_96638_());
			// An empty result means the line would be hidden, shown as a grey notice in place of
			// the preview.
			if (rendered.isEmpty()) g.m_280648_(this.f_96547_, clipped(tr("preview_hidden"), this.bodyWidth - 12),
					this.left + 6, this.layout.previewY() + 5, 0xAAAAAA);
			else g.m_280648_(this.f_96547_, clipped(rendered.getFirst(), this.bodyWidth - 12),
					this.left + 6, this.layout.previewY() + 5, 0xFFFFFF);
			if (this.preview.m_274382_())
				g.m_280677_(this.f_96547_, rendered, Optional.empty(), x, y);
		} catch (final RuntimeException ignored) { }
		// The unsaved warning is drawn only while statusVisible() is false.
		if (this.dirty() && !this.statusVisible())
			g.m_280648_(this.f_96547_, clipped(tr("unsaved"), this.bodyWidth), this.left,
					this.f_96544_ - 43, 0xFFAA00);
	}

	/**
	 * Exposes the scroll amount so it can be saved and restored across rebuilds; the box is 8
	 * pixels narrower than the body.
	 */
	private final class TipTextBox extends MultiLineEditBox {
		TipTextBox(final int y, final int height) {
			super(TipLineScreen.this.f_96547_, TipLineScreen.this.left, y,
					TipLineScreen.this.bodyWidth - 8, height, tr("text_hint"), tr("text"));
		}

		double savedScroll() {
			return this.m_239030_();
		}

		void restoreScroll(final double value) {
			this.m_240206_(value);
		}
	}
}
