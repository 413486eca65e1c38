// Stand-in for Minecraft's net.minecraft.world.item.Rarity, not the real class: only what Planet Cannon calls.
package net.minecraft.world.item;

/** How rare an item is, which colours its name. */
public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
