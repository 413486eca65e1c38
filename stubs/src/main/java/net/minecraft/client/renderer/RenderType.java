// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType, not the real class: only what Planet Cannon calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

/**
 * A named way of drawing: vertex format, primitive mode and render state. Types are compared by
 * identity, which is how the buffer source keys its vertex counts.
 */
public class RenderType extends RenderStateShard {

    /** Nothing is uploaded, so the format, mode, buffer size and sorting are not kept. */
    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear);
    }

    /** create: a render type from a composite state. */
    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode,
            int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    public String name() {
        return name;
    }

    /** A render type made by m_173215_, keeping its composite state. */
    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> { }, () -> { });
            this.state = state;
        }

        @Override
        public String toString() {
            return "RenderType[" + name + ":" + state + "]";
        }
    }

    /**
     * The shards of a composite render type; a shard left unset by the builder is null.
     * outline: whether the type takes part in the entity outline pass.
     */
    public record CompositeState(ShaderStateShard shader, EmptyTextureStateShard texture,
            TransparencyStateShard transparency, WriteMaskStateShard writeMask, CullStateShard cull,
            boolean outline) {

        /** builder. */
        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        /** Collects the shards of a CompositeState. */
        public static final class CompositeStateBuilder {
            private ShaderStateShard shader;
            private EmptyTextureStateShard texture;
            private TransparencyStateShard transparency;
            private WriteMaskStateShard writeMask;
            private CullStateShard cull;

            CompositeStateBuilder() {
            }

            /** setShaderState. */
            public CompositeStateBuilder m_173292_(ShaderStateShard shader) {
                this.shader = shader;
                return this;
            }

            /** setTextureState. */
            public CompositeStateBuilder m_173290_(EmptyTextureStateShard texture) {
                this.texture = texture;
                return this;
            }

            /** setTransparencyState. */
            public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) {
                this.transparency = transparency;
                return this;
            }

            /** setWriteMaskState. */
            public CompositeStateBuilder m_110687_(WriteMaskStateShard writeMask) {
                this.writeMask = writeMask;
                return this;
            }

            /** setCullState. */
            public CompositeStateBuilder m_110661_(CullStateShard cull) {
                this.cull = cull;
                return this;
            }

            /** createCompositeState. */
            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(shader, texture, transparency, writeMask, cull, outline);
            }
        }
    }
}
