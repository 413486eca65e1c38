/*
 * Draws the ground part of an orbital strike, timed by dt = t minus OrbitalStrikeEntity.IMPACT and
 * shown only while dt lies between 0.05 and 118. render first calls ensure, which builds one ring
 * layout of slabs per entity id and radius and samples the ground under them. Each frame then
 * derives every slab's lift, drift and rotation from dt alone, so no per-slab motion is stored
 * between frames. Shafts, islands and dust follow, all drawn from fixed Random seeds so each frame
 * replays the same scene. The static cache is shared by all strikes, so strikes with different ids
 * or radii rebuild it in turn.
 */
package com.norbenia.planetcannon.client.render;

import com.norbenia.planetcannon.PlanetCannonMod;
import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;

import org.joml.Quaternionf;

/**
 * Terrain uplift for the orbital strike: rings of ground slabs around the impact
 * bow up into a dome, break apart and fly off, while the outer slabs ripple as the
 * wave passes. Floating islands, glowing shafts from below and dust clouds are
 * drawn on top.
 */
final class EarthUplift {
    private EarthUplift() {
    }

    private static final float TAU = 6.2831855f;
    private static final ResourceLocation GRASS = PlanetCannonMod.id("textures/entity/vo_grass.png");
    private static final ResourceLocation DIRT = PlanetCannonMod.id("textures/entity/vo_dirt.png");
    private static final ResourceLocation ROCK = PlanetCannonMod.id("textures/entity/vo_rock.png");
    private static final ResourceLocation CLOUD = PlanetCannonMod.id("textures/entity/cloud.png");
    private static final ResourceLocation GLOW = PlanetCannonMod.id("textures/entity/glow.png");
    private static final ResourceLocation FLARE = PlanetCannonMod.id("textures/entity/flare.png");
    private static final ResourceLocation RING = PlanetCannonMod.id("textures/entity/ring.png");

    private static final float G = 0.034f;
    private static final float G_ISLAND = 0.011f;

    /**
     * One ground tile of the layout: x and z are its rest offset from the impact, r and ang its
     * ring radius and angle, w and d its tangential and radial size, gh its ground offset, and the
     * rnd fields five fixed values in [0, 1) that vary break time, launch speed, drift, spin and
     * tilt.
     */
    private static final class Slab {
        float x, z, r, ang, w, d, gh;
        float rndTime, rndRise, rndDrift, rndSpin, rndTilt;
    }

    /**
     * Layout cache: valid only for the entity whose m_19879_() equals cacheId and a radius within
     * 0.01 of cacheR; sampled records whether gh has been filled for the current layout.
     */
    private static Slab[] slabs;
    private static int cacheId = -1;
    private static float cacheR = -1;
    private static boolean sampled;

    /**
     * Shared count for the glowing shafts and the thrown islands, which each seed their own Random
     * per index.
     */
    private static final int ISLANDS = 22;

    /**
     * Rebuilds when the cache is empty, the id differs or R moved by 0.01 or more; otherwise it
     * only retries sampling. Sampling happens only while t is at most 1734.4, so a layout built
     * later keeps gh unsampled and render zeroes it.
     */
    private static void ensure(OrbitalStrikeEntity e, float R, float t) {
        if (slabs != null && cacheId == e.m_19879_() && Math.abs(cacheR - R) < 0.01f) {
            if (!sampled && t <= 1734.4f) {
                sample(e);
            }
            return;
        }
        cacheId = e.m_19879_();
        cacheR = R;
        sampled = false;
        // Ring width is R·1.45/12 but at least 3; for R = 24 that is 2.9, raised to 3, and rings =
        // ceil(34.8 / 3) = 12, so k runs 0..12 and the last ring sits at 36, past the dome edge at
        // 1.1·R = 26.4 and into the ripple belt.
        float ringW = Math.max(3.0f, R * 1.45f / 12.0f);
        int rings = (int) Math.ceil(R * 1.45f / ringW);
        ArrayList<Slab> list = new ArrayList<>();
        Random off = new Random(99L);
        for (int k = 0; k <= rings; k++) {
            float r = k * ringW;
            // Ring k holds about its circumference over the ring width, at least 5, and the centre
            // ring one slab; with ringW = 3, ring 1 gets round(6.28) = 6 and ring 5 gets
            // round(31.4) = 31.
            int n = (k == 0) ? 1 : Math.max(5, Math.round(TAU * r / ringW));
            float a0 = off.nextFloat() * TAU;
            for (int j = 0; j < n; j++) {
                // Seeded from k and j alone, so each slab's five random values are the same across
                // rebuilds.
                Random q = new Random(k * 7919L + j * 104729L + 17L);
                Slab s = new Slab();
                s.ang = a0 + j * TAU / n;
                s.r = r;
                s.x = Mth.m_14089_(s.ang) * r;
                s.z = Mth.m_14031_(s.ang) * r;
                s.d = ringW * 1.03f;
                // Outer slabs span their arc length and the ring depth, both padded by 3 % so
                // neighbours overlap; the centre slab is a square of side ringW.
                s.w = (k == 0) ? ringW : TAU * r / n * 1.03f;
                s.rndTime = q.nextFloat();
                s.rndRise = q.nextFloat();
                s.rndDrift = q.nextFloat();
                s.rndSpin = q.nextFloat();
                s.rndTilt = q.nextFloat();
                list.add(s);
            }
        }
        slabs = list.toArray(new Slab[0]);
        if (t <= 1734.4f) {
            sample(e);
        }
    }

