package com.mirarel.enhancedcore.client.config;

import static org.junit.jupiter.api.Assertions.*;

import com.mirarel.enhancedcore.client.gui.ChangelogScreen;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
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
        Screen shown = titleOpens();
        assertInstanceOf(ChangelogScreen.class, shown);
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(shown);
        shown.m_7379_();
        assertSame(title, mc.f_91080_);
        assertEquals("2", Files.readString(folder.resolve("changelog_seen.txt")));
        assertSame(title, titleOpens());

        ExampleLaunch.start(config);
        assertSame(title, titleOpens());

        Files.writeString(folder.resolve("changelog.json"), changelog(false, "3"));
        ExampleLaunch.start(config);
        assertSame(title, titleOpens());
        assertEquals("2", Files.readString(folder.resolve("changelog_seen.txt")));
    }

    private Screen titleOpens() {
        ScreenEvent.Opening opening = new ScreenEvent.Opening(null, title);
        MinecraftForge.EVENT_BUS.post(opening);
        return opening.getNewScreen();
    }

    private static String changelog(boolean enabled, String version) {
        return "{\"enabled\":" + enabled + ",\"version\":\"" + version
                + "\",\"title\":\"News\",\"sections\":[{\"heading\":\"Fixes\",\"lines\":[\"one\"]}]}";
    }
}
