// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer, not the real class: only what Planet Cannon calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** Receives vertices one element at a time; each vertex is finished by m_5752_ (endVertex). */
public interface VertexConsumer {

    /** vertex: starts a vertex at (x, y, z) transformed by the matrix. */
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    /** color: RGBA, each 0..1. */
    VertexConsumer m_85950_(float r, float g, float b, float a);

    /** uv: texture coordinates. */
    VertexConsumer m_7421_(float u, float v);

    /** endVertex. */
    void m_5752_();
}
