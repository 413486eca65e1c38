// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory, not the real class: only what Planet Cannon calls.
package net.minecraft.world.entity;

/** The spawning group of an entity type. */
public enum MobCategory { MONSTER, CREATURE, AMBIENT, MISC }
