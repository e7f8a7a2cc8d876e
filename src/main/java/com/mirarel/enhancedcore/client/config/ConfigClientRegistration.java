/*
 * Registers client-only setup on the mod event bus: the mod's config screen factory, queued
 * loading of the tooltip, copy-key and preview-layer configs along with copy-key registration, the
 * arming of the changelog announcement for the first title screen, and the copy-key mappings
 * through their own registration event.
 */
package com.mirarel.enhancedcore.client.config;

import com.mirarel.enhancedcore.client.copy.CopyKeysClient;
import com.mirarel.enhancedcore.client.gui.ChangelogScreen;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "gtl_enhancedcore", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ConfigClientRegistration {

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(EnhancedConfigScreen::new));
        // enqueueWork runs these later on the main thread in the order queued, so the copy-key
        // config is loaded before CopyKeysClient.register.
        event.enqueueWork(ClientTooltipConfig::initialize);
        event.enqueueWork(CopyKeysConfig::initialize);
        event.enqueueWork(CopyKeysClient::register);
        event.enqueueWork(PreviewLayerConfig::initialize);
        event.enqueueWork(ChangelogScreen::arm);
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        CopyKeysClient.registerKeyMappings(event);
    }
}
