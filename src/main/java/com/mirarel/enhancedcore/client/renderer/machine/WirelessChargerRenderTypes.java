/*
 * Declares the client-only render type that draws the wireless charger field, and loads its shader
 * when shaders are registered on the mod event bus. The quads use POSITION_TEX_COLOR, the same
 * position, uv and colour layout that a VertexSink receives.
 */
package com.mirarel.enhancedcore.client.renderer.machine;

import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "gtl_enhancedcore", bus = Mod.EventBusSubscriber.Bus.MOD)
public abstract class WirelessChargerRenderTypes extends RenderType {
    private WirelessChargerRenderTypes() {
        super("wireless_unused", DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS, 256, false, false, () -> {}, () -> {});
    }

    private static ShaderInstance shader;

    /**
     * Additive lightning blending with colour-only writes leaves the depth buffer untouched, so
     * overlapping translucent quads all show. Disabled culling draws both faces of each strip.
     */
    static final RenderType FIELD = create("gtl_enhancedcore_wireless_field",
        DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS, 65_536, false, false,
        CompositeState.builder()
            .setShaderState(new RenderStateShard.ShaderStateShard(() -> shader))
            .setTextureState(new RenderStateShard.TextureStateShard(GTLEnhancedcore.id("textures/effect/wireless_field.png"), true, false))
            .setTransparencyState(LIGHTNING_TRANSPARENCY)
            .setOutputState(TRANSLUCENT_TARGET)
            .setWriteMaskState(COLOR_WRITE)
            .setCullState(NO_CULL)
            .createCompositeState(false));

    @SubscribeEvent
    public static void register(RegisterShadersEvent event) throws IOException{
        // Loads the wireless_field shader in this mod's namespace with the same vertex format and
        // stores it once ready. An IOException from loading propagates out of the handler.
        event.registerShader(new ShaderInstance(event.getResourceProvider(), GTLEnhancedcore.id("wireless_field"), DefaultVertexFormat.POSITION_TEX_COLOR),
            instance -> shader = instance);
    }
}
