// Stand-in for Forge's RegisterKeyMappingsEvent: keeps the mappings registered on it.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping mapping) { mappings.add(mapping); }

    /** Host side. */
    public List<KeyMapping> mappings() { return mappings; }
}
