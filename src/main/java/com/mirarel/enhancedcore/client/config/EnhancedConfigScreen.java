/*
 * The mod's main config menu. It opens the item-tip browser, the copy-key screen and the all-files
 * screen, and reloads the tooltip config. It also passes the mod's config folder to
 * Util.m_137581_().m_137644_ and opens item_tooltips.json in a text editor whose save callback
 * checks the text before writing it.
 */
package com.mirarel.enhancedcore.client.config;

import com.mirarel.enhancedcore.common.config.EditableConfigFile;
import com.mirarel.enhancedcore.common.config.TooltipOverrides;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.loading.FMLPaths;

public final class EnhancedConfigScreen extends ConfigPage {
    public EnhancedConfigScreen(Screen parent) { super(parent, "title"); }
    /**
     * This is the same folder that CopyKeysConfig.path resolves its file in.
     */
    static Path directory() { return FMLPaths.CONFIGDIR.get().resolve("GTL-Enhancedcore"); }
    @Override protected void m_7856_() {
        super.m_7856_();
        int half = (bodyWidth - 6) / 2;
        button("tips", left, 49, bodyWidth, () -> f_96541_.m_91152_(new ItemTipBrowser(this)));
        button("reload_tips", left, 77, half, () -> attempt(() -> { ClientTooltipConfig.reload(); notice(tr("reloaded")); }));
        button("tips_file", left + half + 6, 77, half, () -> attempt(this::openTooltipFile));
        button("copy_keys", left, 105, half, () -> f_96541_.m_91152_(new CopyKeysScreen(this)));
        button("all_files", left + half + 6, 105, half, () -> f_96541_.m_91152_(new ConfigFilesScreen(this)));
        button("open_folder", left, 133, bodyWidth, () -> attempt(() -> {
            // The folder is created first so it exists before it is handed on; createDirectories
            // does nothing if the folder is already there.
            Files.createDirectories(directory()); Util.m_137581_().m_137644_(directory().toFile());
        }));
        button("back", left, f_96544_ - 27, bodyWidth, this::m_7379_);
    }
    private void openTooltipFile() throws Exception {
        EditableConfigFile file = new EditableConfigFile(directory().resolve("item_tooltips.json"));
        // With no file yet, the editor starts from an empty TooltipOverrides passed through
        // include with ClientTooltipConfig.itemIds().
        String initial = file.exists() ? file.text()
                : new TooltipOverrides(Map.of()).include(ClientTooltipConfig.itemIds()).serialize();
        f_96541_.m_91152_(new TextConfigScreen(this, "tips_file", "rich_hint", initial, text -> {
            // Every line's component must pass Component.Serializer.m_130691_ with a non-null
            // result. One failing line throws before anything is saved or reloaded.
            TooltipOverrides candidate = TooltipOverrides.parse(text);
            for (TooltipOverrides.Entry entry : candidate.items().values())
                for (TooltipOverrides.Line line : entry.lines())
                    if (Component.Serializer.m_130691_(line.component()) == null)
                        throw new IllegalArgumentException("Invalid component");
            // The file receives the parsed and re-serialized overrides with include applied, not
            // the raw text as typed.
            file.save(candidate.include(ClientTooltipConfig.itemIds()).serialize());
            ClientTooltipConfig.reload();
        }));
    }
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        super.m_88315_(graphics, mouseX, mouseY, partial);
        graphics.m_280653_(f_96547_, tr("subtitle"), f_96543_ / 2, 29, 0xAAAAAA);
    }
}
