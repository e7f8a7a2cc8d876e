/*
 * Shows the announcement from ChangelogConfig: its title, its version and each section as a yellow
 * heading over its lines, one text line per row from the top, with a done button that returns to
 * the parent screen. An announcement that cannot be loaded is shown as its error instead.
 * Client setup arms it; the first title screen opening after that reads changelog.json again and,
 * when the announcement is enabled and its version is not the one in changelog_seen.txt, or when it
 * cannot be read, opens this screen over the title screen instead. Closing that screen records the
 * version as seen, and nothing when it showed an error.
 */
package com.mirarel.enhancedcore.client.gui;

import com.mirarel.enhancedcore.common.config.ChangelogConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gtl_enhancedcore", value = Dist.CLIENT)
public final class ChangelogScreen extends Screen {
    private static boolean armed;
    private final Screen parent;
    private final List<Component> lines = new ArrayList<>();
    /** The version this screen announces, written to changelog_seen.txt on close; null for a preview. */
    private String announced;
    /** The announcement shown; null when it could not be loaded. */
    private ChangelogConfig.Changelog changelog;

    private ChangelogScreen(Screen parent, String title, Supplier<ChangelogConfig.Changelog> source) {
        super(Component.m_237115_(title));
        this.parent = parent;
        try {
            changelog = source.get();
            lines.add(Component.m_237113_(changelog.title() + "  " + changelog.version()).m_130940_(ChatFormatting.GOLD));
            for (ChangelogConfig.Section section : changelog.sections()) {
                lines.add(Component.m_237113_(section.heading()).m_130940_(ChatFormatting.YELLOW));
                section.lines().forEach(line -> lines.add(Component.m_237113_(line)));
            }
        } catch (RuntimeException error) {
            lines.add(Component.m_237113_(String.valueOf(error.getMessage())).m_130940_(ChatFormatting.RED));
        }
    }

    public static void open(Screen parent) {
        Minecraft.m_91087_().m_91152_(new ChangelogScreen(parent, "config.gtl_enhancedcore.preview_changelog", ChangelogConfig::get));
    }

    public static void arm() {
        armed = true;
    }

    @SubscribeEvent
    public static void opening(ScreenEvent.Opening event) {
        if (!armed || !(event.getNewScreen() instanceof TitleScreen)) return;
        armed = false;
        ChangelogScreen screen = new ChangelogScreen(event.getNewScreen(), "config.gtl_enhancedcore.files.changelog", ChangelogConfig::reload);
        ChangelogConfig.Changelog changelog = screen.changelog;
        if (changelog != null) {
            if (!changelog.enabled() || changelog.version().equals(ChangelogConfig.seen())) return;
            screen.announced = changelog.version();
        }
        event.setNewScreen(screen);
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> m_7379_())
                .m_252987_(f_96543_ / 2 - 100, f_96544_ - 27, 200, 20).m_253136_());
    }

    @Override
    public void m_7379_() {
        if (announced != null) ChangelogConfig.markSeen(announced);
        f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 10, 0xFFFFFF);
        // Rows stop above the done button; lines that do not fit are left out.
        for (int i = 0; i < lines.size() && 30 + i * 11 < f_96544_ - 40; i++) {
            graphics.m_280430_(f_96547_, lines.get(i), 20, 30 + i * 11, 0xFFFFFF);
        }
        super.m_88315_(graphics, mouseX, mouseY, partial);
    }
}
