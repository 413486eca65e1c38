// Stand-in for Minecraft's net.minecraft.client.renderer.RenderBuffers, not the real class: only what Planet Cannon calls.
package net.minecraft.client.renderer;

/** Holds the game's main buffer source. */
public class RenderBuffers {

    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public RenderBuffers() {
    }

    /** bufferSource: always the same instance. */
    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }
}
