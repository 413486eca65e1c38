// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns, not the real class: only what Planet Cannon calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** A player's item cooldowns, counted down once per tick. */
public class ItemCooldowns {

    private final Map<Item, Integer> left = new HashMap<>();

    public boolean isOnCooldown(Item item) {
        return left.getOrDefault(item, 0) > 0;
    }

    public int getTicksLeft(Item item) {
        return left.getOrDefault(item, 0);
    }

    public void addCooldown(Item item, int ticks) {
        if (ticks > 0) left.put(item, ticks);
    }

    /** Takes the server's cooldowns, as the game's cooldown packets do. */
    public void copyFrom(ItemCooldowns other) {
        left.clear();
        left.putAll(other.left);
    }

    public void tick() {
        left.replaceAll((item, t) -> t - 1);
        left.values().removeIf(t -> t <= 0);
    }
}
