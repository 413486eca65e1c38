// Stand-in for Forge's net.minecraftforge.network.NetworkEvent, not the real class: only what Planet Cannon calls.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/** Network events; only its {@link Context}, handed to message handlers, is used. */
public class NetworkEvent extends Event {

    /** What a handler knows about the message it is handling. */
    public static class Context {

        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent a message to the server; null for messages to the client. */
        public ServerPlayer getSender() {
            return sender;
        }
    }
}
