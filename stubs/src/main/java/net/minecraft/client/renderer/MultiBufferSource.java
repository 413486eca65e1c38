// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource, not the real class: only what Planet Cannon calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joml.Matrix4f;

/** Hands out one vertex consumer per render type. */
public interface MultiBufferSource {

    /** getBuffer. */
    VertexConsumer m_6299_(RenderType type);

    /**
     * The game's buffer source. Nothing is uploaded: it counts, per render type, the vertices
     * finished with endVertex, so the example and the tests can read what was drawn.
     */
    class BufferSource implements MultiBufferSource {

        private final Map<RenderType, Integer> vertices = new LinkedHashMap<>();

        public BufferSource() {
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new Counter(type);
        }

        /** endBatch for one type: the vertices would be drawn here, and the counts stay. */
        public void m_109912_(RenderType type) {
        }

        /** Vertices ended so far, per render type, in the order the types were first used. */
        public Map<RenderType, Integer> vertexCounts() {
            return Collections.unmodifiableMap(vertices);
        }

        /** Forgets the counts, e.g. between frames. */
        public void clear() {
            vertices.clear();
        }

        /** Counts the vertices of one render type; the elements themselves are dropped. */
        private final class Counter implements VertexConsumer {
            private final RenderType type;

            Counter(RenderType type) {
                this.type = type;
            }

            @Override
            public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
                return this;
            }

            @Override
            public VertexConsumer m_85950_(float r, float g, float b, float a) {
                return this;
            }

            @Override
            public VertexConsumer m_7421_(float u, float v) {
                return this;
            }

            @Override
            public void m_5752_() {
                vertices.merge(type, 1, Integer::sum);
            }
        }
    }
}
