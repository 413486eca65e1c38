// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer, not the real class: only what Planet Cannon calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** A player as a client sees it. */
public abstract class AbstractClientPlayer extends Player {

    protected AbstractClientPlayer(ClientLevel level) {
        super(level);
    }
}
