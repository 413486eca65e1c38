// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType, not the real class: only what Planet Cannon calls.
package net.minecraft.core.particles;

/** A particle kind with no options. */
public record SimpleParticleType(String name) implements ParticleOptions {
}
