/*
 * Drives the plot world editor through its widgets by text and clicks. The first test sets a size,
 * road width, road preset and lane colour on a skyblockbuilder:skyblock world type and confirms.
 * It expects a PlotChunkGenerator with those settings, which
 * CreateWorldPlotState.onWorldTypeChanged puts back after the dimensions are rebuilt. The second
 * opens the editor with a callback, imports a shared preset and expects the callback to receive
 * it. The third expects other world types to leave confirm inactive and the generator null.
 */
package com.mirarel.enhancedcore.client.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirarel.enhancedcore.common.world.plot.PlotChunkGenerator;
import com.mirarel.enhancedcore.common.world.plot.PlotPresetShare;
import com.mirarel.enhancedcore.common.world.plot.PlotSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.Test;

class PlotCreateWorldScreenTest {
    /**
     * Builds a world type entry keyed namespace:path in the world_preset registry. Its holder
     * value is null, so only the key identifies the type.
     */
    private static WorldCreationUiState.WorldTypeEntry preset(String namespace, String path) {
        return new WorldCreationUiState.WorldTypeEntry(new Holder.Reference<>(ResourceKey.m_135785_(
                ResourceKey.m_135788_(new ResourceLocation("worldgen/world_preset")), new ResourceLocation(namespace, path)), null));
    }

    /**
     * Builds a fresh creation state with one biome and one dimension type registered and an empty
     * dimension registry, with the given world type selected.
     */
    private static WorldCreationUiState newWorld(String namespace, String path) {
        RegistryAccess.Frozen access = new RegistryAccess.Frozen();
        ((ForgeRegistry<Biome>) access.<Biome>m_175515_(Registries.f_256952_)).register(Biomes.f_48202_.m_135782_(), new Biome());
        ((ForgeRegistry<DimensionType>) access.<DimensionType>m_175515_(Registries.f_256787_))
                .register(BuiltinDimensionTypes.f_223538_.m_135782_(), new DimensionType());
        return new WorldCreationUiState(new WorldCreationContext(new WorldDimensions(new ForgeRegistry<>()), access),
                preset(namespace, path));
    }

