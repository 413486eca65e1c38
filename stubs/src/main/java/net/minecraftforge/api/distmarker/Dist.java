// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist, not the real class: only what Planet Cannon calls.
package net.minecraftforge.api.distmarker;

/** The kind of game being run: the client (with its integrated server) or a dedicated server. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
