// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf, not the real class: only what Planet Cannon calls.
package net.minecraft.network;

import java.util.Arrays;

/** A growable byte buffer read in the order it was written; reading past the written bytes fails. */
public class FriendlyByteBuf {

    private byte[] bytes = new byte[16];
    private int writerIndex;
    private int readerIndex;

    /** Writes the low 8 bits, so values outside -128..127 wrap (200 reads back as -56). */
    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex " + readerIndex + " past writerIndex " + writerIndex);
        }
        return bytes[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }
}
