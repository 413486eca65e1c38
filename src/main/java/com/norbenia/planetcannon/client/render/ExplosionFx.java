/*
 * Renders the aftermath of an orbital strike as layered, time-driven effects around a local
 * origin, using only the ticks elapsed since OrbitalStrikeEntity.IMPACT and the planet radius R.
 * render rejects times outside 0..LIFE and then calls every layer in a fixed order. Most layers
 * return early outside their own time window. Per-item variation comes from seeded Random
 * generators: fixed tables are filled once in the static block, and per-frame generators are
 * reseeded from an item index or flicker frame, so the same inputs always produce the same shapes.
 * Geometry goes through FxDraw and Vox, plus two local helpers, dome and seg, that write vertices
 * directly.
 */
package com.norbenia.planetcannon.client.render;

import com.norbenia.planetcannon.PlanetCannonMod;
import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Everything the planet does, scaled to the planet radius relative to 48:
 * a white-hot pillar, glowing spikes shooting outward, expanding heat domes
 * with shockwaves, lightning and glowing embers in the sky, smoke, the
 * mushroom head, and the magma-lit crater. Time unit: ticks; explosion at t=1734.
 */
final class ExplosionFx {

    /**
     * Texture ids shared by the layers below; GLOW serves as billboard, cloud and ground-disc
     * texture alike.
     */
    private static final ResourceLocation GLOW = PlanetCannonMod.id("textures/entity/glow.png");
    private static final ResourceLocation FLARE = PlanetCannonMod.id("textures/entity/flare.png");
    private static final ResourceLocation RING = PlanetCannonMod.id("textures/entity/ring.png");
    private static final ResourceLocation CLOUD = PlanetCannonMod.id("textures/entity/cloud.png");

    /**
     * Full turn in radians. Angles built from it feed the circle placements, while the spike table
     * uses degrees instead.
     */
    private static final float TAU = (float) Math.PI * 2f;
    /**
     * Last post-impact tick that render draws. The mushroom fade-out window, 230 plus 100 ticks,
     * ends exactly here.
     */
    static final float LIFE = 330f;

    private ExplosionFx() {
    }

    static void render(PoseStack ps, MultiBufferSource buf, float t, float R, Quaternionf cam) {
        // dt is the time since impact. For example, t = IMPACT + 12.5 gives dt = 12.5, and partial
        // ticks keep the motion smooth between frames.
        float dt = t - OrbitalStrikeEntity.IMPACT;
        if (dt < 0 || dt > LIFE) {
            return;
        }
        // Size factor relative to a radius of 48, used only by embers and lightning. R = 96 gives
        // s = 2, doubling ember speed, gravity and bolt width.
        float s = R / 48f;
        pillar(ps, buf, dt, R);
        spikes(ps, buf, dt, R);
        domes(ps, buf, dt, R);
        dustWall(ps, buf, dt, R, cam);
        fireball(ps, buf, dt, R, cam);
        secondary(ps, buf, dt, R, cam);
        embers(ps, buf, dt, s, cam);
        lightning(ps, buf, dt, R, s);
        mushroom(ps, buf, dt, R, cam);
        magmaGlow(ps, buf, dt, R);
    }

    // --- pillar ---------------------------------------------------------------

    private static void pillar(PoseStack ps, MultiBufferSource buf, float dt, float R) {
        // k runs from 0 to 1 over 18 ticks. At dt = 9, k = 0.5, so alpha is 0.25 and r0 = 0.2R ×
        // 1.9 = 0.38R: the pillar widens as it fades quadratically.
        float k = dt / 18f;
        if (k >= 1f) {
            return;
        }
        float a = (1f - k) * (1f - k);
        float r0 = R * 0.2f * (1f + 1.8f * k);
        // white-hot core, hot body and shockwave-front shell around a long pillar
        FxDraw.cylinder(buf, ps, 0, 380, r0, 16, 1.0f, 0.97f, 0.85f, 0.95f * a, 0);
        FxDraw.cylinder(buf, ps, 0, 380, r0 * 1.9f, 16, 1.0f, 0.65f, 0.25f, 0.40f * a, 0);
        FxDraw.cylinder(buf, ps, 0, 380, r0 * 3.2f, 16, 1.0f, 0.35f, 0.10f, 0.16f * a, 0);
    }

    // --- glowing spikes outward -----------------------------------------------

    private static final int SPIKES = 30;
    /**
     * Per-spike tables filled by the static block. SP_ANG holds degrees spread evenly around the
     * axis, SP_TILT holds degrees, and SP_LEN holds a 0.7 to 1.5 length factor.
     */
    private static final float[] SP_ANG = new float[SPIKES];
    private static final float[] SP_TILT = new float[SPIKES];
    private static final float[] SP_LEN = new float[SPIKES];

