// Stand-in for Mojang's BufferUploader: records each buffer drawn, as the renderer would receive it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public final class BufferUploader {
    private static final List<BufferBuilder.DrawState> DRAWN = new ArrayList<>();

    private BufferUploader() {}

    /** drawWithShader */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        DRAWN.add(buffer.m_231198_());
        buffer.m_231200_();
    }

    /** Host side: the draws so far, oldest first. */
    public static List<BufferBuilder.DrawState> drawn() { return DRAWN; }
}
