/*
 * Sets up a Forge channel with one client-to-server packet asking the server to change the mode of
 * a planet cannon in a given hand. The client builds a SetModePacket, encode writes the mode and
 * hand, the decoding constructor reads them back in that order, and handle runs on the server main
 * thread to check the held stack, store the mode and reply with a message.
 */
package com.norbenia.planetcannon.network;

import com.norbenia.planetcannon.PlanetCannonMod;
import com.norbenia.planetcannon.item.PlanetCannonItem;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Tiny networking layer. The only packet we need is "client selected mode N, set it on server". */
public final class ModNetwork {

    private static final String VERSION = "1";

    private ModNetwork() {}

    /**
     * Both predicates accept only the exact string "1", so a peer reporting another version is
     * rejected.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            PlanetCannonMod.id("main"),
            () -> VERSION,
            version -> VERSION.equals(version),
            version -> VERSION.equals(version)
    );

    public static void register() {
        // Discriminator 0 identifies this packet; any added packet type needs another index.
        CHANNEL.messageBuilder(SetModePacket.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SetModePacket::encode)
                .decoder(SetModePacket::new)
                .consumerMainThread(SetModePacket::handle)
                .add();
    }

    public static final class SetModePacket {
        /**
         * Mode travels as one byte, so 300 arrives as 44.
         */
        private final int mode;
        private final boolean mainHand;

        public SetModePacket(int mode, InteractionHand hand) {
            this.mode = mode;
            this.mainHand = hand == InteractionHand.MAIN_HAND;
        }

        public SetModePacket(FriendlyByteBuf buf) {
            // Must read in the order encode writes: byte, then boolean.
            this.mode = buf.readByte();
            this.mainHand = buf.readBoolean();
        }

        public void encode(FriendlyByteBuf buf) {
            buf.writeByte(mode);
            buf.writeBoolean(mainHand);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            ItemStack stack = player.m_21120_(mainHand ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
            // Drops the request if that hand no longer holds a cannon.
            if (!(stack.m_41720_() instanceof PlanetCannonItem)) return;
            PlanetCannonItem.setMode(stack, mode);
            // Only the message key is clamped to 0..2 (5 shows mode_2, -1 shows mode_0); setMode
            // above got the raw value.
            player.m_5661_(Component.m_237115_("message.planetcannon.mode_" + Math.max(0, Math.min(2, mode)))
                    .m_130940_(ChatFormatting.GOLD), true);
        }
    }
}
