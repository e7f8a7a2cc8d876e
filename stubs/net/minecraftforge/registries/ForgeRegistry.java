// Stand-in for Forge's ForgeRegistry: keeps the entries registered on it, in order. It is also
// the vanilla Registry of the same kind, as in Forge.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    /**
     * Registering a name again with a different value silently replaces the old value in this
     * stub. Forge throws for such a duplicate unless the registry allows overrides.
     */
    @Override public synchronized void register(ResourceLocation key, V value) { entries.put(key, value); }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> entry : entries.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        return null;
    }

    @Override public synchronized V getValue(ResourceLocation key) { return entries.get(key); }

    @Override public synchronized Set<ResourceLocation> getKeys() { return Set.copyOf(entries.keySet()); }

    @Override public ResourceLocation m_7981_(V value) { return getKey(value); }

    @Override public synchronized boolean m_7804_(ResourceLocation key) { return entries.containsKey(key); }

    @Override
    public synchronized int m_7447_(V value) {
        int id = 0;
        for (V entry : entries.values()) {
            if (entry == value) return id;
            id++;
        }
        return -1;
    }

    @Override
    public synchronized V m_7942_(int id) {
        return id >= 0 && id < entries.size() ? java.util.List.copyOf(entries.values()).get(id) : null;
    }

    @Override public synchronized java.util.Iterator<V> iterator() { return java.util.List.copyOf(entries.values()).iterator(); }

    @Override public V m_7745_(ResourceLocation key) { return getValue(key); }

    @Override
    public net.minecraft.core.Holder.Reference<V> m_246971_(net.minecraft.resources.ResourceKey<V> key) {
        V value = getValue(key.m_135782_());
        if (value == null) throw new IllegalStateException("Missing key in registry: " + key);
        return new net.minecraft.core.Holder.Reference<>(key, value);
    }
}
