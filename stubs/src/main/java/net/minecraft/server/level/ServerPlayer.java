// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer, not the real class: only what Planet Cannon calls.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

/** The server's copy of a player. */
public class ServerPlayer extends Player {

    public ServerPlayer(ServerLevel level) {
        super(level);
    }
}
