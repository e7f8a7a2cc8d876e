// Stand-in for GTCEu's GTRegistrate: it records the machine builders it hands out and the
// definitions their register() calls produce, and the mod bus it is attached to.
package com.gregtechceu.gtceu.api.registry.registrate;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class GTRegistrate {
    private final String modId;
    private final List<MachineBuilder<?>> builders = new ArrayList<>();
    private final List<MachineDefinition> definitions = new ArrayList<>();
    private IEventBus modBus;

    protected GTRegistrate(String modId) {
        this.modId = modId;
    }

    public static GTRegistrate create(String modId) {
        return new GTRegistrate(modId);
    }

    /**
     * The bus is only stored here and no listeners are added to it, unlike GTCEu, whose registrate
     * registers its event listeners on the mod bus.
     */
    public void registerRegistrate(IEventBus bus) {
        modBus = bus;
    }

    public MachineBuilder<MachineDefinition> machine(String name, Function<IMachineBlockEntity, MetaMachine> factory) {
        return track(new MachineBuilder<>(this, new ResourceLocation(modId, name), MachineDefinition::new, factory));
    }

    public MultiblockMachineBuilder multiblock(String name,
                                               Function<IMachineBlockEntity, ? extends MultiblockControllerMachine> factory) {
        return track(new MultiblockMachineBuilder(this, new ResourceLocation(modId, name), factory));
    }

    private <B extends MachineBuilder<?>> B track(B builder) {
        builders.add(builder);
        return builder;
    }

    void registered(MachineDefinition definition) {
        definitions.add(definition);
    }

    /** Host side: the definitions registered, in order. */
    public List<MachineDefinition> getDefinitions() { return Collections.unmodifiableList(definitions); }
}
