// Stand-in for Forge's net.minecraftforge.client.gui.overlay.ForgeGui, not the real class: only what Planet Cannon calls.
package net.minecraftforge.client.gui.overlay;

/** The in-game HUD that draws the overlays; handed to each overlay, which the mod's does not use. */
public class ForgeGui {

    public ForgeGui() {
    }
}
