/*
 * The mod class that Forge constructs. It holds the logger, the id helper and the registrate that
 * other files use, and wires what nothing else starts: config consolidation, the COMMON config,
 * the registrate and the machine definitions, the plot chunk generator codec, the items, and the
 * common-setup work that opens the network channels.
 */
package com.mirarel.enhancedcore;

import com.gregtechceu.gtceu.api.registry.registrate.GTRegistrate;
import com.mirarel.enhancedcore.common.CommonProxy;
import com.mirarel.enhancedcore.common.config.ConfigConsolidation;
import com.mirarel.enhancedcore.common.config.GTLConfig;
import com.mirarel.enhancedcore.common.item.GTLEnhancedcoreItems;
import com.mirarel.enhancedcore.common.machine.GTLEnhancedcoreMachines;
import com.mirarel.enhancedcore.common.world.plot.PlotWorldRegistration;
import com.mojang.logging.LogUtils;

import java.io.IOException;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import org.slf4j.Logger;

@Mod("gtl_enhancedcore")
public final class GTLEnhancedcore {
    public static final Logger LOGGER = LogUtils.getLogger();
    public static final GTRegistrate REGISTRATE = GTRegistrate.create("gtl_enhancedcore");

    public static ResourceLocation id(String path) {
        return new ResourceLocation("gtl_enhancedcore", path);
    }

    public GTLEnhancedcore() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        try {
            ConfigConsolidation.consolidate(FMLPaths.CONFIGDIR.get().resolve("GTL-Enhancedcore"));
        } catch (IOException error) {
            LOGGER.warn("Config consolidation failed", error);
        }
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GTLConfig.SPEC, GTLConfig.FILE);
        REGISTRATE.registerRegistrate(bus);
        GTLEnhancedcoreMachines.init();
        PlotWorldRegistration.register(bus);
        GTLEnhancedcoreItems.register(bus);
        CommonProxy.register(bus);
    }
}
