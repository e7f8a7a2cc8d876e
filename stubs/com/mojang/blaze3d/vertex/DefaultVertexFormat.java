// Stand-in for Mojang's DefaultVertexFormat: only the formats this mod uses.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /** BLOCK */
    public static final VertexFormat f_85811_ = new VertexFormat("Position", "Color", "UV0", "UV2", "Normal");
    /** POSITION_COLOR_TEX */
    public static final VertexFormat f_85818_ = new VertexFormat("Position", "Color", "UV0");
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("Position", "UV0", "Color");

    private DefaultVertexFormat() {}
}
