// Stand-in for Minecraft's NativeImage: keeps its pixels (ABGR) in memory.
package com.mojang.blaze3d.platform;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean calloc) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    /** setPixelRGBA */
    public void m_84988_(int x, int y, int abgr) { pixels[y * width + x] = abgr; }

    @Override public void close() {}
}
