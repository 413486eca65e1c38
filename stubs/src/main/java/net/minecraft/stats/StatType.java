// Stand-in for Minecraft's net.minecraft.stats.StatType, not the real class: only what Planet Cannon calls.
package net.minecraft.stats;

/** A family of statistics, one per value. */
public record StatType<T>(String name) {

    public Stat<T> get(T value) {
        return new Stat<>(this, value);
    }
}
