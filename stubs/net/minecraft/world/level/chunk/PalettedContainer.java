// Stand-in for Minecraft's PalettedContainer: keeps the palette of values added.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

public class PalettedContainer<T> {
    private final Set<T> palette = new LinkedHashSet<>();

    /** Host side. */
    public void add(T value) {
        palette.add(value);
    }

    /** maybeHas */
    public boolean m_63109_(Predicate<T> predicate) {
        return palette.stream().anyMatch(predicate);
    }
}
