// Example: plays Forge's part for this mod and no more. It points the config folder at a directory,
// sets up the mod bus, constructs the @Mod class, registers the @Mod.EventBusSubscriber classes on
// their buses, posts each registry's RegisterEvent (entries land in the Forge registry of that kind),
// posts common setup and then client setup, and prints what the mod registered. Last it plays
// GTCEu's part at a datapack load: each @GTAddon class adds its recipes to their types' lookups.
package net.minecraftforge.fml;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.gregtechceu.gtceu.api.addon.GTAddon;
import com.gregtechceu.gtceu.api.addon.IGTAddon;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.data.recipe.builder.GTRecipeBuilder;
import com.mirarel.enhancedcore.GTLEnhancedcore;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ExampleLaunch {
    public record Host(IEventBus modBus, List<Class<?>> subscribers, List<RegisterEvent> registered) {}

    private ExampleLaunch() {}

    public static void main(String[] args) throws IOException {
        Path configDir = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("gtl_enhancedcore-config");
        Host host = start(configDir);
        System.out.println("Config folder: " + configDir);
        print("Mod bus", host.modBus());
        print("Forge bus", MinecraftForge.EVENT_BUS);
        System.out.println("Registry entries:");
        for (RegisterEvent event : host.registered()) {
            event.entries().forEach((name, value) -> System.out.println("  " + event.getRegistryKey().m_135782_()
                    + " " + name + " -> " + value.getClass().getName()));
        }
        System.out.println("Machines:");
        for (MachineDefinition definition : GTLEnhancedcore.REGISTRATE.getDefinitions()) {
            System.out.println("  " + definition.getId() + " -> " + definition.getClass().getSimpleName());
        }
        System.out.println("Network channels:");
        NetworkRegistry.channels().forEach((name, channel) -> {
            System.out.println("  " + name + " (protocol " + channel.version() + ")");
            channel.messages().forEach(m -> System.out.println("    " + m.index() + " " + m.type().getName()
                    + m.direction().map(d -> " " + d).orElse("")));
        });
    }

    /** Constructs the mod as Forge would, posts the registry events, then common and client setup. */
    @SuppressWarnings("unchecked")
    public static Host start(Path configDir) {
        FMLPaths.CONFIGDIR.set(configDir);
        IEventBus modBus = BusBuilder.builder().build();
        FMLJavaModLoadingContext.get().setModEventBus(modBus);
        new GTLEnhancedcore();
        List<Class<?>> classes = modClasses();
        // A subscriber whose modid is left empty is skipped here. Forge gives an empty modid the
        // jar's mod when the jar holds only one mod, so it would register that class.
        List<Class<?>> subscribers = classes.stream().filter(type -> type.isAnnotationPresent(Mod.EventBusSubscriber.class)
                && type.getAnnotation(Mod.EventBusSubscriber.class).modid().equals("gtl_enhancedcore")).toList();
        for (Class<?> type : subscribers) {
            Mod.EventBusSubscriber annotation = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(annotation.value()).contains(FMLEnvironment.dist)) continue;
            (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        List<RegisterEvent> registered = new ArrayList<>();
        java.util.Set<Object> keys = new java.util.LinkedHashSet<>();
        // Only items and blocks get a Forge registry here, and every other key gets null. Forge
        // also backs other kinds, such as entity types and block entity types, with a Forge
        // registry.
        Map<Object, IForgeRegistry<?>> forge = Map.of(Registries.f_256913_, ForgeRegistries.ITEMS, Registries.f_256747_, ForgeRegistries.BLOCKS);
        // Registries are posted in the order getFields returns, which Java leaves unspecified.
        // Forge posts them in a fixed order with blocks before items.
        for (Field field : Registries.class.getFields()) {
            try {
                if (!keys.add(field.get(null))) continue;
                RegisterEvent event = new RegisterEvent((ResourceKey<? extends Registry<?>>) field.get(null), forge.get(field.get(null)));
                modBus.post(event);
                registered.add(event);
            } catch (IllegalAccessException error) {
                throw new IllegalStateException(error);
            }
        }
        dispatch(modBus, new FMLCommonSetupEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) dispatch(modBus, new FMLClientSetupEvent());
        for (Class<?> type : classes) {
            if (!type.isAnnotationPresent(GTAddon.class)) continue;
            try {
                ((IGTAddon) type.getConstructor().newInstance()).addRecipes(finished -> {
                    GTRecipe recipe = ((GTRecipeBuilder.FinishedRecipe) finished).recipe();
                    recipe.recipeType.getLookup().addRecipe(recipe);
                });
            } catch (ReflectiveOperationException error) {
                throw new IllegalStateException(error);
            }
        }
        return new Host(modBus, subscribers, registered);
    }

    private static void dispatch(IEventBus bus, ParallelDispatchEvent event) {
        bus.post(event);
        event.runQueuedWork();
    }

    /** Scans the mod's class folder or jar for its classes, as Forge's annotation scan does. */
    private static List<Class<?>> modClasses() {
        List<Class<?>> found = new ArrayList<>();
        try {
            Path root = Path.of(GTLEnhancedcore.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (!Files.isDirectory(root)) root = java.nio.file.FileSystems.newFileSystem(root).getPath("/");
            Path base = root;
            // Only classes under this one package are found, while Forge's scan covers every class
            // in the mod file.
            try (Stream<Path> files = Files.walk(base.resolve("com/mirarel/enhancedcore"))) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String name = base.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                    found.add(Class.forName(name, false, ExampleLaunch.class.getClassLoader()));
                }
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        } catch (URISyntaxException | ClassNotFoundException error) {
            throw new IllegalStateException(error);
        }
        return found;
    }

    private static void print(String title, IEventBus bus) {
        System.out.println(title + " listeners:");
        for (BusBuilder.Listener listener : ((BusBuilder.Bus) bus).listeners()) {
            System.out.println("  " + listener.type().getSimpleName() + " -> " + listener.owner());
        }
    }
}
