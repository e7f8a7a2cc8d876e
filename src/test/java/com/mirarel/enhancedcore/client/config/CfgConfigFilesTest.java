/*
 * Tests the config-file pages reached through the all_files button of EnhancedConfigScreen, using
 * CfgHost to press buttons and read status lines. Each test starts on a ConfigFilesScreen with a
 * temporary config folder, a 427x400 window and no connection or singleplayer server; the window
 * returns to 427x240 afterwards. One test covers the startup rules form and the other the raw text
 * editor for pins and the changelog. Refused saves keep the user on the page with an error status.
 */
package com.mirarel.enhancedcore.client.config;

import static com.mirarel.enhancedcore.client.config.CfgHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mirarel.enhancedcore.client.gui.ChangelogScreen;
import com.mirarel.enhancedcore.common.config.StartupConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CfgConfigFilesTest {
    @TempDir Path config;
    private final Minecraft mc = Minecraft.m_91087_();

    @BeforeEach
    void localGame() {
        FMLPaths.CONFIGDIR.set(config);
        mc.setConnection(null);
        mc.setSingleplayerServer(false);
        mc.setWindowSize(427, 400);
        mc.m_91152_(new EnhancedConfigScreen(null));
        press("all_files");
    }

    @AfterEach
    void defaultWindow() {
        mc.setWindowSize(427, 240);
    }

    @Test
    void startupSaveRefusesBadThreadCountAndWritesValidOne() throws Exception {
        ConfigFilesScreen files = (ConfigFilesScreen) mc.f_91080_;
        press("files.startup");
        Path file = config.resolve("GTL-Enhancedcore/startup.properties");
        // Opening the startup page has already seeded startup.properties; this copy shows that the
        // refused save below leaves the file unchanged.
        String seeded = Files.readString(file);
        ConfigRulesScreen rules = (ConfigRulesScreen) mc.f_91080_;

        widget(EditBox.class, "rule.builder").m_94144_("4a");
        press("save");
        assertSame(rules, mc.f_91080_);
        // The parse message for the bad input becomes the status argument.
        assertEquals("config.gtl_enhancedcore.error For input string: \"4a\"", status(rules));
        assertEquals(seeded, Files.readString(file));

        widget(EditBox.class, "rule.builder").m_94144_("4");
        // The expected Settings below holds the 4 from rule.builder together with this toggled
        // rule.structures switch.
        press("rule.structures");
        press("save");
        // A successful save returns to the files list and reports that the change takes effect
        // after a restart.
        assertSame(files, mc.f_91080_);
        assertEquals(new StartupConfig.Settings(false, true, true, 0, 4, 0), StartupConfig.parse(Files.readString(file)));
        assertEquals("config.gtl_enhancedcore.saved_effect config.gtl_enhancedcore.effect.restart", status(files));
    }

    @Test
    void textEditorRefusesInvalidOrOutdatedTextAndChangelogIsShown() throws Exception {
        press("files.pins");
        Path pins = config.resolve("GTL-Enhancedcore/ae_pins.json");
        // Opening the pins page seeds ae_pins.json with an empty array.
        assertEquals("[]\n", Files.readString(pins));
        TextConfigScreen editor = (TextConfigScreen) mc.f_91080_;
        first(MultiLineEditBox.class).m_240159_("[{}]");
        press("save");
        assertEquals("config.gtl_enhancedcore.error type: expected item / fluid", status(editor));
        // Ten entries go over the limit of nine, and the count error is reported even though each
        // entry also lacks a type.
        first(MultiLineEditBox.class).m_240159_("[" + "{},".repeat(9) + "{}]");
        press("save");
        assertEquals("config.gtl_enhancedcore.error At most 9 pinned keys", status(editor));
        // Rewriting the file on disk after the editor loaded it makes the next save fail as
        // outdated, and the file keeps the text written from outside.
        Files.writeString(pins, "[ ]");
        first(MultiLineEditBox.class).m_240159_("[{\"type\":\"fluid\",\"id\":\"minecraft:water\"}]");
        press("save");
        assertTrue(status(editor).startsWith("config.gtl_enhancedcore.error File changed outside this editor"));
        assertEquals("[ ]", Files.readString(pins));
        editor.m_7379_();

        press("files.changelog");
        Path changelog = config.resolve("GTL-Enhancedcore/changelog.json");
        // Opening the changelog page creates changelog.json.
        assertTrue(Files.exists(changelog));
        first(MultiLineEditBox.class).m_240159_(
                "{\"enabled\":true,\"version\":\"2\",\"title\":\"News\",\"sections\":[{\"heading\":\"Fixes\",\"lines\":[\"one\"]}]}");
        press("save");
        ConfigFilesScreen files = (ConfigFilesScreen) mc.f_91080_;
        // The save reports the announcement effect and reloads ChangelogConfig at once, so the new
        // title is visible without a relaunch.
        assertEquals("config.gtl_enhancedcore.saved_effect config.gtl_enhancedcore.effect.announcement", status(files));
        assertEquals("News", com.mirarel.enhancedcore.common.config.ChangelogConfig.get().title());
        press("preview_changelog");
        assertInstanceOf(ChangelogScreen.class, mc.f_91080_);
        mc.f_91080_.m_7379_();
        // Closing the preview returns to the files list it was opened from.
        assertSame(files, mc.f_91080_);
    }
}
