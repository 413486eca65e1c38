// Stand-in for Minecraft's net.minecraft.world.InteractionHand, not the real class: only what Planet Cannon calls.
package net.minecraft.world;

/** The hand an item is used with. */
public enum InteractionHand { MAIN_HAND, OFF_HAND }
