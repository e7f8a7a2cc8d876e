// Stand-in for Mojang's VertexFormat: the names of the attributes a vertex carries.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    public enum Mode { QUADS }

    private final List<String> attributes;

    public VertexFormat(String... attributes) { this.attributes = List.of(attributes); }

}
