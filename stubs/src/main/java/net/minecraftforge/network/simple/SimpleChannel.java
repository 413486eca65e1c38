// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel, not the real class: only what Planet Cannon calls.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * A channel of message types, each with an id, an encoder, a decoder and a handler. There is no
 * connection in the stand-in: sending to the server encodes the message, decodes it back and
 * runs the handler at once with the server's player as sender.
 */
public class SimpleChannel {

    // Client and server run in one process, so the game names the server's player here.
    private static Supplier<ServerPlayer> serverPlayer = () -> null;

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Class<?>, MessageType<?>> byClass = new HashMap<>();
    private final Map<Integer, MessageType<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted,
            Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    /** Tells every channel who the player on the server end of the (only) connection is. */
    public static void setServerPlayer(Supplier<ServerPlayer> player) {
        serverPlayer = player;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /**
     * Sends to the server: the message goes through its encoder and decoder, as over a real
     * connection, then the server's handler runs. Fails for a type never added, or a version
     * either end refuses.
     */
    public void sendToServer(Object message) {
        // Both ends run this same version, so each side's check is made against it.
        String v = version.get();
        if (!clientAccepted.test(v) || !serverAccepted.test(v)) {
            throw new IllegalStateException("Version " + v + " of channel " + name + " is refused");
        }
        MessageType<?> type = byClass.get(message.getClass());
        if (type == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName()
                    + " on channel " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(type.id);
        type.encodeUnchecked(message, buf);
        // The receiving end knows the message only by the id byte it reads first.
        MessageType<?> received = byId.get((int) buf.readByte() & 0xFF);
        received.decodeAndHandle(buf, new NetworkEvent.Context(serverPlayer.get()));
    }

    private void add(MessageType<?> type) {
        byId.put(type.id, type);
        byClass.put(type.type, type);
    }

    /** One complete message type. */
    private record MessageType<M>(Class<M> type, int id, NetworkDirection direction,
            BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {

        void encodeUnchecked(Object message, FriendlyByteBuf buf) {
            encoder.accept(type.cast(message), buf);
        }

        void decodeAndHandle(FriendlyByteBuf buf, NetworkEvent.Context context) {
            M message = decoder.apply(buf);
            // Run at once, on the caller's thread: the stand-in's only thread is its main thread.
            handler.accept(message, () -> context);
        }
    }

    /** Describes one message type; add() puts it on the channel once all parts are given. */
    public static class MessageBuilder<M> {

        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler, run on the receiving side's main thread. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            channel.add(new MessageType<>(type, id, direction, encoder, decoder, handler));
        }
    }
}
