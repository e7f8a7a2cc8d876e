// Stand-in for Minecraft's DynamicTexture: keeps its image and whether it is closed.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture implements AutoCloseable {
    private NativeImage pixels;
    private boolean closed;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
    }

    /** setPixels */
    public void m_117988_(NativeImage value) { pixels = value; }

    /** upload */
    public void m_117985_() {}

    /** setFilter */
    public void m_117960_(boolean blur, boolean mipmap) {}

    @Override public void close() { closed = true; }

}
