/*
 * Holds a draft PlotSettings for each world-creation UI state. While the selected preset is
 * skyblockbuilder:skyblock, it rewrites that state's dimensions through
 * PlotWorldRegistration.withPlotOverworld. put stores the draft, marks the state enabled and
 * applies at once for skyblock; onWorldTypeChanged reapplies later, but only for enabled states.
 * Both maps are weakly keyed, so their entries go with the UI state.
 */
package com.mirarel.enhancedcore.client.plot;

import com.mirarel.enhancedcore.common.world.plot.PlotChunkGenerator;
import com.mirarel.enhancedcore.common.world.plot.PlotSettings;
import com.mirarel.enhancedcore.common.world.plot.PlotWorldRegistration;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public final class CreateWorldPlotState {
  public static final ResourceLocation SKYBLOCK =
      new ResourceLocation("skyblockbuilder", "skyblock");
  private static final Map<WorldCreationUiState, PlotSettings> DRAFT =
      Collections.synchronizedMap(new WeakHashMap<>());
  private static final Map<WorldCreationUiState, Boolean> ENABLED =
      Collections.synchronizedMap(new WeakHashMap<>());

  private CreateWorldPlotState() {}

  public static boolean isSkyblock(WorldCreationUiState state) {
    Holder<WorldPreset> holder = state.m_267828_().f_267398_();
    // Returns false when the holder is null, or when its key is absent or names another preset.
    return holder != null
        && holder.m_203543_().map(key -> key.m_135782_().equals(SKYBLOCK)).orElse(false);
  }

  public static PlotSettings get(WorldCreationUiState state) {
    // The first read stores defaults, so later reads return that same object until put replaces
    // it.
    return DRAFT.computeIfAbsent(state, ignored -> PlotSettings.defaults());
  }

  public static void put(WorldCreationUiState state, PlotSettings settings) {
    DRAFT.put(state, settings);
    ENABLED.put(state, Boolean.TRUE);
    if (isSkyblock(state)) {
      apply(state);
    }
  }

  public static void onWorldTypeChanged(WorldCreationUiState state) {
    // ENABLED is set only by put, and an overworld generator that is already a PlotChunkGenerator
    // is left alone, so reapplying happens only for states with saved settings that lack the plot
    // generator.
    if (isSkyblock(state)
        && Boolean.TRUE.equals(ENABLED.get(state))
        && !(state.m_267573_().f_243796_().m_246737_() instanceof PlotChunkGenerator)) {
      apply(state);
    }
  }

  public static void apply(WorldCreationUiState state) {
    // get(state) runs inside the callback, so the draft used is whichever one is current when
    // m_267717_ invokes it.
    state.m_267717_((access, dimensions) -> PlotWorldRegistration.withPlotOverworld(
        access, dimensions, get(state)));
  }
}
