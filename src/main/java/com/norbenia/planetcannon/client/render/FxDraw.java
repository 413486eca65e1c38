package com.norbenia.planetcannon.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Shape emitters and easing curves shared by the strike effects. Shapes are drawn in the current
 * pose space through the render types in {@link FxRenderTypes}; colours are 0..1 and clamped
 * before they reach the buffer, because callers pass intensities above 1 (for example 2.2) and a
 * channel over 1 would wrap when stored as a byte.
 */
public final class FxDraw {
    private FxDraw() {}

    private static final float TAU = (float) (Math.PI * 2);
    private static final float DEG = (float) (Math.PI / 180);

    /** Corner offsets (lat, lon) of one sphere quad, in drawing order. */
    private static final int[] CORNER_I = {0, 1, 1, 0};
    private static final int[] CORNER_J = {0, 0, 1, 1};

    /**
     * Planet light direction in the body's own frame (unit length), from the side and a little
     * above, so a body shows a day side and a night side.
     */
    private static final float LIGHT_X = 0.80f, LIGHT_Y = 0.36f, LIGHT_Z = 0.48f;

    // ---- easing --------------------------------------------------------------------------------

    public static float clamp01(float v) {
        return Mth.m_14036_(v, 0f, 1f);
    }

    /** Hermite smoothstep k²(3 − 2k) of the input clamped to 0..1: zero slope at both ends. */
    public static float smooth(float k) {
        k = clamp01(k);
        return k * k * (3f - 2f * k);
    }

    /** 1 − (1 − t)³ of the clamped input: fast start, gentle stop. */
    public static float easeOutCubic(float t) {
        t = clamp01(t);
        float u = 1f - t;
        return 1f - u * u * u;
    }

    /**
     * Overshoot ease of the clamped input: rises past 1 (to about 1.1) and settles back to 1, so
     * things that grow with it pop slightly before resting. Same curve as PlanetPath's.
     */
    public static float easeOutBack(float t) {
        t = clamp01(t);
        float c1 = 1.70158f, c3 = c1 + 1f;
        return 1f + c3 * (float) Math.pow(t - 1, 3) + c1 * (float) Math.pow(t - 1, 2);
    }

    // ---- textured glow quads -------------------------------------------------------------------

    /** {@link #billboard(MultiBufferSource, PoseStack, ResourceLocation, float, float, float, float, float, float)} without roll. */
    public static void billboard(MultiBufferSource buf, PoseStack ps, ResourceLocation tex, float size,
                                 float r, float g, float b, float a) {
        billboard(buf, ps, tex, size, r, g, b, a, 0f);
    }

