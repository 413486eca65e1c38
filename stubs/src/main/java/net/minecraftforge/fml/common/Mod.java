// Stand-in for Forge's net.minecraftforge.fml.common.Mod, not the real class: only what Planet Cannon calls.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;

/** Marks a mod's main class; value() is the mod id. The class is constructed once when the mod loads. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {

    String value();

    /**
     * Marks a class whose static {@link net.minecraftforge.eventbus.api.SubscribeEvent} methods are
     * registered on the chosen bus, on the listed dists only.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {

        /** The dists on which the class is registered. */
        Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

        String modid() default "";

        Bus bus() default Bus.FORGE;

        /** FORGE: the game-wide bus; MOD: the bus of the subscriber's own mod. */
        enum Bus {
            FORGE,
            MOD
        }
    }
}
