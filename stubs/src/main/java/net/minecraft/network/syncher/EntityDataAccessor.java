// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor, not the real class: only what Planet Cannon calls.
package net.minecraft.network.syncher;

/** The id of one synced entry of an entity class. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
