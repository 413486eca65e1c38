// Stand-in for Minecraft's net.minecraft.client.gui.components.Renderable, not the real class: only what Planet Cannon calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

/** Something drawn each frame: screens and widgets. */
public interface Renderable {

    /** render (mouse position in GUI pixels, partial tick). */
    void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
