package com.norbenia.planetcannon.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * The shared, clock-driven flight plan for the planet bodies. Everything is a pure function of the
 * body index and the tick, so every user of this class sees the same motion.
 *
 * Each body drops in from high above in landing order, orbits at its own height, slides onto a
 * shared alignment line, and finally disperses outward.
 */
public final class PlanetPath {

    private PlanetPath() {}

    /** One body's size, orbit, heights, motion, colour and rendering flags. */
    public record Body(String name, float radius, float orbitR, float startH, float alignH,
                       float phase, float speed, float r, float g, float b, boolean rings, float spin) {}

    /**
     * Array order sets the landing order through slotOf. The last entry, mars, lands first, and
     * the first entry, sun, lands last.
     */
    public static final Body[] BODIES = {
            new Body("sun",     7.5f, 46f, 128f, 133f, 0.0f, 1.6f, 1.00f, 0.75f, 0.30f, false, 0.6f),
            new Body("jupiter", 5.6f, 60f, 118f, 114f, 1.1f, 1.2f, 1.00f, 0.70f, 0.45f, true,  2.0f),
            new Body("cosmic",  3.6f, 40f, 106f, 99f,  2.3f, 2.0f, 0.85f, 0.35f, 1.00f, true,  3.0f),
            new Body("neptune", 3.8f, 54f, 96f,  86f,  3.4f, 1.5f, 0.35f, 0.65f, 1.00f, true,  2.5f),
            new Body("cursed",  3.2f, 36f, 86f,  73f,  4.5f, 2.2f, 1.00f, 0.30f, 0.25f, false, 3.5f),
            new Body("mars",    2.6f, 44f, 78f,  62f,  5.6f, 2.6f, 1.00f, 0.45f, 0.30f, false, 4.0f),
    };

    /**
     * This is shared by landTime, descendRemaining and appear; changing it moves every landing.
     */
    public static final float DESCEND = 26f; // ticks for a body to finish dropping in

    public static ResourceLocation texture(int i) {
        // The texture file name is built from Body.name, so renaming a body also requires renaming
        // its texture.
        return new ResourceLocation("planetcannon", "textures/entity/planet_" + BODIES[i].name + ".png");
    }

    public static int count() { return BODIES.length; }

    /** Landing slot: 0..5, where 0 lands first (the LAST body). Body i lands (5 - i)-th. */
    public static int slotOf(int body) { return BODIES.length - 1 - body; }
    /** Inverse: which body occupies landing {@code slot}. */
    public static int bodyForSlot(int slot) { return BODIES.length - 1 - slot; }

    /** When body {@code i} begins sliding onto the alignment line (staggered by slot). */
    public static float slotStart(int i) { return OrbitalStrikeEntity.PLANETS_START + slotOf(i) * OrbitalStrikeEntity.SLOT; }

    private static float clamp01(float v) { return Mth.m_14036_(v, 0f, 1f); }
    private static float easeInOut(float t) {
        t = clamp01(t);
        // This is a cubic ease-in-out that is exactly 0 and 1 at the clamped ends and 0.5 at the
        // midpoint.
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
    }

    /** Overshoot ease — shoot past the mark, then settle. */
    private static float easeOutBack(float t) {
        t = clamp01(t);
        float c1 = 1.70158f, c3 = c1 + 1f;
        return 1f + c3 * (float) Math.pow(t - 1, 3) + c1 * (float) Math.pow(t - 1, 2);
    }

    /** 0 -> 1 as body i slides from its orbit height to the shared alignment line (over 42 ticks). */
    public static float align(int i, float t) {
        return easeInOut((t - slotStart(i)) / OrbitalStrikeEntity.TRAVEL);
    }

    /** When body {@code i} begins dropping in from above (staggered in landing order). */
    public static float descendStart(int i) { return OrbitalStrikeEntity.PRELUDE_END + slotOf(i) * 7f; }
    /** When body {@code i} finishes its descent. */
    public static float landTime(int i) { return descendStart(i) + DESCEND; }

    /** Remaining altitude fraction (1 high -> 0 settled) — drives the in-world sink. */
    public static float descendRemaining(int i, float t) {
        float k = clamp01((t - descendStart(i)) / DESCEND);
        float u = 1f - k;
        // The cubic falloff makes the sink fast at first and slow at the end. Halfway through the
        // descent, 1/8 of the height remains, which is 52.5 of the 420 blocks added in offset.
        return u * u * u;
    }

    /** White flash as a body finishes its descent (brief). */
    public static float landFlash(int i, float t) {
        float d = t - landTime(i);
        return (d >= 0 && d < 16f) ? 1f - d / 16f : 0f;
    }

    /** 0 -> 1 as the body blooms into existence at the start of its descent. */
    public static float appear(int i, float t) {
        return clamp01((t - descendStart(i)) / 2f);
    }

    /** Global dispersion 0..1 as the formation breaks up (eased in). */
    public static float disperse(float t) {
        // The formation breaks up over ticks 1794..1874, after the last lock at 1524.
        float q = clamp01((t - OrbitalStrikeEntity.FADE_START) / 80f);
        return q * q;
    }

    /** Planet scale: grows in, then shrinks away as it disperses. */
    public static float scale(int i, float t) {
        return Math.max(0f, appear(i, t)) * (1f - disperse(t));
    }

    /** White flash as a body locks onto the alignment line. */
    public static float lockFlash(int i, float t) {
        float d = t - lockTime(i);
        return (d >= 0 && d < 18f) ? 1f - d / 18f : 0f;
    }

    /** When body {@code i} locks onto the alignment line. */
    public static float lockTime(int i) { return slotStart(i) + OrbitalStrikeEntity.TRAVEL; }

    /** Orbit radius, shrinking to 0 as the body aligns. */
    public static float orbitRadius(int i, float t) {
        return BODIES[i].orbitR * (1f - align(i, t));
    }

    /** Offset at {@code t} (local space, Y-up). */
    public static Vec3 offset(int i, float t) {
        Body p = BODIES[i];
        float al = align(i, t);
        float dispersion = disperse(t);
        // Slow orbit, slowed further as the body aligns.
        float ang = p.phase + p.speed * 0.045f * t * (1f - 0.4f * al);
        // This matches orbitRadius; keep the two in step.
        float rr = p.orbitR * (1f - al);
        // Height: drift to the alignment line, rise as it disperses, plus the remaining descent.
        float h = Mth.m_14179_(al, p.startH, p.alignH) + dispersion * 55f + 420f * descendRemaining(i, t);
        // Dispersion pushes each body up to 80 blocks outward along its own phase direction, so
        // the bodies spread apart instead of together.
        double x = Mth.m_14089_(ang) * rr + Mth.m_14089_(p.phase) * dispersion * 80f;
        double z = Mth.m_14031_(ang) * rr + Mth.m_14031_(p.phase) * dispersion * 80f;
        return new Vec3(x, h, z);
    }

    /**
     * Lowest alignment-line height among bodies currently fully locked onto the line, or
     * {@code -1} when none has locked.
     */
    public static float alignedBottom(float t) {
        float bottom = -1f;
        for (int i = 0; i < BODIES.length; i++) {
            // The 0.999 threshold counts a body as locked when align reaches about 1. At that
            // point the first value is taken, and after that the lowest.
            if (align(i, t) >= 0.999f) {
                bottom = bottom < 0f ? BODIES[i].alignH : Math.min(bottom, BODIES[i].alignH);
            }
        }
        return bottom;
    }
}
