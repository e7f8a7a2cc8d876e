// Stand-in for Minecraft's RenderType: a named vertex format and mode with composite render state;
// only the members this mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

public abstract class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear);
        this.format = format;
        this.mode = mode;
    }

    /** create */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                () -> state.shards.forEach(RenderStateShard::m_110185_),
                () -> state.shards.forEach(RenderStateShard::m_110188_)) {};
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return m_173215_(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    public static final class CompositeState {
        private final List<RenderStateShard> shards;

        private CompositeState(List<RenderStateShard> shards) { this.shards = List.copyOf(shards); }

        /** builder */
        public static Builder m_110628_() { return new Builder(); }

        public static Builder builder() { return m_110628_(); }

        public static final class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            /**
             * Each setter appends, so setting a kind twice keeps both shards and order follows the
             * calls, where Minecraft keeps one shard per kind in a fixed order;
             * createCompositeState ignores outline.
             */
            private Builder add(RenderStateShard shard) {
                shards.add(shard);
                return this;
            }

            /** setShaderState */
            public Builder m_173292_(RenderStateShard shard) { return add(shard); }

            public Builder setShaderState(RenderStateShard shard) { return m_173292_(shard); }

            /** setTextureState */
            public Builder m_173290_(RenderStateShard shard) { return add(shard); }

            public Builder setTextureState(RenderStateShard shard) { return m_173290_(shard); }

            /** setTransparencyState */
            public Builder m_110685_(RenderStateShard shard) { return add(shard); }

            public Builder setTransparencyState(RenderStateShard shard) { return m_110685_(shard); }

            /** setDepthTestState */
            public Builder m_110663_(RenderStateShard shard) { return add(shard); }

            /** setCullState */
            public Builder m_110661_(RenderStateShard shard) { return add(shard); }

            public Builder setCullState(RenderStateShard shard) { return m_110661_(shard); }

            /** setWriteMaskState */
            public Builder m_110687_(RenderStateShard shard) { return add(shard); }

            public Builder setWriteMaskState(RenderStateShard shard) { return m_110687_(shard); }

            /** setLightmapState */
            public Builder m_110671_(RenderStateShard shard) { return add(shard); }

            /** setOutputState */
            public Builder m_110675_(RenderStateShard shard) { return add(shard); }

            public Builder setOutputState(RenderStateShard shard) { return m_110675_(shard); }

            /** createCompositeState */
            public CompositeState m_110691_(boolean outline) { return new CompositeState(shards); }

            public CompositeState createCompositeState(boolean outline) { return m_110691_(outline); }
        }
    }
}
