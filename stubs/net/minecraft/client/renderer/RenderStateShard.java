// Stand-in for Minecraft's RenderStateShard: a named piece of render state with setup and clear
// steps; only the shards this mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Shards here are named pairs of setup and clear actions. Every named constant has empty ones, so
 * only ShaderStateShard does anything when set up.
 */
public abstract class RenderStateShard {
    /** RENDERTYPE_ENERGY_SWIRL_SHADER */
    protected static final RenderStateShard f_173108_ = new RenderStateShard("energy_swirl_shader", () -> {}, () -> {}) {};
    /** BLOCK_SHEET_MIPPED */
    protected static final RenderStateShard f_110145_ = new RenderStateShard("block_sheet_mipped", () -> {}, () -> {}) {};
    /** GLINT_TRANSPARENCY */
    protected static final RenderStateShard f_110136_ = new RenderStateShard("glint_transparency", () -> {}, () -> {}) {};
    /** LIGHTNING_TRANSPARENCY */
    protected static final RenderStateShard f_110135_ = new RenderStateShard("lightning_transparency", () -> {}, () -> {}) {};
    /** NO_DEPTH_TEST */
    protected static final RenderStateShard f_110113_ = new RenderStateShard("no_depth_test", () -> {}, () -> {}) {};
    /** NO_CULL */
    protected static final RenderStateShard f_110110_ = new RenderStateShard("no_cull", () -> {}, () -> {}) {};
    /** COLOR_WRITE */
    protected static final RenderStateShard f_110115_ = new RenderStateShard("color_write", () -> {}, () -> {}) {};
    /** LIGHTMAP */
    protected static final RenderStateShard f_110152_ = new RenderStateShard("lightmap", () -> {}, () -> {}) {};
    /** TRANSLUCENT_TARGET */
    protected static final RenderStateShard f_110125_ = new RenderStateShard("translucent_target", () -> {}, () -> {}) {};
    protected static final RenderStateShard LIGHTNING_TRANSPARENCY = f_110135_;
    protected static final RenderStateShard NO_CULL = f_110110_;
    protected static final RenderStateShard COLOR_WRITE = f_110115_;
    protected static final RenderStateShard TRANSLUCENT_TARGET = f_110125_;

    protected final String name;
    private final Runnable setup;
    private final Runnable clear;

    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.name = name;
        this.setup = setup;
        this.clear = clear;
    }

    /** setupRenderState */
    public void m_110185_() { setup.run(); }

    /** clearRenderState */
    public void m_110188_() { clear.run(); }

    @Override
    public String toString() { return name; }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> RenderSystem.setShader(shader), () -> {});
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            // Minecraft's texture shard binds its texture on setup; this one does nothing and
            // ignores blur and mipmap.
            super("texture", () -> {}, () -> {});
            this.texture = texture;
        }

    }
}
