// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener, not the real class: only what Planet Cannon calls.
package net.minecraft.network.protocol.game;

/** The client side of the game connection. */
public interface ClientGamePacketListener {
}
