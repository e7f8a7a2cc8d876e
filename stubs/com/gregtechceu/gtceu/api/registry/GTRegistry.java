// Stand-in for GTCEu's GTRegistry: keeps its entries by key, in registration order.
package com.gregtechceu.gtceu.api.registry;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GTRegistry<K, V> implements Iterable<V> {
    private final Map<K, V> entries = new LinkedHashMap<>();

    public <T extends V> T register(K key, T value) {
        if (entries.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate registration: " + key);
        return value;
    }

    @Override
    public Iterator<V> iterator() { return entries.values().iterator(); }
}
