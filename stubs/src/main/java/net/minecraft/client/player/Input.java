// Stand-in for Minecraft's net.minecraft.client.player.Input, not the real class: only what Planet Cannon calls.
package net.minecraft.client.player;

/** The movement keys held this tick. */
public class Input {

    public boolean jumping;
    public boolean shiftKeyDown;
}