    /**
     * Returns the first child whose message string equals text exactly. orElseThrow fails the test
     * when no child matches, and the cast fails if a child is not an AbstractWidget.
     */
    private static AbstractWidget widget(Screen screen, String text) {
        return screen.m_6702_().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.m_6035_().getString().equals(text)).findFirst().orElseThrow();
    }

    /**
     * Clicks at the widget's two coordinates plus one, with button 0, and asserts the screen
     * reports the click as handled. The text is used as the failure message.
     */
    private static void click(Screen screen, String text) {
        AbstractWidget target = widget(screen, text);
        assertTrue(screen.m_6375_(target.m_252754_() + 1, target.m_252907_() + 1, 0), text);
    }

    /**
     * Reads the generator from the state's current dimensions. It is null when no plot generator
     * was installed and is cast to PlotChunkGenerator after a confirm.
     */
    private static ChunkGenerator overworld(WorldCreationUiState state) {
        return state.m_267573_().f_243796_().m_246737_();
    }

    @Test
    void confirmedEditorMakesTheOverworldAPlotWorld() {
        WorldCreationUiState state = newWorld("skyblockbuilder", "skyblock");
        CreateWorldScreen parent = new CreateWorldScreen(state);
        Minecraft minecraft = Minecraft.m_91087_();
        // The window size is set before the editor opens, so the layout the clicks depend on is
        // computed for 1000 by 600.
        minecraft.setWindowSize(1000, 600);
        minecraft.m_91152_(new CreateWorldPlotScreen(parent));
        Screen editor = minecraft.f_91080_;

        click(editor, "5×5");
        click(editor, "gtl_enhancedcore.create_world_plot.page_roads");
        EditBox width = (EditBox) widget(minecraft.f_91080_, "gtl_enhancedcore.create_world_plot.road_width");
        width.m_94144_("40");
        // With a road width of 40, confirm must be inactive. After the city preset is chosen, the
        // later confirm click is asserted as handled.
        assertFalse(widget(editor, "gtl_enhancedcore.create_world_plot.confirm").f_93623_);
        click(editor, "gtl_enhancedcore.create_world_plot.preset_city");
        // The lane colour button opens the palette on the line block.
        click(editor, "gtl_enhancedcore.create_world_plot.edit_lane_color");
        // Palette entries are found by block translation key, and choosing yellow concrete sets
        // the line block checked below.
        click(editor, "block.minecraft.yellow_concrete");
        click(editor, "gtl_enhancedcore.create_world_plot.confirm");

        // Confirming must return to the parent CreateWorldScreen that was passed to the editor.
        assertSame(parent, minecraft.f_91080_);
        PlotSettings city = PlotSettings.preset(5).withRoadPreset(PlotSettings.RoadPreset.CITY);
        PlotSettings settings = ((PlotChunkGenerator) overworld(state)).settings();
        assertEquals("minecraft:yellow_concrete", settings.lineBlock());
        // The border block must still equal the 5×5 city preset's, so the lane colour edit changed
        // only the line block.
        assertEquals(city.borderBlock(), settings.borderBlock());
        PlotSettings expected = settings;

        // A world type change that rebuilt the dimensions gets the confirmed plot overworld back.
        WorldDimensions plain = new WorldDimensions(new ForgeRegistry<>());
        // The dimensions are replaced with an empty registry, as a world type change would do,
        // before the type is set again and the hook runs.
        state.m_267717_((access, dimensions) -> plain);
        state.setWorldType(preset("skyblockbuilder", "skyblock"));
        CreateWorldPlotState.onWorldTypeChanged(state);
        assertEquals(expected, ((PlotChunkGenerator) overworld(state)).settings());
    }

    @Test
    void sharedPresetIsImportedIntoACallbackEditor() {
        Minecraft minecraft = Minecraft.m_91087_();
        java.util.List<PlotSettings> accepted = new java.util.ArrayList<>();
        Screen console = new CreateWorldScreen(newWorld("minecraft", "normal"));
        // This constructor takes starting settings, a title, the confirm label "save" and a
        // consumer for the result. The save button is later found by that label.
        minecraft.m_91152_(new CreateWorldPlotScreen(console, PlotSettings.preset(3), Component.m_237113_("t"),
                Component.m_237113_("save"), accepted::add));
        Screen editor = minecraft.f_91080_;
        click(editor, "gtl_enhancedcore.create_world_plot.share_presets");
        Screen share = minecraft.f_91080_;
        // A clipboard of 8193 spaces is pasted first and must leave import inactive. The encoded
        // preset-7 string pasted next makes import usable.
        minecraft.f_91068_.m_90911_(" ".repeat(8193));
        click(share, "gtl_enhancedcore.plot_preset_share.paste");
        assertFalse(widget(share, "gtl_enhancedcore.plot_preset_share.import").f_93623_);
        minecraft.f_91068_.m_90911_(PlotPresetShare.encode(PlotSettings.preset(7)));
        click(share, "gtl_enhancedcore.plot_preset_share.paste");
        click(share, "gtl_enhancedcore.plot_preset_share.import");
        // Import must return to the editor, not stay on the share screen.
        assertSame(editor, minecraft.f_91080_);
        click(editor, "save");
        assertEquals(java.util.List.of(PlotSettings.preset(7)), accepted);
        // Saving must hand exactly one settings value to the callback and reopen the console
        // screen.
        assertSame(console, minecraft.f_91080_);
    }

    @Test
    void otherWorldTypesCannotConfirm() {
        WorldCreationUiState state = newWorld("minecraft", "normal");
        Minecraft.m_91087_().m_91152_(new CreateWorldPlotScreen(new CreateWorldScreen(state)));
        assertFalse(widget(Minecraft.m_91087_().f_91080_, "gtl_enhancedcore.create_world_plot.confirm").f_93623_);
        CreateWorldPlotState.onWorldTypeChanged(state);
        // With the minecraft:normal world type, the hook installs no generator, so the lookup
        // stays null.
        assertNull(overworld(state));
    }
}
