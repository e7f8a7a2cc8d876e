// Stand-in for Forge's FMLJavaModLoadingContext: hands out the mod event bus that the host set up.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;

public final class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private IEventBus modEventBus = BusBuilder.builder().build();

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    public IEventBus getModEventBus() { return modEventBus; }

    /** Host side: a fresh mod bus for the next mod construction. */
    public void setModEventBus(IEventBus bus) { modEventBus = bus; }
}
