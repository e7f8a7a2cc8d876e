// Stand-in for Forge's ModLoadingContext: keeps the configs and extension points a mod registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<Registered> configs = new ArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensions = new LinkedHashMap<>();

    /** Host side: one registered config. */
    public record Registered(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {}

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new Registered(type, spec, fileName));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensions.put(point, extension);
    }

    /** Host side. */
    public List<Registered> configs() { return configs; }

    /** Host side: the registered extension, or null. */
    @SuppressWarnings("unchecked")
    public <T> T extension(Class<T> point) {
        Supplier<?> supplier = extensions.get(point);
        return supplier == null ? null : (T) supplier.get();
    }
}
