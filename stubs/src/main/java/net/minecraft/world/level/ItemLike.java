// Stand-in for Minecraft's net.minecraft.world.level.ItemLike, not the real class: only what Planet Cannon calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item. */
public interface ItemLike {

    Item asItem();
}
