// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics, not the real class: only what Planet Cannon calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * 2D drawing for screens and overlays. Nothing reaches a screen: the text, rectangles and
 * textures it is asked to draw are kept in lists for the example and the tests to read.
 */
public class GuiGraphics {

    /** A filled rectangle; a plain fill has the same top and bottom colour (ARGB). */
    public record Rect(int x1, int y1, int x2, int y2, int topColor, int bottomColor) {
    }

    private final PoseStack pose = new PoseStack();
    private final List<String> text = new ArrayList<>();
    private final List<Rect> fills = new ArrayList<>();
    private final List<Rect> gradients = new ArrayList<>();
    private final List<ResourceLocation> blits = new ArrayList<>();

    public GuiGraphics() {
    }

    /** pose: the transform stack of the GUI. */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Rect(x1, y1, x2, y2, color, color));
    }

    /** fillGradient: vertical, from the top colour to the bottom colour. */
    public void m_280024_(int x1, int y1, int x2, int y2, int topColor, int bottomColor) {
        gradients.add(new Rect(x1, y1, x2, y2, topColor, bottomColor));
    }

    /** blit: a textured rectangle; only the texture is kept. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        blits.add(texture);
    }

    /** setColor: the tint for the draws that follow; only the shapes are kept, so it is not. */
    public void m_280246_(float r, float g, float b, float a) {
    }

    /** drawString with shadow; returns the x where the text ends. */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280614_(font, text, x, y, color, true);
    }

    /** drawString with the shadow on or off; returns the x where the text ends. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        String s = text.getString();
        this.text.add(s);
        return x + font.m_92895_(s);
    }

    /** drawCenteredString (component), centred on x. */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        this.text.add(text.getString());
    }

    /** drawCenteredString (plain string), centred on x. */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        this.text.add(text);
    }

    /** Every string drawn, oldest first. */
    public List<String> text() {
        return Collections.unmodifiableList(text);
    }

    public List<Rect> fills() {
        return Collections.unmodifiableList(fills);
    }

    public List<Rect> gradients() {
        return Collections.unmodifiableList(gradients);
    }

    /** The textures blitted, oldest first. */
    public List<ResourceLocation> blits() {
        return Collections.unmodifiableList(blits);
    }
}
