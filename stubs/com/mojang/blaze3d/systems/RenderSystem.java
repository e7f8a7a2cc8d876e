// Stand-in for Mojang's RenderSystem: holds the current shader.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static ShaderInstance shader;

    private RenderSystem() {}

    public static ShaderInstance getShader() { return shader; }

    /**
     * This has no render-thread check or deferral, unlike Mojang's.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
}
