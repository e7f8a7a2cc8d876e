/*
 * Edits one item's tooltip override as a draft made of a mode and an ordered list of lines, which
 * is held only in this screen's fields until save passes it to ClientTooltipConfig.save. m_7856_
 * builds every control from the current mode, lines and page, and each action changes those fields
 * and then calls m_232761_. Derived values such as the page count and the enabled flags are never
 * stored; m_7856_ recomputes them from the fields on every run. Single lines are edited in
 * TipLineScreen and the whole entry as text in TextConfigScreen, and both report back through
 * callbacks that write into lines.
 */
package com.mirarel.enhancedcore.client.config;

import com.mirarel.enhancedcore.common.config.TooltipOverrides;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

final class ItemTipScreen extends ConfigPage {
    private final String id;
    private final ItemStack stack;
    private TooltipOverrides.Mode mode;
    /**
     * Ordered draft lines, capped at 256 by the add_line action; the row index here is the line
     * number shown as "1. ", "2. " and so on.
     */
    private final List<TooltipOverrides.Line> lines = new ArrayList<>();
    /**
     * Zero-based page of the line list; it can be left out of range by a deletion and is clamped
     * on the next m_7856_ run.
     */
    private int page;
    /**
     * Kept so m_88315_ can check whether the preview button is hovered.
     */
    private Button preview;

    ItemTipScreen(Screen parent, String id) {
        super(parent, "edit_item");
        this.id = id;
        // The stack comes from a registry lookup of id and is used only to read the item's
        // original tooltip for copying and previewing.
        this.stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
        setEntry(ClientTooltipConfig.entry(id));
    }

    /**
     * Copies the entry's lines into the existing list instead of keeping the entry's list, so
     * later edits only ever change this screen's own list.
     */
    private void setEntry(TooltipOverrides.Entry entry) {
        this.mode = entry.mode();
        this.lines.clear();
        this.lines.addAll(entry.lines());
    }

    /**
     * Built fresh from the current fields on each call; save, the advanced text editor and the
     * preview all read the draft through it.
     */
    private TooltipOverrides.Entry draft() {
        return new TooltipOverrides.Entry(mode, lines);
    }