    private static void spikes(PoseStack ps, MultiBufferSource buf, float dt, float R) {
        float k = dt / 22f;
        if (k >= 1f) {
            return;
        }
        float grow = FxDraw.easeOutCubic(Math.min(1f, dt / 6f));
        // The exponent 1.5 makes alpha fall faster than linearly. At k = 0.5, a ≈ 0.35.
        float a = (float) Math.pow(1f - k, 1.5);
        for (int i = 0; i < SPIKES; i++) {
            ps.m_85836_();
            ps.m_252880_(0, 1, 0); // spike base at +Y axis
            ps.m_252781_(Axis.f_252436_.m_252977_(SP_ANG[i]));
            ps.m_252781_(Axis.f_252403_.m_252977_(-(90f - SP_TILT[i])));
            // Full length runs from R × (1.6 + 2.4 × 0.7) = 3.28R up to R × (1.6 + 2.4 × 1.5) =
            // 5.2R, reached once grow hits 1 at dt = 6.
            float len = R * (1.6f + 2.4f * SP_LEN[i]) * grow;
            float w = R * 0.07f * (1f + 0.4f * SP_LEN[i]) * (1f - 0.5f * k);
            // Even spikes get a warm yellow core and odd spikes a cool blue-white one, so
            // neighbours alternate.
            boolean warm = (i % 2) == 0;
            FxDraw.taper(buf, ps, 0, len, w, 0.02f, 5,
                    warm ? 1f : 0.75f, warm ? 0.85f : 0.95f, warm ? 0.5f : 1f, 0.9f * a, 0);
            // soft outer glow of the spike
            FxDraw.taper(buf, ps, 0, len * 0.7f, w * 2.2f, 0.02f, 5, 1f, 0.5f, 0.15f, 0.18f * a, 0);
            ps.m_85849_();
        }
    }

    // --- expanding heat domes, shockwave, ground disc -------------------------

    private static void domes(PoseStack ps, MultiBufferSource buf, float dt, float R) {
        // white-hot dome
        if (dt < 34f) {
            float a = (float) Math.pow(1f - dt / 34f, 1.4);
            float rad = R * (0.30f + 3.4f * FxDraw.easeOutCubic(dt / 26f));
            // h = 0.85 squashes the dome vertically. It is drawn with 12 elevation bands and 44
            // segments around; the apex keeps a faint 0.05 × a alpha.
            dome(buf, ps, rad, 0.85f, 12, 44, 0.8f, 0.95f, 1f, 0.95f * a, 0.05f * a);
        }
        // orange fireball dome
        if (dt < 44f) {
            float a = 1f - dt / 44f;
            float rad = R * (0.20f + 2.3f * FxDraw.easeOutCubic(dt / 34f));
            dome(buf, ps, rad, 0.9f, 10, 40, 1f, 0.5f, 0.15f, 0.8f * a, 0.12f * a);
        }
        // lingering pale cap
        if (dt < 90f) {
            float a = 1f - dt / 90f;
            float rad = R * (0.5f + 6.5f * FxDraw.easeOutCubic(dt / 80f));
            dome(buf, ps, rad, 0.55f, 8, 48, 1f, 1f, 1f, 0.22f * a, 0f);
        }
        // shockwaves racing outward: rim ring on the ground plus an air ring
        float[][] col = {{1f, 1f, 1f}, {0.45f, 0.95f, 1f}, {1f, 0.65f, 0.25f}};
        // Three rings start 5 ticks apart (dt 0, 5, 10). Each lives while its own time d is
        // strictly between 0 and 70.
        for (int i = 0; i < 3; i++) {
            float d = dt - i * 5f;
            if (d <= 0 || d >= 70f) {
                continue;
            }
            // The outer reach grows with the ring index: 0.5R + 3.2R, 4.5R and 5.8R at full
            // easing. The ground disc and air ring share this radius but sit at different heights.
            float r = R * (0.5f + (3.2f + i * 1.3f) * FxDraw.easeOutCubic(d / 60f));
            float a = (float) Math.pow(1f - d / 70f, 1.3);
            FxDraw.flatDisc(buf, ps, RING, 0.5f + i * 0.2f, r, i * 33f,
                    col[i][0], col[i][1], col[i][2], 1.5f * a);
            FxDraw.ring(buf, ps, 0.7f, r, R * 0.05f, 96, col[i][0], col[i][1], col[i][2], 0.9f * a);
        }
    }

