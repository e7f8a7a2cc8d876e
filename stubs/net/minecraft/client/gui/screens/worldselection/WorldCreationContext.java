// Stand-in for Minecraft's WorldCreationContext: the selected dimensions and the registries they use.
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.BiFunction;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.WorldDimensions;

public record WorldCreationContext(WorldDimensions f_243796_, RegistryAccess.Frozen worldgenLoadContext) {
    /** worldgenLoadContext */
    public RegistryAccess.Frozen m_246126_() { return worldgenLoadContext; }

    public interface DimensionsUpdater extends BiFunction<RegistryAccess.Frozen, WorldDimensions, WorldDimensions> {}
}
