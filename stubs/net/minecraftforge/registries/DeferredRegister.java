// Stand-in for Forge's DeferredRegister: keeps its entries and, once attached to the mod bus,
// registers them when the host posts the RegisterEvent of its registry.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final List<RegistryObject<T>> entries = new ArrayList<>();
    private final List<Supplier<? extends T>> suppliers = new ArrayList<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    /**
     * Neither a repeated name nor a call made after the RegisterEvent has fired is rejected in
     * this stub. Forge throws in both cases.
     */
    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> entry = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.add((RegistryObject<T>) entry);
        suppliers.add(supplier);
        return entry;
    }

    /**
     * This stub does not reject attaching the same register to a second bus. Forge throws if it is
     * registered to more than one event bus.
     */
    public void register(IEventBus bus) {
        bus.register(new EventDispatcher(this));
    }

    public static class EventDispatcher {
        private final DeferredRegister<?> register;

        EventDispatcher(DeferredRegister<?> register) {
            this.register = register;
        }

        @SubscribeEvent
        public void handleEvent(RegisterEvent event) {
            register.addEntries(event);
        }
    }

    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        for (int i = 0; i < entries.size(); i++) {
            T value = suppliers.get(i).get();
            event.register(registryKey, entries.get(i).getId(), () -> value);
            entries.get(i).bind(value);
        }
    }
}
