// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen, not the real class: only what Planet Cannon calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

/**
 * A full-screen GUI. Minecraft.setScreen calls init(mc, width, height), which builds the widgets
 * through the subclass's m_7856_; the widgets are kept in a list the example can read and click.
 */
public abstract class Screen implements Renderable {

    /** title. */
    protected final Component f_96539_;
    /** width, in GUI pixels. */
    public int f_96543_;
    /** height, in GUI pixels. */
    public int f_96544_;
    /** font: the game's font, set by init. */
    protected Font f_96547_;

    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component getTitle() {
        return f_96539_;
    }

    /** Opens the screen at a size: takes the game's font and rebuilds the widgets. */
    public void init(Minecraft mc, int width, int height) {
        this.f_96547_ = mc.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    /** init: the subclass adds its widgets here. */
    protected void m_7856_() {
    }

    /** addRenderableWidget: keeps the widget to draw and click; returns it. */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** The widgets added since the last init, in order. */
    public List<AbstractWidget> widgets() {
        return Collections.unmodifiableList(widgets);
    }

    /** render: draws the widgets. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: darkens the whole screen. */
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
    }

    /** onClose: back to the game. */
    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }

    /** isPauseScreen. */
    public boolean m_7043_() {
        return true;
    }
}
