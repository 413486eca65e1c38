// Stand-in for Forge's net.minecraftforge.network.NetworkDirection, not the real class: only what Planet Cannon calls.
package net.minecraftforge.network;

/** Which way a message travels. */
public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
