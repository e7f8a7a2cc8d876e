// Stand-in for Minecraft's WorldCreationUiState: keeps the world type and settings of the world
// being created and tells its listeners of each change.
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public class WorldCreationUiState {
    private final List<Consumer<WorldCreationUiState>> listeners = new ArrayList<>();
    private WorldCreationContext settings;
    private WorldTypeEntry worldType;

    /** Host side: the state of a new world with these settings and world type. */
    public WorldCreationUiState(WorldCreationContext settings, WorldTypeEntry worldType) {
        this.settings = settings;
        this.worldType = worldType;
    }

    /** addListener */
    public void m_267755_(Consumer<WorldCreationUiState> listener) { listeners.add(listener); }

    /** getWorldType */
    public WorldTypeEntry m_267828_() { return worldType; }

    public void setWorldType(WorldTypeEntry value) {
        worldType = value;
        listeners.forEach(listener -> listener.accept(this));
    }

    /** getSettings */
    public WorldCreationContext m_267573_() { return settings; }

    /** updateDimensions */
    public void m_267717_(WorldCreationContext.DimensionsUpdater updater) {
        settings = new WorldCreationContext(updater.apply(settings.m_246126_(), settings.f_243796_()), settings.m_246126_());
        listeners.forEach(listener -> listener.accept(this));
    }

    public record WorldTypeEntry(Holder<WorldPreset> f_267398_) {}
}
