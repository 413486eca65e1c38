// Stand-in for Forge's net.minecraftforge.fml.DistExecutor, not the real class: only what Planet Cannon calls.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

/**
 * Runs code only on one dist. The double supplier lets side-only classes stay unloaded on the
 * other dist: the outer supplier is only called on the matching one.
 */
public final class DistExecutor {

    // The example runs an integrated client and server, hence CLIENT until told otherwise.
    private static volatile Dist dist = Dist.CLIENT;

    private DistExecutor() {
    }

    /** Set by the game before mods load. */
    public static void setDist(Dist current) {
        dist = current;
    }

    public static void unsafeRunWhenOn(Dist target, Supplier<Runnable> toRun) {
        if (dist == target) {
            toRun.get().run();
        }
    }
}