    /** Hemispherical dome about +Y: alpha aRim at the rim, blending toward aTop at the apex. */
    private static void dome(MultiBufferSource buf, PoseStack ps, float radius, float h, int lat,
                             int lon, float r, float g, float b, float aRim, float aTop) {
        // Skips tiny or nearly invisible domes, so a shrinking or faded dome emits no vertices.
        if (radius <= 0.1f || aRim <= 0.004f) {
            return;
        }
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.BEAM);
        Matrix4f m = ps.m_85850_().m_252922_();
        for (int i = 0; i < lat; i++) {
            // Elevation steps over a quarter turn, from the rim plane (band 0) to the apex (band
            // lat), split into lat bands.
            float e0 = i * (TAU / 4) / lat;
            float e1 = (i + 1) * (TAU / 4) / lat;
            float c0 = Mth.m_14089_(e0), c1 = Mth.m_14089_(e1);
            // Ring radius scales with c0 and c1, while height is scaled by h, giving a flattened
            // hemisphere of height radius × h.
            float y0 = Mth.m_14031_(e0) * radius * h, y1 = Mth.m_14031_(e1) * radius * h;
            // Worked case: halfway up the arc the ring-radius factor is 0.5, so its cube is 0.125
            // and alpha is aTop + 0.125 × (aRim − aTop), already close to the apex value.
            float a0 = aTop + (aRim - aTop) * c0 * c0 * c0; // rim alpha falls off toward the apex
            float a1 = aTop + (aRim - aTop) * c1 * c1 * c1;
            for (int j = 0; j < lon; j++) {
                float t0 = j * TAU / lon, t1 = (j + 1) * TAU / lon;
                float x00 = Mth.m_14089_(t0), z00 = Mth.m_14031_(t0);
                float x01 = Mth.m_14089_(t1), z01 = Mth.m_14031_(t1);
                // Each band segment emits four corners, two on the lower ring and two on the
                // upper, in one consistent winding order.
                vc.m_252986_(m, x00 * c0 * radius, y0, z00 * c0 * radius).m_85950_(r, g, b, a0).m_5752_();
                vc.m_252986_(m, x01 * c0 * radius, y0, z01 * c0 * radius).m_85950_(r, g, b, a0).m_5752_();
                vc.m_252986_(m, x01 * c1 * radius, y1, z01 * c1 * radius).m_85950_(r, g, b, a1).m_5752_();
                vc.m_252986_(m, x00 * c1 * radius, y1, z00 * c1 * radius).m_85950_(r, g, b, a1).m_5752_();
            }
        }
    }

    // --- spreading base-surge dust wall ---------------------------------------

    private static void dustWall(PoseStack ps, MultiBufferSource buf, float dt, float R, Quaternionf cam) {
        if (dt >= 100f) {
            return;
        }
        // The wall radius eases from 0.6R out to 3.8R over about 50 ticks.
        float rw = R * (0.6f + 3.2f * FxDraw.easeOutCubic(dt / 50f));
        // life starts dropping at dt = 20 and spans the next 80 ticks, matching the early return
        // at 100.
        float life = 1f - FxDraw.smooth((dt - 20f) / 80f);
        float hw = R * (0.35f + 0.35f * FxDraw.smooth(dt / 30f)) * life;
        FxDraw.taper(buf, ps, 0, hw, rw, rw * 1.1f, 56, 1f, 0.75f, 0.5f, 0.40f * life, 0);
        for (int i = 0; i < 26; i++) {
            // A fresh generator seeded from the index gives each puff the same draws every frame,
            // so puffs keep their place instead of jittering. The order of nextFloat calls fixes
            // which value goes where.
            Random rnd = new Random(i * 131L + 9L);
            // Each puff lands somewhere inside its own 1/26 slice of the circle, so the ring never
            // bunches up.
            float a = (i + rnd.nextFloat()) * TAU / 26f;
            float rr = rw * (0.93f + 0.12f * rnd.nextFloat());
            float size = R * (0.16f + 0.14f * rnd.nextFloat()) * (0.7f + 0.6f * FxDraw.smooth(dt / 25f));
            float al = 0.62f * FxDraw.smooth(dt / 4f) * life;
            float c = 0.5f + 0.2f * rnd.nextFloat();
            Vox.cloud(buf, ps, cam, CLOUD, Mth.m_14089_(a) * rr, size * 0.55f, Mth.m_14031_(a) * rr,
                    size, c, c * 0.84f, c * 0.66f, al, rnd.nextFloat() * 360f);
        }
        // expanding shock-dust ring near the surface
        if (dt < 46f) {
            // Bright shock-dust fades in over about 3 ticks and out linearly by dt = 46. Its
            // radius reaches 4.1R along an easing curve over 40 ticks.
            float al = 0.5f * (1f - dt / 46f) * FxDraw.smooth(dt / 3f);
            for (int i = 0; i < 26; i++) {
                Random rnd = new Random(i * 71L + 4L);
                float a = (i + rnd.nextFloat()) * TAU / 26f;
                float rr = R * (0.7f + 3.4f * FxDraw.easeOutCubic(dt / 40f));
                Vox.cloud(buf, ps, cam, CLOUD, Mth.m_14089_(a) * rr, R * (0.5f + 0.3f * rnd.nextFloat()),
                        Mth.m_14031_(a) * rr, R * 0.2f, 0.95f, 0.97f, 1f, al, rnd.nextFloat() * 360f);
            }
        }
    }

    // --- the rising fireball --------------------------------------------------

    private static void fireball(PoseStack ps, MultiBufferSource buf, float dt, float R, Quaternionf cam) {
        if (dt >= 80f) {
            return;
        }
        // The fireball holds full strength until dt = 16 and fades over the next 62 ticks, ending
        // before the cutoff at 80.
        float life = 1f - FxDraw.smooth((dt - 16f) / 62f);
        float grow = FxDraw.easeOutCubic(Math.min(1f, dt / 20f));
        float cool = FxDraw.smooth(dt / 50f);
        // The colour shifts toward deeper orange as cool rises over 50 ticks. The second white-hot
        // glow is scaled by 1 − cool, so it vanishes as the fireball cools.
        float cr = 1f, cg = Mth.m_14179_(cool, 0.95f, 0.32f), cb = Mth.m_14179_(cool, 0.72f, 0.06f);
        ps.m_85836_();
        // The centre rises from 0.2R to 1.1R over about 42 ticks.
        ps.m_252880_(0, R * 0.2f + R * 0.9f * FxDraw.smooth(dt / 42f), 0);
        ps.m_252781_(cam);
        FxDraw.billboard(buf, ps, GLOW, R * (0.7f + 1.8f * grow), cr, cg, cb, 1.7f * life);
        FxDraw.billboard(buf, ps, GLOW, R * (0.45f + 1.0f * grow), 1f, 1f, 0.9f, 1.5f * life * (1f - cool));
        // The two flares take opposite signs of dt and different rates, so they appear to
        // counter-rotate.
        FxDraw.billboard(buf, ps, FLARE, R * (1.3f + 1.6f * grow), 1f, 0.8f, 0.5f, 0.9f * life, dt * 3f);
        FxDraw.billboard(buf, ps, FLARE, R * (0.9f + 1.0f * grow), 1f, 0.95f, 0.8f, 0.7f * life, -dt * 4f + 30);
        ps.m_85849_();
        // surrounding fire clouds
        for (int i = 0; i < FIREBALLS; i++) {
            // Each cloud starts at its own F_DELAY (0 to 18 ticks) and drifts outward and upward
            // over 34 ticks. vis gates it in over 4 ticks and scales it by the overall life.
            float u = FxDraw.smooth((dt - F_DELAY[i]) / 34f);
            float vis = FxDraw.smooth((dt - F_DELAY[i]) / 4f) * life;
            if (vis <= 0.01f) {
                continue;
            }
            ps.m_85836_();
            ps.m_252880_(Mth.m_14089_(F_ANG[i]) * F_RAD[i] * R * u,
                    R * (0.15f + F_UP[i] * u * 1.3f),
                    Mth.m_14031_(F_ANG[i]) * F_RAD[i] * R * u);
            ps.m_252781_(cam);
            FxDraw.billboard(buf, ps, GLOW, R * F_SZ[i] * (0.5f + 0.8f * u), cr, cg * 0.9f, cb * 0.7f, 1.0f * vis);
            ps.m_85849_();
        }
    }

    // --- secondary explosions on the bulge ------------------------------------

    private static final float[] SEC_DT = {16f, 27f, 40f, 55f, 72f};
    /**
     * Filled by the static block: each secondary blast's angle around the axis and its distance
     * from it as a fraction of R.
     */
    private static final float[] SEC_ANG = new float[SEC_DT.length];
    private static final float[] SEC_RAD = new float[SEC_DT.length];

    private static void secondary(PoseStack ps, MultiBufferSource buf, float dt, float R, Quaternionf cam) {
        for (int i = 0; i < SEC_DT.length; i++) {
            // Each blast is active for 26 ticks after its start time. The last one, starting at
            // 72, ends at 98.
            float d = dt - SEC_DT[i];
            if (d < 0 || d >= 26f) {
                continue;
            }
            float x = Mth.m_14089_(SEC_ANG[i]) * SEC_RAD[i] * R, z = Mth.m_14031_(SEC_ANG[i]) * SEC_RAD[i] * R;
            float a = 1f - d / 26f;
            // Later blasts are larger: the index factor grows from 0.8 for the first to 1.2 for
            // the fifth.
            float sz = R * (0.30f + 0.9f * FxDraw.easeOutCubic(d / 10f)) * (0.8f + 0.1f * i);
            ps.m_85836_();
            ps.m_252880_(x, R * 0.15f + d * 0.6f, z); // rises over time
            ps.m_85836_();
            ps.m_252781_(cam);
            FxDraw.billboard(buf, ps, GLOW, sz, 1f, 0.8f, 0.4f, 1.6f * a * a);
            FxDraw.billboard(buf, ps, FLARE, sz * 1.6f, 1f, 0.95f, 0.8f, 1.0f * a * a, d * 9f + i * 40);
            ps.m_85849_();
            // small rising fireball + ground ring per secondary blast
            FxDraw.taper(buf, ps, -R * 0.1f, R * (0.6f + 1.4f * FxDraw.easeOutCubic(d / 12f)),
                    R * 0.1f * (1f + d * 0.05f), R * 0.02f, 10, 1f, 0.6f, 0.2f, 0.7f * a, 0);
            ps.m_85849_();
            // The ring lies on the ground under its blast.
            ps.m_85836_();
            // The ring is placed at ground height under the blast, not at the raised position used
            // above.
            ps.m_252880_(x, 0f, z);
            FxDraw.flatDisc(buf, ps, RING, 0.8f,
                    R * (0.2f + 0.9f * FxDraw.easeOutCubic(d / 18f)), 0f, 1f, 0.7f, 0.35f, 1.0f * a);
            ps.m_85849_();
        }
    }

    // --- sky embers (lava fountaining out and raining down) -------------------

    private static final int EMBERS = 64;
    /**
     * Per-ember launch tables filled by the static block, with speeds in blocks per tick before
     * scaling by s.
     */
    private static final float[] E_ANG = new float[EMBERS];
    private static final float[] E_VH = new float[EMBERS];   // horizontal speed
    private static final float[] E_VY = new float[EMBERS];   // initial upward speed
    private static final float[] E_SZ = new float[EMBERS];
    private static final float[] E_DELAY = new float[EMBERS];

    private static void embers(PoseStack ps, MultiBufferSource buf, float dt, float s, Quaternionf cam) {
        if (dt > 150f) {
            return;
        }
        // Speeds and gravity both scale with s. The flight time 2·vy/g therefore does not depend
        // on planet size; only the distances do.
        float g = 0.035f * s; // blocks/tick^2, scaled to planet size
        for (int i = 0; i < EMBERS; i++) {
            float d = dt - E_DELAY[i];
            if (d < 0) {
                continue;
            }
            float vh = E_VH[i] * s;
            float vy = E_VY[i] * s;
            // Worked case: E_VY = 1.0 gives landT = 2 / 0.035 ≈ 57 ticks and a peak about 14.3
            // blocks above the launch height. The table range 0.7 to 2.0 gives 40 to 114 ticks, so
            // with delays up to 6 every flash ends well before the cutoff at 150.
            float landT = 2f * vy / g; // ballistic time of flight
            float heat = 1f - FxDraw.smooth(d / 110f); // cools over time
            float cg = 0.35f + 0.5f * heat;
            float cb = 0.05f + 0.25f * heat * heat;
            // trail of sparks following the ember along its path
            for (int k = 0; k < 8; k++) {
                // Sample k sits 1.7 ticks further back along the same path. k = 0 is the head,
                // drawn brightest.
                float dd = d - k * 1.7f;
                if (dd < 0 || dd > landT) {
                    // Later samples only go further back in time, so stopping at the first one
                    // before launch is enough. Once the head passes landT, the whole trail
                    // disappears and the landing flash takes over.
                    break;
                }
                float x = Mth.m_14089_(E_ANG[i]) * vh * dd;
                float z = Mth.m_14031_(E_ANG[i]) * vh * dd;
                // Launch height is 2 blocks above the origin. The path returns to that height
                // exactly at landT.
                float y = 2f + vy * dd - 0.5f * g * dd * dd;
                float fade = 1f - k / 9f;
                ps.m_85836_();
                ps.m_252880_(x, y, z);
                ps.m_252781_(cam);
                FxDraw.billboard(buf, ps, GLOW, E_SZ[i] * 2.2f * s * fade, 1f, cg, cb,
                        (k == 0 ? 1.4f : 0.55f * fade) * Math.max(0.2f, heat));
                ps.m_85849_();
            }
            // a small dissipating flash where it lands
            if (d > landT) {
                // The landing flash grows and fades over 7 ticks at the landing point, 2 blocks
                // up.
                float f = (d - landT) / 7f;
                if (f < 1f) {
                    ps.m_85836_();
                    ps.m_252880_(Mth.m_14089_(E_ANG[i]) * vh * landT, 2f, Mth.m_14031_(E_ANG[i]) * vh * landT);
                    ps.m_252781_(cam);
                    FxDraw.billboard(buf, ps, GLOW, E_SZ[i] * 4f * s * (0.5f + f), 1f, 0.6f, 0.2f, 1.1f * (1f - f));
                    ps.m_85849_();
                }
            }
        }
    }

    // --- lightning storm ------------------------------------------------------

    private static void lightning(PoseStack ps, MultiBufferSource buf, float dt, float R, float s) {
        // flickering bolts between ticks 3 and 78, more of them early on
        if (dt < 3f || dt > 78f) {
            return;
        }
        // frame advances roughly every 1.8 ticks. Bolts are shown only in the first 62% of each
        // frame, which produces the flicker.
        float f = dt * 0.55f;
        int frame = (int) Math.floor(f);
        float flicker = f - frame;
        if (flicker > 0.62f) {
            return;
        }
        float fade = 1f - FxDraw.smooth((dt - 50f) / 28f);
        // Five bolts per visible frame before dt 30, three after.
        int n = dt < 30f ? 5 : 3;
        for (int i = 0; i < n; i++) {
            // Seeding from frame and index keeps a bolt's placement steady for the whole frame and
            // changes it when the frame advances.
            Random rnd = new Random(frame * 977L + i * 31L);
            float a = rnd.nextFloat() * TAU;
            float rr = R * (0.7f + 1.9f * rnd.nextFloat());
            float top = R * (3.2f + 1.2f * rnd.nextFloat());
            // The start point lies high up, within 0.8R of the axis. The end point is on a ring
            // 0.7R to 2.6R out, just above the ground.
            float sa = rnd.nextFloat() * TAU, sr = R * 0.8f * rnd.nextFloat();
            bolt(buf, ps, frame * 131L + i * 7L,
                    Mth.m_14089_(sa) * sr, top, Mth.m_14031_(sa) * sr, Mth.m_14089_(a) * rr, 0.5f, Mth.m_14031_(a) * rr,
                    0.55f * s, fade);
        }
    }

    /**
     * Draws a jagged bolt from (x0,y0,z0) to (x1,y1,z1) as 14 straight steps. Each step gets a
     * wide faint aura and a narrow bright core, with occasional downward forks. Everything comes
     * from the seed, so the same seed repeats the exact shape.
     */
    private static void bolt(MultiBufferSource buf, PoseStack ps, long seed, float x0, float y0, float z0,
                             float x1, float y1, float z1, float w, float alpha) {
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.BEAM);
        Matrix4f m = ps.m_85850_().m_252922_();
        Random rnd = new Random(seed);
        int n = 14;
        float px = x0, py = y0, pz = z0;
        // Sideways jitter grows with the drop per step but never goes below 2. A 100-block drop
        // gives 100 / 14 × 0.55 ≈ 3.9.
        float jit = Math.max(2f, (y0 - y1) / n * 0.55f);
        for (int s = 1; s <= n; s++) {
            float f = (float) s / n;
            // The final step gets no jitter, so the bolt always ends exactly on its target point.
            float nx = Mth.m_14179_(f, x0, x1) + (s < n ? (rnd.nextFloat() - 0.5f) * 2f * jit : 0);
            float ny = Mth.m_14179_(f, y0, y1);
            float nz = Mth.m_14179_(f, z0, z1) + (s < n ? (rnd.nextFloat() - 0.5f) * 2f * jit : 0);
            seg(vc, m, px, py, pz, nx, ny, nz, w * 3.2f, 0.45f, 0.65f, 1f, 0.28f * alpha); // outer aura
            seg(vc, m, px, py, pz, nx, ny, nz, w, 0.92f, 0.96f, 1f, 0.95f * alpha);        // core
            // Forks may start only from steps 3 to 11, each with a 30% chance. A fork takes four
            // segments, each dropping 0.9 × jit, and fades by k/5.
            if (s > 2 && s < n - 2 && rnd.nextFloat() < 0.3f) {
                // short forked branch
                float bx = nx, by = ny, bz = nz;
                float dx = (rnd.nextFloat() - 0.5f) * jit * 2.6f, dz = (rnd.nextFloat() - 0.5f) * jit * 2.6f;
                for (int k = 0; k < 4; k++) {
                    float ex = bx + dx + (rnd.nextFloat() - 0.5f) * jit;
                    float ey = by - jit * 0.9f;
                    float ez = bz + dz + (rnd.nextFloat() - 0.5f) * jit;
                    seg(vc, m, bx, by, bz, ex, ey, ez, w * 0.55f, 0.8f, 0.9f, 1f, 0.7f * alpha * (1f - k / 5f));
                    bx = ex;
                    by = ey;
                    bz = ez;
                }
            }
            px = nx; py = ny; pz = nz;
        }
    }

    /**
     * Emits two crossed quads for one segment, one widened along X and one along Z. This gives the
     * thin bolt visible width from different viewing directions; the widening never uses Y.
     */
    private static void seg(VertexConsumer vc, Matrix4f m, float ax, float ay, float az,
                            float bx, float by, float bz, float w, float r, float g, float b, float a) {
        vc.m_252986_(m, ax - w, ay, az).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, ax + w, ay, az).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, bx + w, by, bz).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, bx - w, by, bz).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, ax, ay, az - w).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, ax, ay, az + w).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, bx, by, bz + w).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, bx, by, bz - w).m_85950_(r, g, b, a).m_5752_();
    }

    // --- the mushroom cloud ---------------------------------------------------

    static float capHeight(float dt, float R) {
        // Uses the same rise as the mushroom stem height plus a fixed 0.5R, so it tracks the
        // stem's growth. The two formulas must change together.
        return R * 3.4f * FxDraw.easeOutCubic(Math.min(1f, dt / 80f)) + R * 0.5f;
    }

    private static void mushroom(PoseStack ps, MultiBufferSource buf, float dt, float R, Quaternionf cam) {
        if (dt < 6f) {
            return;
        }
        // vis fades in between dt 6 and 20 and fades out across the final 100 ticks of LIFE.
        float vis = FxDraw.smooth((dt - 6f) / 14f) * (1f - FxDraw.smooth((dt - 230f) / 100f));
        if (vis <= 0.01f) {
            return;
        }
        // The stem height reaches 3.4R at dt = 80 and holds there.
        float stemH = R * 3.4f * FxDraw.easeOutCubic(Math.min(1f, dt / 80f));
        float capR = R * (0.5f + 1.7f * FxDraw.smooth(dt / 95f));
        float minor = capR * 0.36f;
        // The cap's centre sits half a tube radius above the stem top. Its tube radius is 36% of
        // capR.
        float capY = stemH + minor * 0.5f;
        // Worked values: fire ≈ 0.37 at dt = 70 and ≈ 0.14 at dt = 140. It tints both the stem's
        // lower puffs and the cap's underside.
        float fire = (float) Math.exp(-dt / 70.0); // the cloud darkens as it cools
        float twist = dt * 0.012f;

        // the rising stem, twisting and flaring into the cap
        int stem = 18;
        for (int i = 0; i < stem; i++) {
            Random rnd = new Random(i * 313L + 5L);
            // u is each puff's fraction of stem height, sampled at band centres. Lower puffs
            // (small u) get more of the hot tint.
            float u = (i + 0.5f) / stem;
            float a = rnd.nextFloat() * TAU + twist * (1f + u);
            float rr = R * (0.12f + 0.10f * Mth.m_14031_(u * (float) Math.PI) + 0.12f * u * u) * (0.4f + rnd.nextFloat());
            float size = R * (0.26f + 0.12f * u + 0.05f * rnd.nextFloat());
            float hot = (1f - u) * fire;
            float c = 0.20f + 0.14f * u;
            Vox.cloud(buf, ps, cam, CLOUD, Mth.m_14089_(a) * rr, stemH * u + size * 0.3f, Mth.m_14031_(a) * rr,
                    size, c + hot * 0.75f, c + hot * 0.32f, c * 0.9f, 0.78f * vis, i * 29f);
        }
        // the cap: a large torus of rolling, folding clouds
        int ringsN = 6, perRing = 14;
        for (int m = 0; m < ringsN; m++) {
            // Six rings sit around the tube cross-section. Subtracting dt × 0.03 shifts them every
            // tick, so the cap appears to roll.
            float phi = m * TAU / ringsN - dt * 0.03f;
            float hr = capR + minor * Mth.m_14089_(phi);
            float ringY = capY + minor * 0.85f * Mth.m_14031_(phi);
            float top = 0.5f + 0.5f * Mth.m_14031_(phi);
            for (int j = 0; j < perRing; j++) {
                Random rnd = new Random(m * 1009L + j * 53L + 7L);
                float a = (j + rnd.nextFloat() * 0.8f) * TAU / perRing + twist * 0.6f;
                float size = minor * (0.85f + 0.35f * rnd.nextFloat());
                // hot is weighted by 1 − top, so rings with lower top values get most of the fire
                // tint, while those with higher values stay grey.
                float hot = (1f - top) * fire * 0.9f;
                float c = 0.20f + 0.30f * top;
                Vox.cloud(buf, ps, cam, CLOUD, Mth.m_14089_(a) * hr, ringY, Mth.m_14031_(a) * hr,
                        size, c + hot * 0.8f, c + hot * 0.34f, c * (0.9f + 0.1f * top), 0.70f * vis, rnd.nextFloat() * 360f);
            }
        }
        // inner clouds filling the cap
        for (int j = 0; j < 8; j++) {
            Random rnd = new Random(j * 421L + 17L);
            float a = rnd.nextFloat() * TAU + twist;
            float rr = capR * 0.55f * rnd.nextFloat();
            Vox.cloud(buf, ps, cam, CLOUD, Mth.m_14089_(a) * rr, capY + minor * (0.2f + 0.6f * rnd.nextFloat()),
                    Mth.m_14031_(a) * rr, minor * 1.1f, 0.38f, 0.36f, 0.36f, 0.6f * vis, j * 47f);
        }
        // glowing cores: in the cap and in the lower stem
        ps.m_85836_();
        // The cap core sits 0.6 tube radii below the cap centre and fades toward a 0.25 floor as
        // fire decays.
        ps.m_252880_(0, capY - minor * 0.6f, 0);
        ps.m_252781_(cam);
        FxDraw.billboard(buf, ps, GLOW, capR * 1.5f, 1f, 0.45f, 0.12f, (0.25f + 0.75f * fire) * vis);
        ps.m_85849_();
        ps.m_85836_();
        ps.m_252880_(0, stemH * 0.35f, 0);
        ps.m_252781_(cam);
        FxDraw.billboard(buf, ps, GLOW, R * 0.9f, 1f, 0.4f, 0.1f, (0.15f + 0.5f * fire) * vis);
        ps.m_85849_();
    }

    // --- the razed world -------------------------------------------------------

    private static void magmaGlow(PoseStack ps, MultiBufferSource buf, float dt, float R) {
        // Alpha decays over 140 ticks with a ±15% pulse at 0.4 rad per tick. At dt = 330 it is
        // still about 0.9 × 0.095 ≈ 0.085, so the crater glow lasts through all of LIFE.
        float a = 0.9f * (float) Math.exp(-dt / 140.0) * FxDraw.smooth(dt / 5f)
                * (1f + 0.15f * Mth.m_14031_(dt * 0.4f));
        if (a < 0.01f) {
            return;
        }
        // Both discs lie below the origin, the inner one deeper and brighter, with the wider,
        // dimmer one above it.
        FxDraw.flatDisc(buf, ps, GLOW, -R * 0.6f, R * 0.95f, 0f, 1f, 0.38f, 0.08f, a);
        FxDraw.flatDisc(buf, ps, GLOW, -R * 0.45f, R * 1.2f, 0f, 1f, 0.55f, 0.15f, a * 0.5f);
    }

    /**
     * Rising-fireball cloud tables filled by the static block. These array declarations must stay
     * above that block, which writes into them.
     */
    private static final int FIREBALLS = 16;
    private static final float[] F_ANG = new float[FIREBALLS];
    private static final float[] F_RAD = new float[FIREBALLS];
    private static final float[] F_UP = new float[FIREBALLS];
    private static final float[] F_SZ = new float[FIREBALLS];
    private static final float[] F_DELAY = new float[FIREBALLS];

    static {
        // One generator with a fixed seed fills every table in order: spikes, embers, fireballs,
        // then secondaries. Changing a count or the loop order shifts every value drawn after it.
        Random rnd = new Random(424242L);
        for (int i = 0; i < SPIKES; i++) {
            SP_ANG[i] = (i + rnd.nextFloat() * 0.6f) * 360f / SPIKES;
            // Every third spike tilts 55 to 85 degrees; the rest stay within 30 degrees.
            SP_TILT[i] = (i % 3 == 0) ? (55f + rnd.nextFloat() * 30f) : rnd.nextFloat() * 30f;
            SP_LEN[i] = 0.7f + rnd.nextFloat() * 0.8f;
        }
        for (int i = 0; i < EMBERS; i++) {
            E_ANG[i] = rnd.nextFloat() * TAU;
            E_VH[i] = 0.35f + rnd.nextFloat() * 1.15f;
            E_VY[i] = 0.7f + rnd.nextFloat() * 1.3f;
            E_SZ[i] = 0.7f + rnd.nextFloat() * 1.3f;
            // Embers launch within 6 ticks of impact, which staggers the fountain.
            E_DELAY[i] = rnd.nextFloat() * 6f;
        }
        for (int i = 0; i < FIREBALLS; i++) {
            F_ANG[i] = rnd.nextFloat() * TAU;
            F_RAD[i] = 0.25f + rnd.nextFloat() * 0.85f;
            F_UP[i] = 0.1f + rnd.nextFloat() * 1.2f;
            F_SZ[i] = 0.35f + rnd.nextFloat() * 0.5f;
            F_DELAY[i] = rnd.nextFloat() * 18f;
        }
        for (int i = 0; i < SEC_DT.length; i++) {
            SEC_ANG[i] = rnd.nextFloat() * TAU;
            SEC_RAD[i] = 0.35f + rnd.nextFloat() * 0.8f;
        }
    }
}
