// Stand-in for Minecraft's net.minecraft.network.chat.FormattedText, not the real class: only what Planet Cannon calls.
package net.minecraft.network.chat;

/** Text that can be measured and shown. */
public interface FormattedText {

    /** The plain text, translated to English. */
    String getString();
}
