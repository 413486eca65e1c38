// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions, not the real class: only what Planet Cannon calls.
package net.minecraft.core.particles;

/** A particle kind with its options. */
public interface ParticleOptions {

    /** The particle's name, such as end_rod or dust. */
    String name();
}
