// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent, not the real class: only what Planet Cannon calls.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

/** Mod bus events for setting up entity rendering. */
public abstract class EntityRenderersEvent extends Event {

    protected EntityRenderersEvent() {
    }

    /** Posted once on the mod bus: mods name the renderer of each of their entity types. */
    public static class RegisterRenderers extends EntityRenderersEvent {

        private final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();

        public RegisterRenderers() {
        }

        /** A later registration for the same type replaces the earlier one. */
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType,
                EntityRendererProvider<T> provider) {
            renderers.put(entityType, provider);
        }

        /** What was registered, by entity type, in order; the game makes the renderers from it. */
        public Map<EntityType<?>, EntityRendererProvider<?>> getRenderers() {
            return Collections.unmodifiableMap(renderers);
        }
    }
}
