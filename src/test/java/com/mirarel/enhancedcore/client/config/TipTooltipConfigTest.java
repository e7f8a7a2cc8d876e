/*
 * Checks the client tooltip override file item_tooltips.json from loading to display. The file is
 * written by hand or through ClientTooltipConfig.save, loaded by initialize or reload, and applied
 * when an ItemTooltipEvent for the probe item is posted. Each test starts a host in a temporary
 * config directory, and its client setup writes a file with a default entry per item. The tests
 * cover where each merge mode puts the extra lines, keeping the old overrides when a file is bad,
 * a save and reload round trip, the line editor's styling toolbar with its length limit, and
 * rendering by shift state.
 */
package com.mirarel.enhancedcore.client.config;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mirarel.enhancedcore.common.config.TooltipOverrides;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.MultilineTextField;
import net.minecraft.client.gui.components.Whence;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.ExampleLaunch;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TipTooltipConfigTest {
    private static final String ID = "gtl_enhancedcore:pattern_generator";
    /**
     * Static because the static hover helper needs it; it is looked up again after each host
     * start.
     */
    private static Item probe;

    @TempDir Path config;
    private Path file;

    @BeforeEach
    void host() {
        ExampleLaunch.start(config); // client setup writes the file with a default entry per item
        probe = ForgeRegistries.ITEMS.getValue(new ResourceLocation(ID));
        file = config.resolve("GTL-Enhancedcore/item_tooltips.json");
    }

    private void write(String mode, String lines) throws Exception {
        Files.createDirectories(file.getParent());
        // Writes a schema 1 file with a single entry for ID, so each call drops every other entry;
        // lines is spliced in as raw JSON array members.
        Files.writeString(file, "{\"schema\":1,\"items\":{\"" + ID + "\":{\"mode\":\"" + mode + "\",\"lines\":[" + lines + "]}}}");
    }

    private static List<String> hover() {
        // Probe and Original stand for the item's own tooltip; listeners change this mutable list
        // in place, and the result is read back as plain strings.
        List<Component> rows = new ArrayList<>(List.of(Component.m_237113_("Probe"), Component.m_237113_("Original")));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(probe), null, rows, TooltipFlag.Default.f_256752_));
        return rows.stream().map(Component::getString).toList();
    }

    @Test
    void clientSetupLoadsOverridesThatTooltipsMergeByMode() throws Exception {
        String lines = "{\"component\":{\"text\":\"L1\"}},{\"component\":\"L2\"}";
        String[][] expected = {
            {"append", "Probe", "Original", "L1", "L2"},
            {"prepend", "Probe", "L1", "L2", "Original"},
            {"replace", "Probe", "L1", "L2"}};
        // Each row gives a mode and the tooltip it should produce, and initialize runs again after
        // each write so every mode loads from disk without error; prepend puts the lines between
        // Probe and Original, and replace drops Original.
        for (String[] row : expected) {
            write(row[0], lines);
            ClientTooltipConfig.initialize();
            assertEquals("", ClientTooltipConfig.error());
            assertEquals(List.of(row).subList(1, row.length), hover(), row[0]);
        }
        // The default mode leaves the tooltip as the item gives it, even when lines are present.
        write("default", lines);
        ClientTooltipConfig.initialize();
        assertEquals(List.of("Probe", "Original"), hover());
    }

    @Test
    void badFileKeepsPreviousOverridesAndRecordsError() throws Exception {
        write("append", "{\"component\":{\"text\":\"kept\"}}");
        ClientTooltipConfig.initialize();
        // A colour that is neither a name nor #RRGGBB fails the whole load: the error is recorded
        // and the append entry loaded before stays in force.
        write("replace", "{\"component\":{\"text\":\"x\",\"color\":\"pink\"}}");
        ClientTooltipConfig.initialize();
        assertEquals("Color must be a Minecraft color name or #RRGGBB", ClientTooltipConfig.error());
        assertEquals(List.of("Probe", "Original", "kept"), hover());
    }

    @Test
    void saveWritesFileThatFreshLoadReadsBackEqual() throws Exception {
        // Client setup wrote the default entry, so the file first reads as DEFAULT mode.
        assertEquals(TooltipOverrides.Mode.DEFAULT, TooltipOverrides.parse(Files.readString(file)).entry(ID).mode());
        // The edited entry mixes a text line in bracket markup with a translate component that
        // carries an argument and a hex colour and is shown only with SHIFT, so the round trip
        // covers both line forms.
        TooltipOverrides.Entry edited = new TooltipOverrides.Entry(TooltipOverrides.Mode.PREPEND, List.of(
                TooltipOverrides.Line.text("[粗体]Saved"),
                new TooltipOverrides.Line(JsonParser.parseString("{\"translate\":\"k\",\"with\":[1],\"color\":\"#12AB34\"}"),
                        TooltipOverrides.Visibility.SHIFT, true)));
        // Saving, parsing the file afresh and reloading must each give an entry equal to the one
        // saved.
        ClientTooltipConfig.save(ID, edited);
        assertEquals(edited, TooltipOverrides.parse(Files.readString(file)).entry(ID));
        ClientTooltipConfig.reload();
        assertEquals(edited, ClientTooltipConfig.entry(ID));
    }

    /** Presses the line editor's toolbar button drawn with that glyph. */
    private static void glyph(String label) {
        Minecraft.m_91087_().f_91080_.m_6702_().stream().filter(w -> w instanceof Button b && b.m_6035_().getString().equals(label))
                .map(Button.class::cast).findFirst().orElseThrow().m_5691_();
    }

    @Test
    void lineEditorStylesTheSelectionRefusesEditsPastTheLimitAndSaveRewritesFile() throws Exception {
        Minecraft.m_91087_().m_91152_(new ItemTipScreen(null, ID));
        CfgHost.press("add_line");
        MultiLineEditBox box = CfgHost.first(MultiLineEditBox.class);
        box.m_240159_("x".repeat(8188));
        glyph("I");
        assertEquals(8192, box.m_239618_().length());
        glyph("I");
        assertEquals(8192, box.m_239618_().length());
        assertEquals("config.gtl_enhancedcore.format_limit 8192", CfgHost.status((ConfigPage) Minecraft.m_91087_().f_91080_));

        // With "bcd" selected, the bold marker goes before it and the red of the text after it is restored.
        box.m_240159_("[red]abcdef");
        // Positions count the five characters of [red], so absolute 6 to 9 covers bcd; moving to
        // 6, turning selection on and moving to 9 builds that selection.
        MultilineTextField field = box.gtl$textField();
        field.m_239797_(Whence.ABSOLUTE, 6);
        field.m_239950_(true);
        field.m_239797_(Whence.ABSOLUTE, 9);
        // B inserts the bold marker before bcd and a reset plus #FF5555 after it, so ef goes back
        // to red, and the selection still spans bcd afterwards.
        glyph("B");
        assertEquals("[red]a[粗体]bcd[重置][#FF5555]ef", box.m_239618_());
        assertEquals("bcd", box.m_239618_().substring(field.gtl$selectionAnchor(), field.m_239456_()));
        CfgHost.press("save");
        CfgHost.press("save");
        // After the save the file holds an APPEND entry, and the tooltip shows the line with its
        // markers removed.
        assertEquals(TooltipOverrides.Mode.APPEND, TooltipOverrides.parse(Files.readString(file)).entry(ID).mode());
        assertEquals(List.of("Probe", "Original", "abcdef"), hover());
    }

    @Test
    void renderHidesByShiftAndStylesMarkup() {
        // Three lines: one with a section-sign code and a bracket colour marker, one shown only
        // with shift, and one shown only without it.
        TooltipOverrides.Entry entry = TooltipOverrides.parseEntry("{\"mode\":\"append\",\"lines\":["
                + "{\"component\":{\"text\":\"§lA[红色]B\"}},"
                + "{\"component\":{\"text\":\"more\"},\"visibility\":\"shift\"},"
                + "{\"component\":{\"text\":\"less\"},\"visibility\":\"no_shift\"}]}");
        // Without shift the more line is dropped, and the markers leave no text behind, giving AB.
        assertEquals(List.of("AB", "less"), ClientTooltipConfig.render(entry, false).stream().map(Component::getString).toList());
        // The shift state is set only around render and is reset at once, so later tests see it
        // off.
        Screen.setShiftDown(true);
        List<Component> expanded = ClientTooltipConfig.render(entry, Screen.m_96638_());
        Screen.setShiftDown(false);
        assertEquals(List.of("AB", "more"), expanded.stream().map(Component::getString).toList());
        // A is bold from the section-sign code, and B stays bold while the bracket marker adds the
        // colour 0xFF5555.
        Style a = expanded.get(0).m_7360_().get(0).m_7383_(), b = expanded.get(0).m_7360_().get(1).m_7383_();
        assertTrue(a.m_131154_());
        assertTrue(b.m_131154_());
        assertEquals(0xFF5555, b.color());
    }
}
