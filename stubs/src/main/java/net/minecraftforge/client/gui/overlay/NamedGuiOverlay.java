// Stand-in for Forge's net.minecraftforge.client.gui.overlay.NamedGuiOverlay, not the real class: only what Planet Cannon calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** A HUD overlay with its id, such as planetcannon:overlay. */
public record NamedGuiOverlay(ResourceLocation id, IGuiOverlay overlay) {
}
