// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexFormat, not the real class: only what Planet Cannon calls.
package com.mojang.blaze3d.vertex;

/** A vertex layout, known here only by its name (the elements are never packed into memory). */
public class VertexFormat {

    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** How the vertices group into primitives. */
    public enum Mode {
        QUADS
    }
}
