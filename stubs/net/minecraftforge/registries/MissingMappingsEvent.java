// Stand-in for Forge's MissingMappingsEvent: only the members this mod uses. It keeps the missing
// entries the host adds, by registry, and what each is remapped to.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.List;

public class MissingMappingsEvent extends Event {
    private final List<Mapping<?>> mappings = new ArrayList<>();

    /** Host side: records a missing entry of a registry. */
    public <T> Mapping<T> add(ResourceKey<? extends Registry<T>> registry, ResourceLocation key) {
        Mapping<T> mapping = new Mapping<>(registry, key);
        mappings.add(mapping);
        return mapping;
    }

    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String modId) {
        List<Mapping<T>> found = new ArrayList<>();
        for (Mapping<?> mapping : mappings) {
            if (mapping.registry.equals(registryKey) && mapping.key.m_135827_().equals(modId)) found.add((Mapping<T>) mapping);
        }
        return found;
    }

    public static class Mapping<T> {
        private final ResourceKey<? extends Registry<T>> registry;
        private final ResourceLocation key;
        private T target;

        public Mapping(ResourceKey<? extends Registry<T>> registry, ResourceLocation key) {
            this.registry = registry;
            this.key = key;
        }

        public ResourceLocation getKey() { return key; }

        public void remap(T target) { this.target = target; }

        /** Host side: what the entry was remapped to, or null when left to Forge. */
        public T getTarget() { return target; }
    }
}
