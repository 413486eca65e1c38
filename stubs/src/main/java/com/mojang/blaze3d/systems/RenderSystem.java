// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem, not the real class: only what Planet Cannon calls.
package com.mojang.blaze3d.systems;

/** Render state switches. Nothing is drawn on a screen, so each call is accepted and does nothing. */
public final class RenderSystem {

    private RenderSystem() {
    }

    public static void enableBlend() {
        // No GPU state to change.
    }
}
