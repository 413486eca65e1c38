// Stand-in for Minecraft's net.minecraft.network.protocol.Packet, not the real class: only what Planet Cannon calls.
package net.minecraft.network.protocol;

/** A message to the side whose listener is T. */
public interface Packet<T> {
}
