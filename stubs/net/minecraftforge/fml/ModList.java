// Stand-in for Forge's ModList: the host names the loaded mods.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>(Set.of("gtl_enhancedcore"));

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** Host side: marks a mod as loaded or not. */
    public void setLoaded(String modId, boolean value) {
        if (value) loaded.add(modId); else loaded.remove(modId);
    }
}
