/*
 * Covers the preview-layer switch and the claim-replacement rules. The first test runs client
 * setup through ConfigClientRegistration on a fresh mod bus, opens the config screen through the
 * registered factory and edits preview.properties in the text editor. The second edits common.toml
 * through its rules form, then feeds ConfigCatalog.claimSettings values it must refuse. Both check
 * that a save changes the live values without a restart.
 */
package com.mirarel.enhancedcore.client.config;

import static com.mirarel.enhancedcore.client.config.CfgHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mirarel.enhancedcore.common.config.ConfigCatalog;
import com.mirarel.enhancedcore.common.config.GTLConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CfgPreviewAndClaimTest {
    @TempDir Path config;
    private final Minecraft mc = Minecraft.m_91087_();

    @Test
    void clientSetupSeedsPreviewFileAndSavingFalseTurnsLayersOff() throws Exception {
        FMLPaths.CONFIGDIR.set(config);
        IEventBus modBus = BusBuilder.builder().build();
        modBus.register(ConfigClientRegistration.class);
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        modBus.post(setup);
        // Setup work is queued, so the preview file and the enabled switch are checked only after
        // runQueuedWork.
        setup.runQueuedWork();
        Path file = config.resolve("GTL-Enhancedcore/preview.properties");
        assertEquals("# Client-only setting. Restart is not required.\npreviewLayers=true\n", Files.readString(file));
        assertTrue(PreviewLayerConfig.enabled());
        // Applying the factory registered during setup to the client yields an
        // EnhancedConfigScreen.
        mc.m_91152_(ModLoadingContext.get().extension(ConfigScreenHandler.ConfigScreenFactory.class)
                .screenFunction().apply(mc, null));
        assertInstanceOf(EnhancedConfigScreen.class, mc.f_91080_);

        press("all_files");
        // The preview entry is two pages into the file list, hence two presses of next.
        press("next");
        press("next");
        press("files.preview");
        TextConfigScreen editor = (TextConfigScreen) mc.f_91080_;
        first(MultiLineEditBox.class).m_240159_("previewLayers=maybe");
        press("save");
        // The unparsable value is refused and the live switch stays true.
        assertEquals("config.gtl_enhancedcore.error previewLayers: expected true / false", status(editor));
        assertTrue(PreviewLayerConfig.enabled());
        // PreviewLayerConfig.update rewrites the previewLayers line in the file's text and keeps
        // the header comment, as the file check below confirms.
        first(MultiLineEditBox.class).m_240159_(PreviewLayerConfig.update(Files.readString(file), false));
        press("save");
        assertFalse(PreviewLayerConfig.enabled());
        assertEquals("# Client-only setting. Restart is not required.\npreviewLayers=false\n", Files.readString(file));
    }

    @Test
    void commonRulesApplyLive() throws Exception {
        FMLPaths.CONFIGDIR.set(config);
        mc.setConnection(null);
        mc.m_91152_(new ConfigFilesScreen(null));
        press("files.common");
        // With no file yet, the interval field starts at 5.
        assertEquals("5", widget(EditBox.class, "rule.interval").m_94155_());
        // Pressing claim_enabled toggles the switch, and the save writes enabled=false.
        press("rule.claim_enabled");
        widget(EditBox.class, "rule.interval").m_94144_("20");
        press("save");
        assertEquals("[claim_replacement_terminal]\nenabled=false\nreplace_interval_ticks=20\n",
                Files.readString(config.resolve("GTL-Enhancedcore/common.toml")));
        // The saved values reach GTLConfig right away.
        assertFalse(GTLConfig.CLAIM_REPLACEMENT_ENABLED.get());
        assertEquals(20, GTLConfig.CLAIM_REPLACEMENT_INTERVAL_TICKS.get());

        // A decimal, 0 and 201 are all refused, while 20 was accepted above, so the interval must
        // be a whole number inside a range that excludes both 0 and 201.
        for (String bad : new String[] {"20.0", "0", "201"}) {
            assertThrows(IllegalArgumentException.class, () -> ConfigCatalog.claimSettings(
                    "[claim_replacement_terminal]\nenabled=true\nreplace_interval_ticks=" + bad), bad);
        }
        // A section without replace_interval_ticks is refused as well.
        assertThrows(IllegalArgumentException.class, () -> ConfigCatalog.claimSettings("[claim_replacement_terminal]\nenabled=true"));
    }
}
