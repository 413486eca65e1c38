// Stand-in for Forge's net.minecraftforge.client.event.RegisterGuiOverlaysEvent, not the real class: only what Planet Cannon calls.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/** Posted on a mod's bus: the mod adds its HUD overlays, named "<modid>:<id>". */
public class RegisterGuiOverlaysEvent extends Event {

    private final String modId;
    private final List<NamedGuiOverlay> overlays = new ArrayList<>();

    /** @param modId the mod whose bus receives the event; its id prefixes the overlay ids */
    public RegisterGuiOverlaysEvent(String modId) {
        this.modId = modId;
    }

    /** Adds an overlay drawn after (above) every other; an id may be used once. */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        ResourceLocation name = new ResourceLocation(modId, id);
        for (NamedGuiOverlay existing : overlays) {
            if (existing.id().equals(name)) {
                throw new IllegalStateException("Overlay " + name + " registered twice");
            }
        }
        overlays.add(new NamedGuiOverlay(name, overlay));
    }

    /** The overlays added, in drawing order (the last is on top). */
    public List<NamedGuiOverlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }
}
