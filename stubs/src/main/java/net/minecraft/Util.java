// Stand-in for Minecraft's net.minecraft.Util, not the real class: only what Planet Cannon calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/** Odd helpers: a clock and a cache. */
public final class Util {

    private Util() {
    }

    /** Milliseconds from a monotonic clock. */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }

    /** Wraps f so that each argument is computed once. */
    public static <T, R> Function<T, R> m_143827_(Function<T, R> f) {
        Map<T, R> cache = new ConcurrentHashMap<>();
        return t -> cache.computeIfAbsent(t, f);
    }
}
