// Stand-in for Minecraft's net.minecraft.network.chat.Component, not the real class: only what Planet Cannon calls.
package net.minecraft.network.chat;

/** A piece of chat text: literal or translated through the lang files. */
public interface Component extends FormattedText {

    MutableComponent m_6881_();

    static MutableComponent m_237115_(String key) { return new MutableComponent(key, true, new Object[0]); }
    static MutableComponent translatable(String key) { return m_237115_(key); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key, true, args); }
    static MutableComponent translatable(String key, Object... args) { return m_237110_(key, args); }
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, false, new Object[0]); }
    static MutableComponent literal(String text) { return m_237113_(text); }
    static MutableComponent m_237119_() { return m_237113_(""); }
}
