// Stand-in for Forge's net.minecraftforge.client.event.RenderGuiOverlayEvent, not the real class: only what Planet Cannon calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the Forge bus around drawing each HUD overlay. */
public abstract class RenderGuiOverlayEvent extends Event {

    private final GuiGraphics guiGraphics;
    private final float partialTick;
    private final NamedGuiOverlay overlay;

    protected RenderGuiOverlayEvent(GuiGraphics guiGraphics, float partialTick, NamedGuiOverlay overlay) {
        this.guiGraphics = guiGraphics;
        this.partialTick = partialTick;
        this.overlay = overlay;
    }

    public float getPartialTick() {
        return partialTick;
    }

    /** The overlay about to be drawn. */
    public NamedGuiOverlay getOverlay() {
        return overlay;
    }

    /** Before the overlay is drawn; cancelling skips it for this frame. */
    @Cancelable
    public static class Pre extends RenderGuiOverlayEvent {

        public Pre(GuiGraphics guiGraphics, float partialTick, NamedGuiOverlay overlay) {
            super(guiGraphics, partialTick, overlay);
        }
    }
}