    /**
     * Additive textured square in the pose's XY plane, from −size to +size on both axes (size is
     * the half-width). The callers turn the pose by the camera orientation first, so the square
     * faces the viewer. {@code roll} spins it about its normal, in degrees. {@code a} is an
     * intensity and may exceed 1.
     */
    public static void billboard(MultiBufferSource buf, PoseStack ps, ResourceLocation tex, float size,
                                 float r, float g, float b, float a, float roll) {
        // Near-invisible draws are skipped before any buffer is fetched, as in Vox.
        if (a <= 0.003f) return;
        ps.m_85836_();
        if (roll != 0f) ps.m_252781_(Axis.f_252403_.m_252977_(roll));
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.glow(tex));
        Matrix4f m = ps.m_85850_().m_252922_();
        // The glow type blends ONE, ONE, which ignores alpha, so the fade is carried by the
        // colour itself; an intensity over 1 whitens the hue until a channel saturates.
        float cr = clamp01(r * a), cg = clamp01(g * a), cb = clamp01(b * a), ca = clamp01(a);
        vc.m_252986_(m, -size, -size, 0).m_7421_(0, 1).m_85950_(cr, cg, cb, ca).m_5752_();
        vc.m_252986_(m, -size,  size, 0).m_7421_(0, 0).m_85950_(cr, cg, cb, ca).m_5752_();
        vc.m_252986_(m,  size,  size, 0).m_7421_(1, 0).m_85950_(cr, cg, cb, ca).m_5752_();
        vc.m_252986_(m,  size, -size, 0).m_7421_(1, 1).m_85950_(cr, cg, cb, ca).m_5752_();
        ps.m_85849_();
    }

    /**
     * Additive textured square lying flat (horizontal) at height y, half-width {@code radius},
     * turned about the vertical axis by {@code degrees}. The texture supplies the round shape
     * (circle, sigil, ring). {@code a} is an intensity, as in billboard.
     */
    public static void flatDisc(MultiBufferSource buf, PoseStack ps, ResourceLocation tex, float y, float radius,
                                float degrees, float r, float g, float b, float a) {
        if (a <= 0.003f) return;
        ps.m_85836_();
        ps.m_252880_(0, y, 0);
        if (degrees != 0f) ps.m_252781_(Axis.f_252436_.m_252977_(degrees));
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.glow(tex));
        Matrix4f m = ps.m_85850_().m_252922_();
        // Premultiplied for the ONE, ONE blend, as in billboard.
        float cr = clamp01(r * a), cg = clamp01(g * a), cb = clamp01(b * a), ca = clamp01(a);
        vc.m_252986_(m, -radius, 0, -radius).m_7421_(0, 0).m_85950_(cr, cg, cb, ca).m_5752_();
        vc.m_252986_(m, -radius, 0,  radius).m_7421_(0, 1).m_85950_(cr, cg, cb, ca).m_5752_();
        vc.m_252986_(m,  radius, 0,  radius).m_7421_(1, 1).m_85950_(cr, cg, cb, ca).m_5752_();
        vc.m_252986_(m,  radius, 0, -radius).m_7421_(1, 0).m_85950_(cr, cg, cb, ca).m_5752_();
        ps.m_85849_();
    }

    /** A flatDisc through the pose origin, first turned by {@code tilt} (for example a planet's ring plane). */
    public static void tiltedDisc(MultiBufferSource buf, PoseStack ps, ResourceLocation tex, float radius,
                                  Quaternionf tilt, float r, float g, float b, float a) {
        ps.m_85836_();
        ps.m_252781_(tilt);
        flatDisc(buf, ps, tex, 0f, radius, 0f, r, g, b, a);
        ps.m_85849_();
    }

    // ---- plain colour shapes -------------------------------------------------------------------

    /**
     * Flat horizontal band at height y, centred on {@code radius} and {@code width} across, built
     * from {@code segments} quads. The inner edge stops at the centre, so a ring wider than twice
     * its radius becomes a filled disc.
     */
    public static void ring(MultiBufferSource buf, PoseStack ps, float y, float radius, float width, int segments,
                            float r, float g, float b, float a) {
        if (a <= 0.003f || segments < 1) return;
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.BEAM);
        Matrix4f m = ps.m_85850_().m_252922_();
        float in = Math.max(0f, radius - width * 0.5f), out = radius + width * 0.5f;
        float cr = clamp01(r), cg = clamp01(g), cb = clamp01(b), ca = clamp01(a);
        for (int i = 0; i < segments; i++) {
            float c0 = Mth.m_14089_(i * TAU / segments), s0 = Mth.m_14031_(i * TAU / segments);
            float c1 = Mth.m_14089_((i + 1) * TAU / segments), s1 = Mth.m_14031_((i + 1) * TAU / segments);
            vc.m_252986_(m, c0 * in, y, s0 * in).m_85950_(cr, cg, cb, ca).m_5752_();
            vc.m_252986_(m, c0 * out, y, s0 * out).m_85950_(cr, cg, cb, ca).m_5752_();
            vc.m_252986_(m, c1 * out, y, s1 * out).m_85950_(cr, cg, cb, ca).m_5752_();
            vc.m_252986_(m, c1 * in, y, s1 * in).m_85950_(cr, cg, cb, ca).m_5752_();
        }
    }

    /**
     * Open vertical tube (no caps) from y0 to y1, as a {@code segments}-sided prism. {@code spin}
     * turns the prism about the vertical axis, in degrees; with few sides that makes the faces
     * shimmer as it turns.
     */
    public static void cylinder(MultiBufferSource buf, PoseStack ps, float y0, float y1, float radius, int segments,
                                float r, float g, float b, float a, float spin) {
        taper(buf, ps, y0, y1, radius, radius, segments, r, g, b, a, spin);
    }

    /**
     * Open tube from y0 to y1 whose radius runs from r0 at y0 to r1 at y1 (a cone or a flared
     * wall); otherwise as {@link #cylinder}.
     */
    public static void taper(MultiBufferSource buf, PoseStack ps, float y0, float y1, float r0, float r1,
                             int segments, float r, float g, float b, float a, float spin) {
        if (a <= 0.003f || segments < 1) return;
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.BEAM);
        Matrix4f m = ps.m_85850_().m_252922_();
        float cr = clamp01(r), cg = clamp01(g), cb = clamp01(b), ca = clamp01(a);
        for (int i = 0; i < segments; i++) {
            float t0 = spin * DEG + i * TAU / segments, t1 = spin * DEG + (i + 1) * TAU / segments;
            float c0 = Mth.m_14089_(t0), s0 = Mth.m_14031_(t0), c1 = Mth.m_14089_(t1), s1 = Mth.m_14031_(t1);
            vc.m_252986_(m, c0 * r0, y0, s0 * r0).m_85950_(cr, cg, cb, ca).m_5752_();
            vc.m_252986_(m, c0 * r1, y1, s0 * r1).m_85950_(cr, cg, cb, ca).m_5752_();
            vc.m_252986_(m, c1 * r1, y1, s1 * r1).m_85950_(cr, cg, cb, ca).m_5752_();
            vc.m_252986_(m, c1 * r0, y0, s1 * r0).m_85950_(cr, cg, cb, ca).m_5752_();
        }
    }

    /**
     * Spiral ribbon around the vertical axis from y0 to y1 at {@code radius}. It winds
     * {@code turnsPerBlock} turns per block of height (negative winds the other way), starting at
     * {@code phase} degrees; the ribbon is {@code width} tall.
     */
    public static void helix(MultiBufferSource buf, PoseStack ps, float y0, float y1, float radius,
                             float turnsPerBlock, float phase, float width,
                             float r, float g, float b, float a) {
        if (a <= 0.003f) return;
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.BEAM);
        Matrix4f m = ps.m_85850_().m_252922_();
        float sweep = TAU * turnsPerBlock * (y1 - y0);
        // 24 steps per turn keep the curve round; short or flat spans still get 8.
        int steps = Math.max(8, (int) Math.ceil(Math.abs(sweep) / (TAU / 24f)));
        float hw = width * 0.5f;
        float cr = clamp01(r), cg = clamp01(g), cb = clamp01(b), ca = clamp01(a);
        for (int i = 0; i < steps; i++) {
            float f0 = (float) i / steps, f1 = (float) (i + 1) / steps;
            float t0 = phase * DEG + sweep * f0, t1 = phase * DEG + sweep * f1;
            float ya = y0 + (y1 - y0) * f0, yb = y0 + (y1 - y0) * f1;
            float x0 = Mth.m_14089_(t0) * radius, z0 = Mth.m_14031_(t0) * radius;
            float x1 = Mth.m_14089_(t1) * radius, z1 = Mth.m_14031_(t1) * radius;
            vc.m_252986_(m, x0, ya - hw, z0).m_85950_(cr, cg, cb, ca).m_5752_();
            vc.m_252986_(m, x0, ya + hw, z0).m_85950_(cr, cg, cb, ca).m_5752_();
            vc.m_252986_(m, x1, yb + hw, z1).m_85950_(cr, cg, cb, ca).m_5752_();
            vc.m_252986_(m, x1, yb - hw, z1).m_85950_(cr, cg, cb, ca).m_5752_();
        }
    }

    // ---- textured solids -----------------------------------------------------------------------

    /**
     * Opaque textured UV sphere (equirectangular uv, v = 0 at +Y) for props and body parts; the
     * callers scale the pose to stretch it into limbs and domes. {@code tint} scales the colour,
     * like the tint of CockpitScene's boxes.
     */
    public static void sphere(MultiBufferSource buf, PoseStack ps, ResourceLocation tex, float radius, float tint) {
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.solidPicture(tex));
        Matrix4f m = ps.m_85850_().m_252922_();
        int lat = 12, lon = 24;
        for (int i = 0; i < lat; i++) {
            for (int j = 0; j < lon; j++) {
                for (int k = 0; k < 4; k++) {
                    int ii = i + CORNER_I[k], jj = j + CORNER_J[k];
                    float th = (float) Math.PI * ii / lat, ph = TAU * jj / lon;
                    float ny = Mth.m_14089_(th);
                    float nx = Mth.m_14031_(th) * Mth.m_14089_(ph), nz = Mth.m_14031_(th) * Mth.m_14031_(ph);
                    // These types are unlit, so a fixed top-down shade (top 1, bottom 0.5, like
                    // Vox.box's faces) keeps the round form readable.
                    float c = clamp01(tint * (0.75f + 0.25f * ny));
                    vc.m_252986_(m, nx * radius, ny * radius, nz * radius)
                            .m_7421_((float) jj / lon, (float) ii / lat).m_85950_(c, c, c, 1f).m_5752_();
                }
            }
        }
    }

    /**
     * Textured planet body: a UV sphere whose surface turns about the pose's Y axis by
     * {@code spin} degrees. {@code brightness} scales the colour. Unless {@code emissive} (the
     * Sun), a fixed side light gives it a lit and a dark half; the light stays put as the surface
     * turns under it.
     */
    public static void planet(MultiBufferSource buf, PoseStack ps, ResourceLocation tex, float radius,
                              float brightness, float spin, boolean emissive) {
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.planet(tex));
        Matrix4f m = ps.m_85850_().m_252922_();
        int lat = 16, lon = 32;
        for (int i = 0; i < lat; i++) {
            for (int j = 0; j < lon; j++) {
                for (int k = 0; k < 4; k++) {
                    int ii = i + CORNER_I[k], jj = j + CORNER_J[k];
                    // Subtracting the spin turns the surface the same way Axis YP would.
                    float th = (float) Math.PI * ii / lat, ph = TAU * jj / lon - spin * DEG;
                    float ny = Mth.m_14089_(th);
                    float nx = Mth.m_14031_(th) * Mth.m_14089_(ph), nz = Mth.m_14031_(th) * Mth.m_14031_(ph);
                    // The night side keeps 0.3 so its texture still shows against space.
                    float lit = Math.max(0f, nx * LIGHT_X + ny * LIGHT_Y + nz * LIGHT_Z);
                    float c = clamp01(brightness * (emissive ? 1f : 0.3f + 0.7f * lit));
                    vc.m_252986_(m, nx * radius, ny * radius, nz * radius)
                            .m_7421_((float) jj / lon, (float) ii / lat).m_85950_(c, c, c, 1f).m_5752_();
                }
            }
        }
    }
}
