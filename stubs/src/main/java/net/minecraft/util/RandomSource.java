// Stand-in for Minecraft's net.minecraft.util.RandomSource, not the real class: only what Planet Cannon calls.
package net.minecraft.util;

import java.util.Random;

/** A random number source; each entity and level has its own. */
public class RandomSource {

    private final Random random;

    public RandomSource(long seed) {
        this.random = new Random(seed);
    }

    public double nextDouble() { return random.nextDouble(); }
    public double m_188500_() { return nextDouble(); }
    public float nextFloat() { return random.nextFloat(); }
    public float m_188501_() { return nextFloat(); }
    public int m_188503_(int bound) { return random.nextInt(bound); }
}
