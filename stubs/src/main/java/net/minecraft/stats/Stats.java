// Stand-in for Minecraft's net.minecraft.stats.Stats, not the real class: only what Planet Cannon calls.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

/** The statistic types the mod awards. */
public final class Stats {

    private Stats() {
    }

    public static final StatType<Item> ITEM_USED = new StatType<>("used");
}
