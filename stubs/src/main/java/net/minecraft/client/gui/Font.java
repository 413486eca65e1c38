// Stand-in for Minecraft's net.minecraft.client.gui.Font, not the real class: only what Planet Cannon calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;

import org.joml.Matrix4f;

/**
 * A plain fixed-width font: every character is 6 px wide. Text drawn into
 * the world (drawInBatch) is kept in a list instead of becoming glyph quads.
 */
public class Font {

    /** Pixels per character. */
    public static final int CHAR_WIDTH = 6;

    private final List<String> drawn = new ArrayList<>();

    public Font() {
    }

    /** width of a string, counting code points so symbols such as "▶" are one character. */
    public int m_92895_(String text) {
        return CHAR_WIDTH * text.codePointCount(0, text.length());
    }

    /** width of a text component. */
    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    /**
     * drawInBatch: keeps the text; returns the x where it ends. The matrix, buffers and light are
     * accepted and unused.
     */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        drawn.add(text);
        return (int) x + m_92895_(text);
    }

    /** The text drawn into the world since the last call, which empties the record. */
    public List<String> takeDrawn() {
        List<String> out = new ArrayList<>(drawn);
        drawn.clear();
        return out;
    }

    /** How text is layered against the world. */
    public enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }
}