    @Override protected void m_7856_() {
        super.m_7856_();
        // Two buttons share the row with a 6 px gap, so a bodyWidth of 300 gives 147 px each.
        int half = (bodyWidth - 6) / 2;
        button("mode." + mode.name().toLowerCase(Locale.ROOT), left, 45, half, () -> {
            // Cycles through the modes in declaration order and wraps from the last back to the
            // first.
            TooltipOverrides.Mode next = TooltipOverrides.Mode.values()[(mode.ordinal() + 1) % TooltipOverrides.Mode.values().length];
            // Moving from REPLACE to DEFAULT while lines exist asks first; the lines are cleared
            // only if the user confirms, and the callback returns to this screen either way.
            if (mode == TooltipOverrides.Mode.REPLACE && next == TooltipOverrides.Mode.DEFAULT && !lines.isEmpty()) {
                f_96541_.m_91152_(new ConfirmScreen(confirmed -> {
                    if (confirmed) {
                        mode = TooltipOverrides.Mode.DEFAULT;
                        lines.clear();
                    }
                    f_96541_.m_91152_(this);
                }, tr("mode_reset_title"), tr("mode_reset_warning")));
            } else {
                mode = next;
                m_232761_();
            }
        });
        // This button has no action; only its hover state matters, in m_88315_.
        preview = button("preview", left + half + 6, 45, half, () -> {});
        int third = (bodyWidth - 12) / 3;
        button("add_line", left, 69, third, () -> {
            if (lines.size() >= TooltipOverrides.MAX_LINES) {
                notice(tr("line_limit"));
                return;
            }
            // A new line starts from empty text and is appended only when TipLineScreen calls
            // back; a DEFAULT draft becomes APPEND so the added line is not left under the mode
            // that m_88315_ warns about in red.
            f_96541_.m_91152_(new TipLineScreen(this, TooltipOverrides.Line.text(""), line -> {
                lines.add(line);
                if (mode == TooltipOverrides.Mode.DEFAULT) {
                    mode = TooltipOverrides.Mode.APPEND;
                }
            }));
        });
        button("copy_original", left + third + 6, 69, third, () -> attempt(() -> {
            List<Component> original = ClientTooltipConfig.original(stack);
            ArrayList<TooltipOverrides.Line> copied = new ArrayList<>();
            // Starts at 1 to skip the first original line, so a four-line tooltip yields three
            // copied lines.
            for (int i = 1; i < original.size(); i++) {
                Component source = original.get(i);
                copied.add(new TooltipOverrides.Line(
                        Component.Serializer.m_130716_(source),
                        TooltipOverrides.Visibility.ALWAYS,
                        ClientTooltipConfig.isAnimated(source)));
            }
            TooltipOverrides.Entry entry = new TooltipOverrides.Entry(TooltipOverrides.Mode.REPLACE, copied);
            // Round-trip through the text format so an unserializable copy fails before it is applied.
            TooltipOverrides.parseEntry(TooltipOverrides.serialize(entry));
            // Reached only if the round trip above did not throw; the page resets because the
            // whole list was replaced.
            setEntry(entry);
            page = 0;
            m_232761_();
        }));
        // The saver replaces the entry only after parseEntry returns, so text that fails to parse
        // leaves the draft unchanged.
        button("advanced", left + (third + 6) * 2, 69, third, () -> f_96541_.m_91152_(new TextConfigScreen(this, "advanced", "rich_hint", TooltipOverrides.serialize(draft()), text -> setEntry(TooltipOverrides.parseEntry(text)))));

        // Rows that fit between the header and footer; for example, a height of 400 gives (400 -
        // 193) / 24 = 8 rows, and never fewer than 1.
        int rows = Math.max(1, (f_96544_ - 193) / 24);
        // Ceiling division with at least one page, so 17 lines over 8 rows gives 3 pages and an
        // empty list gives 1.
        int pages = Math.max(1, (lines.size() + rows - 1) / rows);
        // Pulls the page back in range after a deletion; for example, deleting the only line on
        // page 2 of 9 leaves 8 lines and one page, so page becomes 0.
        page = Math.min(page, pages - 1);
        if (page * rows > lines.size()) {
            page = Math.max(0, (Math.max(1, lines.size()) - 1) / rows);
        }
        for (int i = page * rows; i < Math.min(lines.size(), (page + 1) * rows); i++) {
            // A separate local copy of i for the row's lambdas to capture.
            int index = i;
            // The slot within the page sets the height, so with 8 rows line i = 10 sits in slot 2
            // at y = 146.
            int y = 98 + (i % rows) * 24;
            MutableComponent component = Component.Serializer.m_130691_(lines.get(i).component());
            // Clicking the row's text opens TipLineScreen on that line, and the callback
            // overwrites it at the same index.
            button(Component.m_237113_(i + 1 + ". ").m_7220_(component), left, y, bodyWidth - 84,
                    () -> f_96541_.m_91152_(new TipLineScreen(this, lines.get(index), line -> lines.set(index, line))));
            button(Component.m_237113_("↑"), left + bodyWidth - 80, y, 24, () -> {
                Collections.swap(lines, index, index - 1);
                page = Math.min(page, Math.max(0, (Math.max(1, lines.size()) - 1) / rows));
                m_232761_();
            }).f_93623_ = i > 0;
            button(Component.m_237113_("↓"), left + bodyWidth - 53, y, 24, () -> {
                Collections.swap(lines, index, index + 1);
                m_232761_();
            }).f_93623_ = i < lines.size() - 1;
            button(Component.m_237113_("×"), left + bodyWidth - 26, y, 26, () -> {
                // Deleting a line from a DEFAULT draft also switches it to APPEND, the same way
                // adding a line does.
                lines.remove(index);
                if (mode == TooltipOverrides.Mode.DEFAULT) {
                    mode = TooltipOverrides.Mode.APPEND;
                }
                m_232761_();
            });
        }
        button(Component.m_237113_("<"), left, f_96544_ - 89, 32, () -> {
            page = Math.max(0, page - 1); m_232761_();
        }).f_93623_ = page > 0;
        // Disabled, so it only shows the current page number and the page count.
        button(tr("page", page + 1, pages), left + 38, f_96544_ - 89, bodyWidth - 76, () -> {}).f_93623_ = false;
        button(Component.m_237113_(">"), left + bodyWidth - 32, f_96544_ - 89, 32, () -> {
            page = Math.min(pages - 1, page + 1); m_232761_();
        }).f_93623_ = page < pages - 1;
        // Loads the default entry into the draft only; nothing is written until save.
        button("reset", left, f_96544_ - 65, bodyWidth, () -> { setEntry(TooltipOverrides.Entry.defaults()); m_232761_(); });
        // Runs inside attempt, so clearStatus and m_7379_ run only if the save returned normally.
        button("save", left, f_96544_ - 27, half, () -> attempt(() -> { ClientTooltipConfig.save(id, draft()); clearStatus(); m_7379_(); }));
        button("cancel", left + half + 6, f_96544_ - 27, half, this::m_7379_);
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280648_(f_96547_, clipped(Component.m_237113_(id), bodyWidth), left, 29, 0xAAAAAA);
        // Red when DEFAULT would ignore the existing lines, green with the line count otherwise,
        // and nothing when the list is empty.
        if (mode == TooltipOverrides.Mode.DEFAULT && !lines.isEmpty()) {
            graphics.m_280648_(f_96547_, clipped(tr("default_ignores_lines"), bodyWidth), left, f_96544_ - 105, 0xFF5555);
        } else if (!lines.isEmpty() && mode != TooltipOverrides.Mode.DEFAULT) {
            graphics.m_280648_(f_96547_, clipped(tr("draft_lines", lines.size()), bodyWidth), left, f_96544_ - 105, 0x55FF55);
        }
        // While preview is hovered, the item's original tooltip is composed with the rendered
        // draft under the current mode and drawn at the mouse.
        if (preview != null && preview.m_274382_()) {
            attempt(() -> graphics.m_280677_(f_96547_,
                    TooltipOverrides.compose(ClientTooltipConfig.original(stack), ClientTooltipConfig.render(draft(), m_96638_()), mode),
                    Optional.empty(), mouseX, mouseY));
        }
    }
}
