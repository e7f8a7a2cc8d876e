// Stand-in for Minecraft's StateDefinition: only the members this mod uses.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.state.properties.Property;

import java.util.LinkedHashMap;
import java.util.Map;

public class StateDefinition<O, S> {
    private final Map<String, Property<?>> properties;

    private StateDefinition(Map<String, Property<?>> properties) {
        this.properties = properties;
    }

    public Property<?> m_61081_(String name) {
        return properties.get(name);
    }

    public java.util.Collection<Property<?>> m_61092_() {
        return properties.values();
    }

    public static class Builder<O, S> {
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder<O, S> m_61104_(Property<?>... added) {
            // A repeated name replaces the earlier property here; Minecraft's builder throws on
            // duplicates.
            for (Property<?> property : added) properties.put(property.m_61708_(), property);
            return this;
        }

        public StateDefinition<O, S> create() {
            return new StateDefinition<>(properties);
        }
    }
}
