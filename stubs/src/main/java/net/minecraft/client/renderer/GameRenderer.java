// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer, not the real class: only what Planet Cannon calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** Owns the main camera (which the example moves each frame) and the built-in shaders. */
public class GameRenderer {

    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance("position_tex_color");

    private final Camera mainCamera = new Camera();

    public GameRenderer() {
    }

    /** getMainCamera. */
    public Camera m_109153_() {
        return mainCamera;
    }

    /** getPositionTexColorShader. */
    public static ShaderInstance m_172820_() {
        return POSITION_TEX_COLOR;
    }
}
