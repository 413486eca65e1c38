// Stand-in for Minecraft's net.minecraft.world.InteractionResult, not the real class: only what Planet Cannon calls.
package net.minecraft.world;

/** How a use went. */
public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
