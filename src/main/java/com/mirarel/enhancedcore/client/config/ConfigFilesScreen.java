/*
 * Lists every ConfigCatalog kind as a button, paged to fit the window height, with a scope toggle
 * that limits the list to server kinds. Opening a kind sends server kinds to a remote editor, copy
 * keys and tips to their own screens, and every other kind to a rules or text editor, first
 * creating the file with default text when it is absent. The saver built for the editor validates
 * the text, writes it, reapplies it in a way that depends on the kind, and posts a notice naming
 * the effect.
 */
package com.mirarel.enhancedcore.client.config;

import com.mirarel.enhancedcore.client.AEPinnedKeysStore;
import com.mirarel.enhancedcore.client.gui.ChangelogScreen;
import com.mirarel.enhancedcore.common.config.ChangelogConfig;
import com.mirarel.enhancedcore.common.config.ConfigCatalog;
import com.mirarel.enhancedcore.common.config.ConfigFiles;
import com.mirarel.enhancedcore.common.config.EditableConfigFile;
import com.mirarel.enhancedcore.common.config.ServerConfigEditor;
import com.mirarel.enhancedcore.common.config.StartupConfig;
import com.mirarel.enhancedcore.common.config.TerminalDismantleConfig;
import com.mirarel.enhancedcore.common.data.machine.InfinitySingularityRecipeLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class ConfigFilesScreen extends ConfigPage {

    /**
     * When true, only server kinds are listed and open routes them to the remote editor; each
     * toggle resets the page.
     */
    private boolean server;

    /**
     * Zero-based, and clamped on every init so it never points past the last page.
     */
    private int page;

    ConfigFilesScreen(Screen parent) {
        super(parent, "all_files");
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int half = (bodyWidth - 6) / 2;
        this.button(server ? "scope_server" : "scope_local", left, 31, half, () -> {
            // The toggle is refused with a notice when m_91403_ returns null.
            if (this.f_96541_.m_91403_() == null) {
                notice(tr("server_unavailable"));
                return;
            }
            server = !server;
            page = 0;
            m_232761_();
        }).m_257544_(Tooltip.m_257550_(tr("scope_hint")));
        this.button("preview_changelog", left + half + 6, 31, half,
                () -> ChangelogScreen.open(this));
        List<ConfigCatalog> entries = Arrays.stream(ConfigCatalog.values())
                .filter(kind -> !server || kind.server).toList();
        // Rows come from the height minus 116 px of header and footer, at 26 px each, with at
        // least one; for example, height 300 gives 184 / 26 = 7 rows, and 15 entries then give (15
        // + 6) / 7 = 3 pages.
        int rows = Math.max(1, (f_96544_ - 116) / 26);
        int pages = Math.max(1, (entries.size() + rows - 1) / rows);
        // The clamp covers a resize to more rows or a switch to a shorter list, either of which
        // can leave the old page past the end.
        page = Math.min(page, pages - 1);
        // The second condition stops the loop at the end of the list on the last page.
        for (int i = 0; i < rows && page * rows + i < entries.size(); i++) {
            ConfigCatalog kind = entries.get(page * rows + i);
            this.button(tr(kind.key()).m_6881_().m_130946_("  ")
                            .m_7220_(Component.m_237113_(kind.file).m_130940_(
                                    ChatFormatting.GRAY)),
                    left, 58 + i * 26, bodyWidth, () -> attempt(() -> open(kind)))
                    .m_257544_(Tooltip.m_257550_(tr("effect." + kind.effect)));
        }
        this.button("previous", left, f_96544_ - 61, half, () -> {
            page--;
            m_232761_();
        }).f_93623_ = page > 0;
        this.button("next", left + half + 6, f_96544_ - 61, half, () -> {
            page++;
            m_232761_();
        }).f_93623_ = page + 1 < pages;
        this.button("back", left, f_96544_ - 27, bodyWidth, this::m_7379_);
    }

    private void open(ConfigCatalog kind) throws Exception {
        // Server kinds go to the remote editor when server scope is selected or when m_91091_ is
        // true; otherwise they are edited locally like any other kind.
        if (kind.server && (server || f_96541_.m_91091_())) {
            f_96541_.m_91152_(new RemoteConfigScreen(this, kind));
            return;
        }
        if (kind == ConfigCatalog.COPY_KEYS) {
            f_96541_.m_91152_(new CopyKeysScreen(this));
            return;
        }
        if (kind == ConfigCatalog.TIPS) {
            f_96541_.m_91152_(new ItemTipBrowser(this));
            return;
        }
        Path path = EnhancedConfigScreen.directory().resolve(kind.file);
        // A missing file is seeded with default text; CHANGELOG and SINGULARITY create theirs
        // through their own calls, SEEN gets an empty file, and other kinds with no default are
        // not written.
        if (!Files.exists(path)) {
            String initial = switch (kind) {
                case PREVIEW -> PreviewLayerConfig.serialize(true);
                case STARTUP -> StartupConfig.serialize(StartupConfig.defaults());
                case DISMANTLE -> TerminalDismantleConfig.defaultText();
                case COMMON -> "[claim_replacement_terminal]\nenabled=true\nreplace_interval_ticks=5\n";
                case PINS -> "[]\n";
                case SEEN -> "";
                default -> null;
            };
            if (kind == ConfigCatalog.CHANGELOG) {
                ChangelogConfig.get();
            }
            if (kind == ConfigCatalog.SINGULARITY) {
                InfinitySingularityRecipeLoader.ensureDefaultConfig();
            }
            if (initial != null) {
                ConfigFiles.writeAtomically(path, initial);
            }
        }
        EditableConfigFile file = new EditableConfigFile(path);
        // Kind-wide validation runs first, then kind-specific checks, and all of them run before
        // saving, so text that fails is never written; the per-kind application runs only after a
        // successful write.
        TextConfigScreen.Saver saver = text -> {
            kind.validate(text);
            if (kind == ConfigCatalog.SINGULARITY) {
                InfinitySingularityRecipeLoader.validate(text);
            }
            if (kind == ConfigCatalog.PINS) {
                AEPinnedKeysStore.validate(text);
            }
            file.save(text);
            switch (kind) {
                case PREVIEW -> PreviewLayerConfig.initialize();
                case COMMON -> ServerConfigEditor.applyCommon(text);
                case PINS -> AEPinnedKeysStore.applyEdited(text);
                case CHANGELOG -> ChangelogConfig.reload();
                default -> {
                }
            }
            notice(tr("saved_effect", tr("effect." + kind.effect)));
        };
        // STARTUP and COMMON get the rules editor; every other kind gets the plain text editor.
        if (kind == ConfigCatalog.STARTUP || kind == ConfigCatalog.COMMON) {
            f_96541_.m_91152_(new ConfigRulesScreen(this, kind, file.text(), saver));
        } else {
            f_96541_.m_91152_(new TextConfigScreen(this, kind.key(),
                    "effect." + kind.effect, file.text(), saver));
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        super.m_88315_(graphics, mouseX, mouseY, partial);
    }
}
