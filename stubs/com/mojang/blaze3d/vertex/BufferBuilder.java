// Stand-in for Mojang's BufferBuilder: counts the vertices written between begin and end.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertices;

    /**
     * Capacity is ignored, while Mojang's allocates a native buffer of that size.
     */
    public BufferBuilder(int capacity) {}

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (this.mode != null) throw new IllegalStateException("Already building!");
        this.mode = mode;
        this.format = format;
        vertices = 0;
    }

    /**
     * Vertex, color and uv data are dropped, and only endVertex counts, where Mojang's writes the
     * bytes.
     */
    @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }

    @Override public VertexConsumer m_85950_(float red, float green, float blue, float alpha) { return this; }

    @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }

    @Override public VertexConsumer m_7421_(float u, float v) { return this; }

    @Override public void m_5752_() { vertices++; }

    /** end */
    public RenderedBuffer m_231175_() {
        if (mode == null) throw new IllegalStateException("Not building!");
        RenderedBuffer buffer = new RenderedBuffer(new DrawState(format, vertices, mode));
        mode = null;
        return buffer;
    }

    public record DrawState(VertexFormat format, int f_85734_, VertexFormat.Mode mode) {}

    public static final class RenderedBuffer {
        private final DrawState state;
        private boolean released;

        RenderedBuffer(DrawState state) { this.state = state; }

        /** drawState */
        public DrawState m_231198_() { return state; }

        /** release */
        public void m_231200_() { released = true; }

    }
}
