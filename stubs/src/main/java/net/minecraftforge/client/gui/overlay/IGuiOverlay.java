// Stand-in for Forge's net.minecraftforge.client.gui.overlay.IGuiOverlay, not the real class: only what Planet Cannon calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

/** Draws one layer of the HUD each frame. */
@FunctionalInterface
public interface IGuiOverlay {

    void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight);
}
