// Stand-in for Forge's RegistryObject: an entry's id and, once registered, its value.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * The value comes only from bind, not from a registry lookup as in Forge.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() { return id; }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    @SuppressWarnings("unchecked")
    void bind(Object registered) { value = (T) registered; }
}
