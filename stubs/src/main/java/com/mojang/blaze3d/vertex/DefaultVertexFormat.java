// Stand-in for Minecraft's com.mojang.blaze3d.vertex.DefaultVertexFormat, not the real class: only what Planet Cannon calls.
package com.mojang.blaze3d.vertex;

/** The built-in vertex formats the mod's render types use. */
public final class DefaultVertexFormat {

    /** POSITION_COLOR: position and colour. */
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");
    /** POSITION_TEX_COLOR: position, texture UV and colour. */
    public static final VertexFormat f_85819_ = new VertexFormat("POSITION_TEX_COLOR");

    private DefaultVertexFormat() {
    }
}
