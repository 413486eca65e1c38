// Stand-in for Minecraft's net.minecraft.util.Mth, not the real class: only what Planet Cannon calls.
package net.minecraft.util;

/** Small math helpers. */
public final class Mth {

    private Mth() {
    }

    /**
     * Sine and cosine are computed exactly with Math here, while the game reads them from a
     * precomputed lookup table, so results can differ slightly in the low bits.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static int floor(double v) { return m_14107_(v); }
    public static int m_14165_(double v) { return (int) Math.ceil(v); }
    public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    public static float clamp(float v, float lo, float hi) { return m_14036_(v, lo, hi); }
    public static int m_14045_(int v, int lo, int hi) { return v < lo ? lo : Math.min(v, hi); }
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }

    /** Wraps an angle into -180..180 degrees. */
    public static float m_14177_(float deg) {
        float d = deg % 360.0f;
        if (d >= 180.0f) d -= 360.0f;
        if (d < -180.0f) d += 360.0f;
        return d;
    }
}
