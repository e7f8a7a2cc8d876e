// Stand-in for Minecraft's PackRepository: keeps the selected pack ids that the host sets.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PackRepository {
    private final List<String> selected = new ArrayList<>();

    /** getSelectedIds */
    public Collection<String> m_10523_() { return List.copyOf(selected); }

}
