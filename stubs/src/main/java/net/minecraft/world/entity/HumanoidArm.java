// Stand-in for Minecraft's net.minecraft.world.entity.HumanoidArm, not the real class: only what Planet Cannon calls.
package net.minecraft.world.entity;

/** A left or right arm. */
public enum HumanoidArm { LEFT, RIGHT }
