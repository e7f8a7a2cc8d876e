/*
 * Tests the changelog announcement that replaces the title screen when a ScreenEvent.Opening is
 * posted. A changelog.json in the config's GTL-Enhancedcore folder is shown once per version.
 * Closing the ChangelogScreen returns to the title and writes the version to changelog_seen.txt;
 * after that, later openings and relaunches keep the title. A disabled file shows nothing and
 * leaves the record alone. A file that fails to parse shows its error instead and records nothing.
 * drawn() renders a screen into a GuiGraphics that records the text it is given.
 */
package com.mirarel.enhancedcore.client.config;

import static org.junit.jupiter.api.Assertions.*;

import com.mirarel.enhancedcore.client.gui.ChangelogScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ExampleLaunch;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CfgChangelogAnnouncementTest {
    @TempDir Path config;
    private final TitleScreen title = new TitleScreen();

    @Test
    void newVersionShowsOnceOverTheTitleScreenAndDisabledShowsNothing() throws Exception {
        Path folder = Files.createDirectories(config.resolve("GTL-Enhancedcore"));
        Files.writeString(folder.resolve("changelog.json"), changelog(true, "2"));
        ExampleLaunch.start(config);
        // titleOpens returns the screen the event ends up opening, so getting the title back means
        // no announcement.
        Screen shown = titleOpens();
        assertInstanceOf(ChangelogScreen.class, shown);
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(shown);
        // The title key comes first, then the title with its version ("News  2", two spaces), each
        // section heading and then that section's lines.
        assertEquals(List.of("config.gtl_enhancedcore.files.changelog", "News  2", "Fixes", "one"), drawn(shown));
        shown.m_7379_();
        assertSame(title, mc.f_91080_);
        // Closing writes the seen version, and the next opening in the same launch already keeps
        // the title.
        assertEquals("2", Files.readString(folder.resolve("changelog_seen.txt")));
        assertSame(title, titleOpens());

        // A relaunch reads changelog_seen.txt, so version 2 stays suppressed.
        ExampleLaunch.start(config);
        assertSame(title, titleOpens());

        // Version 3 is new but enabled is false, so nothing shows and the record still holds 2.
        Files.writeString(folder.resolve("changelog.json"), changelog(false, "3"));
        ExampleLaunch.start(config);
        assertSame(title, titleOpens());
        assertEquals("2", Files.readString(folder.resolve("changelog_seen.txt")));
    }

    @Test
    void unreadableAnnouncementShowsItsErrorOverTheTitleScreenAndRecordsNothing() throws Exception {
        Path folder = Files.createDirectories(config.resolve("GTL-Enhancedcore"));
        // Replacing true with the string "yes" leaves enabled without a boolean, which produces
        // the error line drawn below.
        Files.writeString(folder.resolve("changelog.json"), changelog(true, "2").replace("true", "\"yes\""));
        Files.writeString(folder.resolve("changelog_seen.txt"), "1");
        ExampleLaunch.start(config);
        // The parse error must reach the screen rather than escape from the event handler.
        Screen shown = assertDoesNotThrow(this::titleOpens);
        assertInstanceOf(ChangelogScreen.class, shown);
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(shown);
        assertEquals(List.of("config.gtl_enhancedcore.files.changelog", "enabled: expected boolean"), drawn(shown));
        shown.m_7379_();
        assertSame(title, mc.f_91080_);
        // The earlier record 1 is kept: an announcement that failed to load is not marked seen.
        assertEquals("1", Files.readString(folder.resolve("changelog_seen.txt")));

        Files.writeString(folder.resolve("changelog.json"), changelog(true, "2"));
        // Opened directly through ChangelogScreen.open, the screen draws the preview_changelog key
        // as its title rather than files.changelog.
        ChangelogScreen.open(title);
        assertEquals("config.gtl_enhancedcore.preview_changelog", drawn(mc.f_91080_).getFirst());
    }

    /** The title's key, then each line's text, as the screen draws them. */
    private static List<String> drawn(Screen screen) {
        List<String> texts = new ArrayList<>();
        // m_280653_ calls are expected to carry translatable components and m_280430_ calls
        // literal ones; any other kind of component fails the test in the cast.
        screen.m_88315_(new GuiGraphics() {
            @Override public void m_280653_(Font font, Component text, int x, int y, int color) {
                texts.add(((TranslatableContents) text.m_214077_()).m_237508_());
            }
            @Override public int m_280430_(Font font, Component text, int x, int y, int color) {
                texts.add(((LiteralContents) text.m_214077_()).text());
                return 0;
            }
        }, 0, 0, 0);
        return texts;
    }

    private Screen titleOpens() {
        ScreenEvent.Opening opening = new ScreenEvent.Opening(null, title);
        MinecraftForge.EVENT_BUS.post(opening);
        return opening.getNewScreen();
    }

    /**
     * For true and "2" this gives {"enabled":true,"version":"2","title":"News","sections":[...]}
     * with one section, Fixes, holding the line "one".
     */
    private static String changelog(boolean enabled, String version) {
        return "{\"enabled\":" + enabled + ",\"version\":\"" + version
                + "\",\"title\":\"News\",\"sections\":[{\"heading\":\"Fixes\",\"lines\":[\"one\"]}]}";
    }
}
