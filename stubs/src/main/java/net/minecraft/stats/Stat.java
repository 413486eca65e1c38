// Stand-in for Minecraft's net.minecraft.stats.Stat, not the real class: only what Planet Cannon calls.
package net.minecraft.stats;

/** One statistic: a stat type applied to a value. */
public record Stat<T>(StatType<T> type, T value) {
}
