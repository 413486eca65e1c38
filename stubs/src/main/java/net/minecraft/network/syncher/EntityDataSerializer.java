// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer, not the real class: only what Planet Cannon calls.
package net.minecraft.network.syncher;

/** The kind of value a synced entry holds. */
public record EntityDataSerializer<T>(String name) {
}
