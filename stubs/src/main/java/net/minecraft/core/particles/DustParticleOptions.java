// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions, not the real class: only what Planet Cannon calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Coloured dust of a given size. */
public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {

    @Override
    public String name() {
        return "dust";
    }
}
