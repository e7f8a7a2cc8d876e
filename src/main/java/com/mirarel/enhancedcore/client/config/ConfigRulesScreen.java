/*
 * Edits one config file through a form chosen by its ConfigCatalog kind. STARTUP shows structure
 * and machine toggles plus three thread-count fields, COMMON shows the claim toggle and an
 * interval field, and every other kind shows only the preview-layer toggle. The constructor parses
 * the incoming text into this screen's fields, and the toggles and edit-box responders write back
 * into those same fields. The save button turns the fields back into text, checks it with the kind
 * and passes it to the saver. Thread counts and the interval stay as strings until save, so a
 * non-numeric entry fails only when saving.
 */
package com.mirarel.enhancedcore.client.config;

import com.mirarel.enhancedcore.common.config.ConfigCatalog;
import com.mirarel.enhancedcore.common.config.StartupConfig;

import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

final class ConfigRulesScreen extends ConfigPage {
    private final ConfigCatalog kind;
    /**
     * Kept so that the STARTUP and preview-layer saves can update the text that was loaded; the
     * COMMON save ignores it and builds its text from scratch.
     */
    private final String original;
    private final TextConfigScreen.Saver saver;
    private boolean structures;
    private boolean enhancements;
    private boolean automatic;
    private boolean enabled;
    private boolean previewLayers = true;
    /**
     * These text defaults are replaced in the constructor only for the kind that uses them; on a
     * STARTUP screen, for example, interval stays "5" and is never shown or saved.
     */
    private String background = "0";
    private String builder = "0";
    private String mapRaster = "0";
    private String interval = "5";
    /**
     * Only the boxes that the current kind creates are assigned; the rest stay null, which is why
     * m_86600_ checks each one.
     */
    private EditBox first, second, third;

    ConfigRulesScreen(Screen parent, ConfigCatalog kind, String text, TextConfigScreen.Saver saver) {
        super(parent, kind.key());
        this.kind = kind;
        original = text;
        this.saver = saver;
        if (kind == ConfigCatalog.STARTUP) {
            StartupConfig.Settings settings = StartupConfig.parse(text);
            structures = settings.replaceOriginalStructures();
            enhancements = settings.enhanceOriginalMachines();
            automatic = settings.autoThreads();
            // The numbers become strings so the edit boxes can show them and the user can type
            // freely.
            background = settings.backgroundThreads() + "";
            builder = settings.builderThreads() + "";
            mapRaster = settings.mapRasterThreads() + "";
        } else if (kind == ConfigCatalog.COMMON) {
            ConfigCatalog.ClaimSettings settings = ConfigCatalog.claimSettings(text);
            enabled = settings.enabled();
            interval = settings.interval() + "";
        } else {
            previewLayers = PreviewLayerConfig.parse(text);
        }
    }

    /**
     * The label reads "<label>: on/off". On click, change runs first and value is read afterwards,
     * so the new label shows the new state: with structures false, a click flips it to true and
     * the label then reads on.
     */
    private void toggle(String label, int x, int y, int w, BooleanSupplier value, Runnable change) {
        button(tr(label).m_6881_().m_130946_(": ").m_7220_(tr(value.getAsBoolean() ? "on" : "off")),
            x, y, w, b -> {
                change.run();
                b.m_93666_(tr(label).m_6881_().m_130946_(": ").m_7220_(tr(value.getAsBoolean() ? "on" : "off")));
            });
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Two columns with a 6-pixel gap between them: a bodyWidth of 200 gives half = 97, and the
        // right column starts at left + 103.
        int half = (bodyWidth - 6) / 2;
        if (kind == ConfigCatalog.STARTUP) {
            toggle("rule.structures", left, 49, half, () -> structures, () -> structures = !structures);
            toggle("rule.enhancements", left + half + 6, 49, half, () -> enhancements, () -> enhancements = !enhancements);
            toggle("rule.auto_threads", left, 75, bodyWidth, () -> automatic, () -> automatic = !automatic);
            first = field("rule.background", background, left, 114, half, 3);
            first.m_94151_(value -> background = value);
            second = field("rule.builder", builder, left + half + 6, 114, half, 3);
            second.m_94151_(value -> builder = value);
            third = field("rule.map_raster", mapRaster, left, 154, bodyWidth, 1);
            third.m_94151_(value -> mapRaster = value);
        } else if (kind == ConfigCatalog.COMMON) {
            toggle("rule.claim_enabled", left, 49, bodyWidth, () -> enabled, () -> enabled = !enabled);
            first = field("rule.interval", interval, left, 95, bodyWidth, 3);
            first.m_94151_(value -> interval = value);
        } else {
            toggle("rule.preview_layers", left, 49, bodyWidth, () -> previewLayers,
                () -> previewLayers = !previewLayers);
        }
        // Integer.parseInt throws on empty or non-numeric text such as "" or "4a". The exception
        // leaves the lambda before validate, save and m_7379_ run, so the screen is left only
        // after a successful save.
        button("save", left, f_96544_ - 27, half, () -> attempt(() -> {
            String result;
            if (kind == ConfigCatalog.STARTUP) result = StartupConfig.update(original,
                    new StartupConfig.Settings(structures, enhancements, automatic,
                            Integer.parseInt(background), Integer.parseInt(builder), Integer.parseInt(mapRaster)));
            else if (kind == ConfigCatalog.COMMON) result = "[claim_replacement_terminal]\nenabled="
                    + enabled + "\nreplace_interval_ticks=" + Integer.parseInt(interval) + "\n";
            else result = PreviewLayerConfig.update(original, previewLayers);
            // Validation comes before saving so that text the kind rejects never reaches the
            // saver.
            kind.validate(result);
            saver.save(result);
            m_7379_();
        }));
        button("cancel", left + half + 6, f_96544_ - 27, half, this::m_7379_);
    }

    @Override
    public void m_86600_() {
        if (first != null) first.m_94120_();
        if (second != null) second.m_94120_();
        if (third != null) third.m_94120_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        super.m_88315_(graphics, mouseX, mouseY, partial);
        graphics.m_280648_(f_96547_, clipped(tr("effect." + kind.effect), bodyWidth),
            left, 31, 0xAAAAAA);
        if (kind == ConfigCatalog.STARTUP) {
            graphics.m_280430_(f_96547_, tr("rule.background"), left, 101, 0xAAAAAA);
            // (bodyWidth + 6) / 2 matches the field's x of half + 6 for both even and odd widths:
            // 200 gives 103 both ways, and 201 gives 97 + 6 and 207 / 2, both 103.
            graphics.m_280430_(f_96547_, tr("rule.builder"), left + (bodyWidth + 6) / 2, 101, 0xAAAAAA);
            graphics.m_280430_(f_96547_, tr("rule.map_raster"), left, 141, 0xAAAAAA);
        } else if (kind == ConfigCatalog.COMMON) {
            graphics.m_280430_(f_96547_, tr("rule.interval"), left, 81, 0xAAAAAA);
        }
    }
}
