// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType, not the real class: only what Planet Cannon calls.
package net.minecraft.world.damagesource;

/** A kind of damage as its data file describes it. */
public record DamageType(String msgId, float exhaustion) {
}
