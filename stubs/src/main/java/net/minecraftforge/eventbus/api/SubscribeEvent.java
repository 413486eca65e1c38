// Stand-in for Forge's net.minecraftforge.eventbus.api.SubscribeEvent, not the real class: only what Planet Cannon calls.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method taking one event that {@link IEventBus#register(Object)} turns into a listener. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
}
