// Stand-in for Minecraft's net.minecraft.client.renderer.culling.Frustum, not the real class: only what Planet Cannon calls.
package net.minecraft.client.renderer.culling;

/** The view volume passed to shouldRender; the mod's renderers never look inside it. */
public class Frustum {

    public Frustum() {
    }
}
