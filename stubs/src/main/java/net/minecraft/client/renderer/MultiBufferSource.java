// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource, not the real class: only what Planet Cannon calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Hands out one vertex consumer per render type. */
public interface MultiBufferSource {

    /** getBuffer. */
    VertexConsumer m_6299_(RenderType type);

    /**
     * The game's buffer source. Nothing is uploaded: it keeps, per render type, where each vertex
     * finished with endVertex landed, so the example and the tests can read what was drawn.
     */
    class BufferSource implements MultiBufferSource {

        private final Map<RenderType, List<Vector3f>> vertices = new LinkedHashMap<>();

        public BufferSource() {
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new Recorder(type);
        }

        /** endBatch for one type: the vertices would be drawn here, and the kept ones stay. */
        public void m_109912_(RenderType type) {
        }

        /**
         * Each vertex ended so far, through its pose matrix, per render type, in the order the
         * types were first used.
         */
        public Map<RenderType, List<Vector3f>> vertices() {
            return Collections.unmodifiableMap(vertices);
        }

        /** Forgets the vertices, e.g. between frames. */
        public void clear() {
            vertices.clear();
        }

        /** Keeps the vertex positions of one render type; colours and UVs are dropped. */
        private final class Recorder implements VertexConsumer {
            private final RenderType type;
            private Vector3f position;

            Recorder(RenderType type) {
                this.type = type;
            }

            @Override
            public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
                position = matrix.transformPosition(x, y, z, new Vector3f());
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
                vertices.computeIfAbsent(type, t -> new ArrayList<>()).add(position);
            }
        }
    }
}