    /**
     * Stores, per slab, the heightmap column height minus e.m_20186_(), clamped to ±9. sampled is
     * set first, so a failing read is not retried and every slab falls back to 0.
     */
    private static void sample(OrbitalStrikeEntity e) {
        sampled = true;
        try {
            for (Slab s : slabs) {
                int h = e.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        Mth.m_14107_(e.m_20185_() + s.x), Mth.m_14107_(e.m_20189_() + s.z));
                s.gh = Mth.m_14036_((float) (h - e.m_20186_()), -9.0f, 9.0f);
            }
        } catch (Exception ex) {
            for (Slab s : slabs) {
                s.gh = 0.0f;
            }
        }
    }

    /**
     * Draws the whole uplift for time t and effect radius R; cam is the rotation handed to
     * billboards and clouds. Slabs come first, then shafts, islands and dust, all reusing dt and
     * the crown height hd = R/2.
     */
    static void render(PoseStack ps, MultiBufferSource buf, float t, float R, Quaternionf cam, OrbitalStrikeEntity e) {
        float dt = t - OrbitalStrikeEntity.IMPACT;
        if (dt < 0.05f || dt > 118.0f) {
            return;
        }
        ensure(e, R, t);
        // Covers a layout built after the sampling cut-off: offsets become 0 and sampled is set so
        // this runs once per layout.
        if (!sampled) {
            for (Slab s : slabs) {
                s.gh = 0.0f;
            }
            sampled = true;
        }
        float fade = 1.0f - FxDraw.smooth((dt - 70.0f) / 40.0f);
        float hd = 0.5f * R; // dome crown height
        // Slab thickness scale: the same clamped ring width as ensure, times 0.9, so layer depths
        // follow ring spacing.
        float th = Math.max(3.0f, R * 1.45f / 12.0f) * 0.9f;
        for (Slab s : slabs) {
            float rho = s.r / R;
            float h; // height of the slab's base above its surface
            float tilt = 0, tumble = 0;
            float rr = s.r;
            float al = fade;
            if (rho < 1.1f) {
                // the ground bows up into a dome, then bursts and flies apart
                float shape = Math.max(0.0f, 1.21f - rho * rho) / 1.21f;
                float rise = FxDraw.smooth(dt / 24.0f);
                h = hd * (float) Math.pow(shape, 0.8) * rise;
                // slabs tilt outward as the dome rises
                tilt = (float) Math.atan(hd * 1.7f * Math.min(rho, 1.0f) / R) * rise;
                // Break-off time: rim slabs leave first, at dt 22 to 26, and the centre slab last,
                // at 38 to 42, with rndTime spreading each ring by up to 4.
                float tb = 22.0f + 16.0f * (1.0f - Math.min(rho, 1.0f)) + 4.0f * s.rndTime;
                float lt = dt - tb;
                if (lt > 0) {
                    float c = 1.0f - Math.min(rho, 1.0f);
                    float vy = (0.4f + 1.3f * (float) Math.pow(c, 1.5)) * (0.7f + 0.6f * s.rndRise);
                    float vh = (0.05f + 0.26f * Math.min(rho, 1.1f)) * (0.6f + 0.8f * s.rndDrift);
                    // Flight added on top of the dome height: vy runs from 0.28 at the rim to 2.21
                    // at the centre and is eased in over the first few units of lt, while
                    // 0.017·lt² pulls the slab back down, so centre slabs climb highest.
                    h += vy * lt * FxDraw.smooth(lt / 4.0f) - 0.017f * lt * lt;
                    rr = s.r + vh * lt;
                    tumble = lt * (s.rndSpin - 0.5f) * 0.07f;
                    tilt += lt * (s.rndTilt - 0.5f) * 0.04f;
                }
            } else {
                // the outer belt ripples up and settles as the wave passes
                float lt = dt - (rho - 1.1f) * 30.0f;
                // The wave reaches rho = 1.1 at dt 0 and moves out 1 unit of rho per 30 of dt;
                // each slab rises for one half-sine of length P after arrival and is skipped
                // outside that window.
                final float P = 30.0f;
                if (lt <= 0 || lt >= P) {
                    continue;
                }
                // Amplitude is 6.1 at rho = 1.1, falling linearly to 0.6 at rho 1.5 and beyond;
                // for rho = 1.3 it is 0.6 + 5.5·0.5 = 3.35, the wave arrives at dt 6 and peaks at
                // dt 21 with h = 3.35.
                float amp = 0.6f + 5.5f * Mth.m_14036_(1.0f - (rho - 1.1f) / 0.4f, 0.0f, 1.0f);
                float sn = (float) Math.sin(Math.PI * lt / P);
                h = amp * (float) Math.pow(sn, 1.3);
                // Tilt runs one full sine over P, leaning one way as the crest arrives and the
                // other as it passes, scaled by amp/6, plus a small random lean that vanishes with
                // sn.
                tilt = -0.32f * (amp / 6.0f) * (float) Math.sin(TAU * lt / P) + (s.rndTilt - 0.5f) * 0.12f * sn;
                tumble = (s.rndSpin - 0.5f) * 0.1f * sn;
            }
            // Skips flat outer slabs, slabs fallen more than 1.2·R below their start, and fully
            // faded frames.
            if ((h < 0.05f && rho >= 1.1f) || h < -R * 1.2f || al <= 0.01f) {
                continue;
            }

            float px = Mth.m_14089_(s.ang) * rr;
            float pz = Mth.m_14031_(s.ang) * rr;
            // The grass top, at local y 0, ends 0.06 above gh + h.
            float y = s.gh + h + 0.06f;

            // scorch: slabs nearer the centre darken as the blast goes on
            float scorch = (1.0f - Math.min(rho, 1.0f)) * FxDraw.smooth(dt / 14.0f);
            // At full scorch the centre slab's tint becomes 0.62, 0.50, 0.45; slabs at rho of 1 or
            // more are never darkened.
            float tr = 1.0f - 0.38f * scorch;
            float tg = 1.0f - 0.50f * scorch;
            float tbl = 1.0f - 0.55f * scorch;

            ps.m_85836_();
            ps.m_252880_(px, y, pz);
            // Rotations apply in order: face the slab along its ring angle, then tilt, then
            // tumble; reordering them changes which way slabs lean.
            ps.m_252781_(Axis.f_252436_.m_252961_(-s.ang));
            ps.m_252781_(Axis.f_252403_.m_252961_(-tilt));
            if (tumble != 0) {
                ps.m_252781_(Axis.f_252529_.m_252961_(tumble));
            }
            float hw = s.w * 0.5f, hdp = s.d * 0.5f;
            // Layer depths: grass to 0.16·th, dirt to 0.62·th, then two narrowing rock tiers whose
            // combined depth low runs from 0.9·th to nearly 2.4·th per slab.
            float top = th * 0.16f, mid = th * 0.62f, low = th * (0.9f + 1.5f * s.rndTime);
            // grass cap over dirt and a tapering rock underside
            Vox.box(buf, ps, GRASS, 2.0f, -hdp, -top, -hw, hdp, 0.0f, hw, tr, tg, tbl, al);
            Vox.box(buf, ps, DIRT, 2.0f, -hdp * 0.97f, -mid, -hw * 0.97f, hdp * 0.97f, -top, hw * 0.97f, tr, tg, tbl, al);
            Vox.box(buf, ps, ROCK, 2.0f, -hdp * 0.82f, -mid - low * 0.6f, -hw * 0.82f, hdp * 0.82f, -mid, hw * 0.82f, tr * 0.9f, tg * 0.9f, tbl * 0.9f, al);
            Vox.box(buf, ps, ROCK, 1.5f, -hdp * 0.45f, -mid - low, -hw * 0.45f, hdp * 0.45f, -mid - low * 0.6f, hw * 0.45f, tr * 0.8f, tg * 0.8f, tbl * 0.8f, al);
            ps.m_85849_();
        }

        // ── light from below: glowing shafts under the dome
        float domeTop = hd * FxDraw.smooth(dt / 24.0f);
        lightFromBelow(ps, buf, dt, R, cam, domeTop);

        // ── floating islands: voxel chunks thrown up from the dome
        islands(ps, buf, dt, R, hd, fade);

        // ── settling dust + the shockwave ring against the ground
        dust(ps, buf, dt, R, cam, domeTop);
    }

    private static void lightFromBelow(PoseStack ps, MultiBufferSource buf, float dt, float R, Quaternionf cam, float domeTop) {
        // Shafts are the product of a fade-in after dt 3 and a fade-out after dt 52; nothing is
        // drawn while it is 0.01 or less.
        float on = FxDraw.smooth((dt - 3.0f) / 14.0f) * (1.0f - FxDraw.smooth((dt - 52.0f) / 34.0f));
        if (on <= 0.01f) {
            return;
        }
        for (int i = 0; i < ISLANDS; i++) {
            // Each shaft gets a fixed spot 8 % to 88 % of R from the centre; the order of the
            // nextFloat calls fixes which value each draw feeds, so adding a draw moves every
            // shaft.
            Random q = new Random(i * 31L + 5L);
            float a = q.nextFloat() * TAU;
            float rr = R * (0.08f + 0.80f * q.nextFloat());
            float flick = 0.7f + 0.3f * Mth.m_14031_(dt * (0.5f + q.nextFloat()) + i);
            float shape = Math.max(0.0f, 1.21f - rr / R * (rr / R)) / 1.21f;
            // The shaft top follows the dome surface at its radius with the slabs' shape curve,
            // plus 7 and up to 20 more that grow in after dt 10; shafts start 4 below the origin,
            // hence the extra 4 in length.
            float top = domeTop * (float) Math.pow(shape, 0.8) + 7f + q.nextFloat() * 20f * FxDraw.smooth((dt - 10f) / 14f);
            ps.m_85836_();
            ps.m_252880_(Mth.m_14089_(a) * rr, -4.0f, Mth.m_14031_(a) * rr);
            // A narrow core of radius 0.5 to 1.4 at alpha 0.5 inside a wider, fainter sheath of
            // radius 1.8 to 3.6 at alpha 0.14.
            FxDraw.cylinder(buf, ps, 0, top + 4f, 0.5f + 0.9f * q.nextFloat(), 8, 1.0f, 0.62f, 0.20f, 0.50f * on * flick, 0f);
            FxDraw.cylinder(buf, ps, 0, top + 4f, 1.8f + 1.8f * q.nextFloat(), 8, 1.0f, 0.35f, 0.10f, 0.14f * on * flick, 0f);
            ps.m_85849_();
        }
        ps.m_85836_();
        ps.m_252880_(0f, domeTop * 0.5f + 1.0f, 0f);
        ps.m_252781_(cam);
        FxDraw.billboard(buf, ps, GLOW, R * 0.95f, 1.0f, 0.45f, 0.12f, 0.42f * on);
        FxDraw.billboard(buf, ps, GLOW, R * 0.40f, 1.0f, 0.80f, 0.40f, 0.35f * on);
        ps.m_85849_();
    }

    /**
     * Each island has its own seeded generator, so skipping one never shifts another's random
     * values.
     */
    private static void islands(PoseStack ps, MultiBufferSource buf, float dt, float R, float hd, float fade) {
        for (int i = 0; i < ISLANDS; i++) {
            Random q = new Random(i * 15485863L + 41L);
            boolean giant = i < 3;
            // The first three are giants; W is a half-width from 0.225·R to 0.35·R for giants and
            // 0.05·R to 0.16·R otherwise, never under 3, so for R = 24 a small island spans 3 to
            // 3.84.
            float W = giant ? R * (0.45f + 0.25f * q.nextFloat()) : R * (0.10f + 0.22f * q.nextFloat());
            W *= 0.5f;
            W = Math.max(W, 3.0f);
            float tb = 22.0f + 12.0f * q.nextFloat();
            float lt = dt - tb;
            if (lt <= 0) {
                continue;
            }
            float ang = q.nextFloat() * TAU;
            float rho = giant ? 0.05f + 0.35f * q.nextFloat() : 0.1f + 0.7f * q.nextFloat();
            float vy = giant ? 0.6f : 0.45f + 0.65f * q.nextFloat();
            float vh = (0.04f + 0.12f * q.nextFloat()) * (giant ? 0.5f : 1.0f);
            float shape = Math.max(0.0f, 1.21f - rho * rho) / 1.21f;
            float base = hd * (float) Math.pow(shape, 0.8) - W * 0.1f;
            // Islands fall far slower than slabs (0.0055 against 0.017); a giant with vy 0.6 peaks
            // near lt 54.5, about 16.4 above its base, and is dropped once below −R.
            float y = base + vy * lt - 0.0055f * lt * lt;
            if (y < -R) {
                continue;
            }
            float r = rho * R + vh * lt;
            float al = fade * FxDraw.smooth(lt / 5.0f);
            if (al <= 0.01f) {
                continue;
            }
            float spinY = (q.nextFloat() - 0.5f) * 0.012f * lt;
            float tx = (q.nextFloat() - 0.5f) * 0.5f;
            float tz = (q.nextFloat() - 0.5f) * 0.5f;
            float bob = giant ? 0.0f : Mth.m_14031_(lt * 0.06f + i) * 0.04f;
            ps.m_85836_();
            ps.m_252880_(Mth.m_14089_(ang) * r, y, Mth.m_14031_(ang) * r);
            ps.m_252781_(Axis.f_252436_.m_252961_(q.nextFloat() * TAU + spinY));
            // tx and tz are fixed leans that ease from 40 % to full strength as lt grows toward
            // 30.
            ps.m_252781_(Axis.f_252529_.m_252961_(tx * (0.4f + 0.6f * FxDraw.smooth(lt / 30.0f)) + bob));
            ps.m_252781_(Axis.f_252403_.m_252961_(tz * (0.4f + 0.6f * FxDraw.smooth(lt / 30.0f))));

            float s = 0.62f + 0.1f * Mth.m_14031_(i);
            // voxel island: grass cap, dirt rim, stone shoulders, a rock taper
            Vox.box(buf, ps, GRASS, 2.0f, -W, -0.12f * W, -W * 0.9f, W, 0f, W * 0.9f, 1, 1, 1, al);
            Vox.box(buf, ps, DIRT, 2.0f, -W * 0.93f, -0.42f * W, -W * 0.83f, W * 0.93f, -0.12f * W, W * 0.83f, 0.95f * 1f, 0.92f * 1f, 0.90f * 1f, al);
            Vox.box(buf, ps, ROCK, 2.0f, -W * 0.70f, -0.70f * W, -W * 0.62f, W * 0.70f, -0.42f * W, W * 0.62f, 0.85f, 0.82f, 0.82f, al);
            Vox.box(buf, ps, ROCK, 2.0f, -W * 0.40f, -1.02f * W, -W * 0.36f, W * 0.40f, -0.70f * W, W * 0.36f, 0.75f, 0.72f, 0.74f, al);
            Vox.box(buf, ps, ROCK, 1.5f, -W * 0.16f, -1.30f * W, -W * 0.15f, W * 0.16f, -1.02f * W, W * 0.15f, 0.66f, 0.64f, 0.68f, al);
            if (giant) {
                // Giants carry three cubes 120° apart, circling slowly at 1.25 to 1.45·W, each
                // lower and spinning faster than the last; the middle one uses dirt.
                for (int k = 0; k < 3; k++) {
                    float oa = lt * 0.01f + k * TAU / 3f;
                    float od = W * (1.25f + 0.1f * k);
                    ps.m_85836_();
                    ps.m_252880_(Mth.m_14089_(oa) * od, -W * (0.3f + 0.25f * k) + Mth.m_14031_(lt * 0.03f + k) * 0.8f, Mth.m_14031_(oa) * od);
                    ps.m_252781_(Axis.f_252436_.m_252961_(lt * 0.02f * (k + 1)));
                    Vox.box(buf, ps, k == 1 ? DIRT : ROCK, 1.5f, -W * 0.1f, -W * 0.1f, -W * 0.1f, W * 0.1f, W * 0.1f, W * 0.1f, s, s, s, al);
                    ps.m_85849_();
                }
            }
            ps.m_85849_();
        }
    }

    private static void dust(PoseStack ps, MultiBufferSource buf, float dt, float R, Quaternionf cam, float domeTop) {
        float rise = FxDraw.smooth(dt / 30.0f);
        // rise grows the dust rings and puffs; out fades every cloud after dt 40.
        float out = 1.0f - FxDraw.smooth((dt - 40.0f) / 55.0f);
        // a dust wall flying out across the ground — two slow, nested waves
        for (int ring = 0; ring < 2; ring++) {
            int n = 30;
            for (int i = 0; i < n; i++) {
                Random q = new Random(i * 977L + ring * 53L + 3L);
                float a = (i + q.nextFloat()) * TAU / n;
                // With rise at 1, ring 0 reaches about 1.35·R and ring 1 about 1.7·R, each cloud
                // jittered by ±8 %; ring 1's clouds are also 1.5× larger, 5 higher, paler and 60 %
                // as opaque.
                float rf = R * (0.5f + (0.85f + 0.35f * ring) * rise) * (0.92f + 0.16f * q.nextFloat());
                float size = (5.0f + 9.0f * rise) * (0.7f + 0.6f * q.nextFloat()) * (1.0f + 0.5f * ring);
                float al = 0.5f * FxDraw.smooth(dt / 5.0f) * out * (ring == 0 ? 1.0f : 0.6f);
                float h = (1.5f + size * 0.4f + ring * 5.0f) * (0.6f + 0.4f * rise);
                float c = ring == 0 ? 0.55f : 0.72f;
                Vox.cloud(buf, ps, cam, CLOUD, Mth.m_14089_(a) * rf, h, Mth.m_14031_(a) * rf, size, c, c * .82f, c * .64f, al, q.nextFloat() * 360f);
            }
        }
        // a dark dust column rising above the dome
        for (int i = 0; i < 12; i++) {
            Random q = new Random(i * 2111L + 9L);
            float u = (i + 0.5f) / 12.0f;
            // Puffs sit at fractions u from 1/24 to 23/24, climbing up to 55 above the dome top;
            // higher puffs orbit faster and fade in later by u·12, so the column builds from the
            // bottom up.
            float height = domeTop + u * 55f * FxDraw.smooth(dt / 36.0f);
            float a = q.nextFloat() * TAU + dt * 0.012f * (1 + u);
            float rr = (1f + 5f * u) * (0.5f + q.nextFloat());
            float size = 8f + 14f * u;
            float al = 0.6f * FxDraw.smooth((dt - 8f - u * 12f) / 8f) * out;
            float c = 0.28f + 0.18f * u;
            Vox.cloud(buf, ps, cam, CLOUD, Mth.m_14089_(a) * rr, height, Mth.m_14031_(a) * rr, size, c, c * .9f, c * .82f, al, i * 31f);
        }
        // expanding shockwave ring on the ground
        float sw = FxDraw.smooth(dt / 26.0f);
        float ia = (1.0f - FxDraw.smooth(dt / 36.0f)) * 0.8f;
        if (ia > 0.01f) {
            // The ground ring grows from 0.4·R to 1.55·R and fades on its own timer, skipped once
            // its alpha is 0.01 or less.
            FxDraw.flatDisc(buf, ps, RING, 0.5f, R * (0.4f + 1.15f * sw), 0.0f, 1.0f, 0.75f, 0.45f, ia);
        }
    }

}
