// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer, not the real class: only what Planet Cannon calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** The player at this client, moved by its input. */
public class LocalPlayer extends AbstractClientPlayer {

    public Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level) {
        super(level);
    }
}
