// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance, not the real class: only what Planet Cannon calls.
package net.minecraft.client.renderer;

/** A shader program, known only by name: nothing is compiled. */
public class ShaderInstance {

    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
