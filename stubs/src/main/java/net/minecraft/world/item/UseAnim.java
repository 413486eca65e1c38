// Stand-in for Minecraft's net.minecraft.world.item.UseAnim, not the real class: only what Planet Cannon calls.
package net.minecraft.world.item;

/** The arm animation while an item is used. */
public enum UseAnim { NONE, EAT, DRINK, BLOCK, BOW, SPEAR, CROSSBOW, SPYGLASS, TOOT_HORN, BRUSH }
