// Stand-in for Forge's RegisterEvent: posted by the host on the mod bus once per registry; keeps
// what is registered for that registry, in order.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Map<ResourceLocation, Object> entries = new LinkedHashMap<>();
    private final IForgeRegistry<Object> registry;

    /** Host side: the event for one registry. */
    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this(registryKey, null);
    }

    /** Host side: the event for one registry that the Forge registry given also receives. */
    @SuppressWarnings("unchecked")
    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, IForgeRegistry<?> registry) {
        this.registryKey = registryKey;
        this.registry = (IForgeRegistry<Object>) registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> value) {
        if (!key.equals(registryKey)) return;
        entries.put(name, value.get());
        if (registry != null) registry.register(name, entries.get(name));
    }

    /** Host side: what was registered. */
    public Map<ResourceLocation, Object> entries() { return java.util.Collections.unmodifiableMap(entries); }
}
