/*
 * Draws a timed stage of scenery for the orbital strike: a storm dome with orbiting clouds,
 * lightning and mist, columns rising from the ground, floating islands carrying temples, ruins or
 * obelisks, tumbling cubes, altar flames and god rays. Layouts are fixed tables filled once from
 * seeded randoms, so each frame rebuilds the same scene and only time t moves it. render() must
 * store the buffers, stack, root inverse, tone and an empty flame list before any builder runs,
 * because bx() and fire() read that shared state instead of taking parameters. Flames are gathered
 * while islands and columns are built, then drawn after all boxes in the same frame.
 */
package com.norbenia.planetcannon.client.render;

import com.norbenia.planetcannon.PlanetCannonMod;
import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Olympus stage: a storm-sky dome with clouds and lightning, rising ground columns, floating
 * islands carrying temples, ruins and obelisks, orbiting stone cubes and altar flames.
 */
final class Olympus {
    /**
     * Holds only static state and methods, so no instance is made.
     */
    private Olympus() {
    }

    /**
     * Builds a path under textures/entity with a .png suffix, so "glow" becomes
     * "textures/entity/glow.png" before PlanetCannonMod.id wraps it.
     */
    private static ResourceLocation tex(String name) {
        return PlanetCannonMod.id("textures/entity/" + name + ".png");
    }

    private static final ResourceLocation MARBLE = tex("vo_marble");
    private static final ResourceLocation COLUMN = tex("vo_column");
    private static final ResourceLocation STONE = tex("vo_stone");
    private static final ResourceLocation GRASS = tex("vo_grass");
    private static final ResourceLocation DIRT = tex("vo_dirt");
    private static final ResourceLocation ROCK = tex("vo_rock");
    private static final ResourceLocation GOLD = tex("vz_gold");
    private static final ResourceLocation CLOUD = tex("storm_cloud");
    private static final ResourceLocation STORM_SKY = tex("storm_sky");
    private static final ResourceLocation GLOW = tex("glow");
    private static final ResourceLocation FLARE = tex("flare");
    private static final ResourceLocation GOD_RAYS = tex("god_rays");

    /**
     * IN is the stage's first tick. OUT_GROUND comes 38 ticks before OUT_SKY, so the ground
     * columns and mist start fading before the islands, cubes and sky.
     */
    static final int IN = OrbitalStrikeEntity.ALIGN_END;
    private static final int OUT_GROUND = 1736;
    private static final int OUT_SKY = 1774;

    /** Lightning flash: each 3-tick bucket has a 20% chance of a flash that fades over the bucket. */
    static float flash(float t) {
        // The seed depends only on the 3-tick bucket, so every frame in a bucket gets the same
        // result. For t = 7.5 the bucket is 2 and the seed is 2 * 977 + 13 = 1967. If the first
        // roll is 0.2 or more, the result is 0; otherwise the strength is 0.6 to 1.0.
        Random r = new Random(((long) (t / 3.0F) * 977L) + 13L);
        float f = r.nextFloat() < 0.2F ? 0.6F + r.nextFloat() * 0.4F : 0.0F;
        // The fraction through the bucket scales the flash down. At t = 7.5 that fraction is 0.5,
        // so the flash is halved.
        return f * (1.0F - ((t / 3.0F) % 1.0F));
    }

    /** Presence for the whole Olympus stage. */
    static float presence(float t) {
        // Fades in over 30 ticks from IN and fades out over 50 ticks from OUT_SKY.
        return FxDraw.smooth((t - IN) / 30.0F) * (1.0F - FxDraw.smooth((t - OUT_SKY) / 50.0F));
    }

    /** Growth envelope: eases in with overshoot after the delay, fades out again from {@code out}. */
    private static float grow(float t, float delay, int out) {
        // The ease-in input reaches 1 thirty-four ticks after IN + delay. The fade start is pushed
        // back by 0.3 of the delay, so pieces that appear later also leave later.
        float g = FxDraw.easeOutBack((t - IN - delay) / 34.0F)
                * (1.0F - FxDraw.smooth((t - out - delay * 0.3F) / 34.0F));
        // The clamp keeps the result non-negative, so heights and scales built from it never flip
        // sign.
        return Math.max(0.0F, g);
    }

    /**
     * off is an angle added to yaw, dist and y place the island, r is its half-width, kind picks
     * the structure on top, and seed sets both its bob phase and its random layout.
     */
    private static final class Isle {
        float off, dist, y, r;
        float delay;
        int kind;
        long seed;
    }

    private static final List<Isle> ISLES = new ArrayList<>();
    /** azim, R, height, variant, broken, delay */
    private static final float[][] GROUND_COLS = new float[16][];
    /** azim, dist, y, size, phase, texture(0 rock,1 marble,2 dirt) */
    private static final float[][] CUBES = new float[44][];
    /** azim, dist, y, size, spin */
    private static final float[][] MIST = new float[34][];
    /** azim, dist, y, size, phase */
    private static final float[][] HIGH_CLOUDS = new float[26][];

    static {
        // Seven islands sit at radius 90 to 115 and four larger ones at 190 to 225. Their delays
        // stagger how they appear.
        ISLES.add(isle(0.95F, 95.0F, 34.0F, 19.0F, 0, 4.0F, 11L));
        ISLES.add(isle(-0.95F, 100.0F, 26.0F, 20.0F, 1, 8.0F, 12L));
        ISLES.add(isle(1.75F, 90.0F, 44.0F, 17.0F, 2, 12.0F, 13L));
        ISLES.add(isle(-1.75F, 92.0F, 38.0F, 18.0F, 0, 16.0F, 14L));
        ISLES.add(isle(2.65F, 100.0F, 30.0F, 19.0F, 1, 20.0F, 15L));
        ISLES.add(isle(-2.6F, 105.0F, 48.0F, 16.0F, 2, 24.0F, 16L));
        ISLES.add(isle(3.14F, 115.0F, 36.0F, 22.0F, 0, 28.0F, 17L));
        ISLES.add(isle(0.6F, 215.0F, 60.0F, 38.0F, 0, 10.0F, 18L));
        ISLES.add(isle(-0.62F, 225.0F, 52.0F, 40.0F, 1, 14.0F, 19L));
        ISLES.add(isle(1.35F, 190.0F, 80.0F, 28.0F, 2, 18.0F, 20L));
        ISLES.add(isle(-1.4F, 195.0F, 74.0F, 30.0F, 0, 22.0F, 21L));
        // One generator seeded 77 fills all four tables in turn. Changing the order or the size of
        // any table changes every table filled after it.
        Random r = new Random(77L);
        for (int i = 0; i < GROUND_COLS.length; i++) {
            // The 16 columns are spaced by 2π/16, about 0.39 rad, plus up to 0.25 rad of jitter.
            // Every fourth column (0, 4, 8, 12) is broken, and delays step by 1.7 up to 25.5
            // ticks.
            float a = i * (6.2832F / GROUND_COLS.length) + r.nextFloat() * 0.25F;
            GROUND_COLS[i] = new float[]{a, 40.0F + r.nextFloat() * 26.0F, 13.0F + r.nextFloat() * 14.0F,
                    r.nextFloat(), i % 4 == 0 ? 1 : 0, i * 1.7F};
        }
        for (int i = 0; i < CUBES.length; i++) {
            // The texture index cycles rock, marble, dirt through i % 3. The phase is also reused
            // as a growth delay in render().
            CUBES[i] = new float[]{r.nextFloat() * 6.2832F, 24.0F + r.nextFloat() * 100.0F,
                    8.0F + r.nextFloat() * 78.0F, 1.0F + r.nextFloat() * 2.6F, r.nextFloat() * 6.28F, i % 3};
        }
        for (int i = 0; i < MIST.length; i++) {
            MIST[i] = new float[]{r.nextFloat() * 6.2832F, 34.0F + r.nextFloat() * 90.0F,
                    1.0F + r.nextFloat() * 14.0F, 22.0F + r.nextFloat() * 26.0F, r.nextFloat() * 360.0F};
        }
        for (int i = 0; i < HIGH_CLOUDS.length; i++) {
            HIGH_CLOUDS[i] = new float[]{r.nextFloat() * 6.2832F, 130.0F + r.nextFloat() * 130.0F,
                    80.0F + r.nextFloat() * 130.0F, 90.0F + r.nextFloat() * 90.0F, r.nextFloat() * 360.0F};
        }
    }

    private static Isle isle(float off, float dist, float y, float r, int kind, float delay, long seed) {
        Isle i = new Isle();
        i.off = off;
        i.dist = dist;
        i.y = y;
        i.r = r;
        i.kind = kind;
        i.delay = delay;
        i.seed = seed;
        return i;
    }

    static void render(MultiBufferSource buffers, PoseStack stack, float t, Quaternionf camRotation,
                       Vec3 camPos, float yaw) {
        // Outside this window the method returns before touching shared state. 1864 lies past
        // OUT_SKY + 50, where presence finishes its fade.
        if (t < IN || t > 1864.0F) return;
        currentBuffers = buffers;
        currentStack = stack;
        // The inverse is captured before any piece is built, so fire() can record flame positions
        // relative to this entry pose.
        ROOT_INVERSE.set(stack.m_85850_().m_252922_()).invert();

        float p = presence(t);
        if (p <= 0.003F) return;
        float flash = flash(t);
        // A flash adds up to 0.2 to the box tone, which reaches 1.0 at full flash.
        TONE = 0.8F + flash * 0.2F;
        // Cleared each frame so flames from earlier frames do not build up.
        FIRES.clear();

        // ── Backdrop: storm dome + drifting clouds + lightning ──
        stack.m_85836_();
        stack.m_85837_(camPos.f_82479_, camPos.f_82480_, camPos.f_82481_);
        float dome = (0.75F + flash * 0.25F);
        Vox.dome(buffers, stack, STORM_SKY, 300.0F, p * 0.97F, dome, dome, dome * 1.05F);
        stack.m_85849_();
        for (int i = 0; i < HIGH_CLOUDS.length; i++) {
            float[] c = HIGH_CLOUDS[i];
            // Each high cloud orbits the origin. Its speed multiplier is 1.0, 1.4 or 1.8, chosen
            // by i % 3, so the layer shears slowly. The blue channel is raised for a cold storm
            // tint.
            float a = c[0] + t * 0.0012F * (1.0F + (i % 3) * 0.4F);
            float o = 0.62F + flash * 0.38F;
            Vox.cloud(buffers, stack, camRotation, CLOUD, Math.cos(a) * c[1], c[2], Math.sin(a) * c[1],
                    c[3], o * 0.9F, o * 0.93F, o * 1.08F, p * 0.85F, c[4] + t * 0.05F);
        }
        // forks branching down out of the sky
        Random lr = new Random(((long) (t / 2.0F) * 41L) + 5L);
        // The seed changes every 2 ticks, so each bolt keeps its shape for two ticks. Each of the
        // four slots shows with chance 0.55. A bolt top sits 110 to 240 out and 150 to 210 up,
        // then drops 70 to 160 with up to 20 sideways. lr is passed on, so the bolt's own draws
        // continue this sequence.
        for (int i = 0; i < 4; i++) {
            if (lr.nextFloat() > 0.55F) continue;
            float a = lr.nextFloat() * 6.2832F;
            float d = 110.0F + lr.nextFloat() * 130.0F;
            Vec3 top = new Vec3(Math.cos(a) * d, 150.0F + lr.nextFloat() * 60.0F, Math.sin(a) * d);
            Vec3 bot = top.m_82520_((lr.nextFloat() - 0.5F) * 40.0F,
                    -(70.0F + lr.nextFloat() * 90.0F), (lr.nextFloat() - 0.5F) * 40.0F);
            Vox.bolt(buffers, stack, top, bot, 9, 7.0F, 0.9F, 0.65F, 0.8F, 1.0F, p * 0.9F, lr);
        }
        // low drifting mist, thinning as the ground columns go
        for (int i = 0; i < MIST.length; i++) {
            float[] m = MIST[i];
            // Mist orbits at a third of the high clouds' base rate. Its opacity is cut by half of
            // the smoothed ground fade, so it thins with the columns.
            float a = m[0] + t * 0.0008F;
            Vox.cloud(buffers, stack, camRotation, CLOUD, Math.cos(a) * m[1], m[2], Math.sin(a) * m[1],
                    m[3], 0.88F * TONE, 0.9F * TONE, 1.0F * TONE,
                    p * 0.62F * (1.0F - FxDraw.smooth((t - OUT_GROUND) / 34.0F) * 0.5F), m[4]);
        }

        // ── Ground columns, rising ──
        for (float[] c : GROUND_COLS) {
            // Columns use OUT_GROUND, so they leave before the sky pieces.
            float g = grow(t, c[5], OUT_GROUND);
            if (g <= 0.02F) continue;
            // yaw turns the whole ring of columns.
            float a = c[0] + yaw;
            // Height grows with g. groundColumn draws nothing below height 2, so columns pop in
            // once they are tall enough.
            float h = c[2] * g;
            stack.m_85836_();
            stack.m_85837_(Math.cos(a) * c[1], -1.0, Math.sin(a) * c[1]);
            // g is passed as the flame-size factor because no scale is applied to this pose.
            groundColumn(h, c[3], c[4] > 0.5F, g);
            stack.m_85849_();
        }

        // ── Floating islands ──
        for (Isle is : ISLES) {
            float g = grow(t, is.delay, OUT_SKY);
            if (g <= 0.02F) continue;
            float a = yaw + is.off;
            // A sine bob of amplitude 1.6 uses the seed as its phase, so islands do not bob in
            // step.
            float bob = Mth.m_14031_(t * 0.03F + is.seed) * 1.6F;
            stack.m_85836_();
            // At g = 0 an island sits 70 below its height and rises to is.y as g reaches 1.
            stack.m_85837_(Math.cos(a) * is.dist, is.y + bob - (1.0F - g) * 70.0F, Math.sin(a) * is.dist);
            stack.m_252781_(Axis.f_252436_.m_252961_((float) Math.atan2(-Math.cos(a), -Math.sin(a))));
            // Scaling by g grows the whole island. fire() reads this scale from the pose, so the
            // flames shrink with it.
            stack.m_85841_(g, g, g);
            island(is);
            stack.m_85849_();
        }
        // tumbling debris cubes orbiting above
        for (float[] c : CUBES) {
            // The delay is 6 plus three times the phase, giving 6 to about 24.8 ticks.
            float g = grow(t, 6.0F + c[4] * 3.0F, OUT_SKY);
            if (g <= 0.02F) continue;
            float a = c[0] + t * 0.004F;
            float y = c[2] + Mth.m_14031_(t * 0.04F + c[4]) * 2.2F;
            stack.m_85836_();
            stack.m_85837_(Math.cos(a) * c[1], y, Math.sin(a) * c[1]);
            // Two spins with phase-offset angles give each cube its own tumble.
            stack.m_252781_(Axis.f_252436_.m_252977_(t * 1.8F + c[4] * 57.0F));
            stack.m_252781_(Axis.f_252529_.m_252977_(t * 1.2F + c[4] * 31.0F));
            // The box spans -s to s, so it stays centred on its orbit point while it grows.
            float s = c[3] * g;
            Vox.box(currentBuffers, currentStack, c[5] == 0 ? ROCK : c[5] == 1 ? MARBLE : DIRT,
                    6.0F, -s, -s, -s, s, s, s, TONE, TONE, TONE, 1.0F);
            stack.m_85849_();
        }

        // Flames collected while building, drawn as flickering camera-facing flares.
        for (float[] f : FIRES) {
            stack.m_85836_();
            // f holds x, y, z and size from fire(). The position is relative to the pose render()
            // was called with, which this stack still holds.
            stack.m_252880_(f[0], f[1], f[2]);
            stack.m_252781_(camRotation);
            // Flicker runs from 0.85 to 1.0. The flame's x position serves as phase, so flames
            // flicker out of step.
            float fl = 0.85F + 0.15F * Mth.m_14031_(t * 0.9F + f[0]);
            // A small warm flare and a glow more than twice its size are layered for each flame.
            FxDraw.billboard(buffers, stack, FLARE, f[3] * 1.6F * fl, 1.0F, 0.6F, 0.2F, p * 0.95F, t * 3.0F + f[0]);
            FxDraw.billboard(buffers, stack, GLOW, f[3] * 3.4F * fl, 1.0F, 0.5F, 0.15F, p * 0.55F);
            stack.m_85849_();
        }
        // god rays overhead
        stack.m_85836_();
        // The god-ray sprite faces the camera from 70 above the entry pose.
        stack.m_252880_(0.0F, 70.0F, 0.0F);
        stack.m_252781_(camRotation);
        FxDraw.billboard(buffers, stack, GOD_RAYS, 120.0F, 1.0F, 0.85F, 0.5F, p * 0.3F, t * 0.2F);
        stack.m_85849_();
    }

    // ── build states ──
    private static MultiBufferSource currentBuffers;
    /**
     * Set by render() and read by bx() and fire(). They are only meaningful while render() is
     * building a frame.
     */
    private static PoseStack currentStack;
    /** Inverse of the pose render() was called with; fire() keeps flames relative to that pose. */
    private static final Matrix4f ROOT_INVERSE = new Matrix4f();
    /**
     * Shared brightness for every box, reset by render() each frame from the lightning flash.
     */
    private static float TONE = 1.0F;

    /**
     * Each entry is x, y, z and size in render()'s entry pose. fire() fills it and the flame loop
     * in render() drains it in the same frame.
     */
    private static final List<float[]> FIRES = new ArrayList<>();

    private static void bx(ResourceLocation tex, float tile, float x0, float y0, float z0,
                           float x1, float y1, float z1) {
        // Every box gets the same tone on its three colour channels and full alpha.
        Vox.box(currentBuffers, currentStack, tex, tile, x0, y0, z0, x1, y1, z1, TONE, TONE, TONE, 1.0F);
    }

    private static void fire(float x, float y, float z, float size) {
        // The position goes through the pose taken relative to render()'s own, since the flames
        // are drawn on that pose. The size takes that pose's scale, such as a growing island's;
        // groundColumn scales no pose, so it scales the size itself with k.
        Matrix4f pose = new Matrix4f(ROOT_INVERSE).mul(currentStack.m_85850_().m_252922_());
        Vector3f w = new Vector3f();
        pose.transformPosition(x, y, z, w);
        // Only the x scale is read, so a uniform scale is assumed. A temple flame of size 2.2 on
        // an island at g = 0.5 is recorded as 1.1.
        FIRES.add(new float[]{w.x, w.y, w.z, size * pose.getScale(new Vector3f()).x});
    }

    /** A column: marble base, shaft, marble capital and a gold band just below it. */
    private static void column(float x, float z, float h, float baseY, float w) {
        // The base is 1.1 tall and 1.35 times wider, and the capital is the top 1.3. For h = 20 at
        // base 0, the shaft runs from 1.1 to 18.7 and the gold band from 17.6 to 18.1, set just
        // inside the shaft's top.
        bx(MARBLE, 6.0F, x - w * 1.35F, baseY, z - w * 1.35F, x + w * 1.35F, baseY + 1.1F, z + w * 1.35F);
        bx(COLUMN, 6.0F, x - w, baseY + 1.1F, z - w, x + w, baseY + h - 1.3F, z + w);
        bx(MARBLE, 6.0F, x - w * 1.35F, baseY + h - 1.3F, z - w * 1.35F, x + w * 1.35F, baseY + h, z + w * 1.35F);
        bx(GOLD, 4.0F, x - w * 1.1F, baseY + h - 2.4F, z - w * 1.1F, x + w * 1.1F, baseY + h - 1.9F, z + w * 1.1F);
    }

    private static void groundColumn(float h, float variant, boolean broken, float k) {
        float w = 1.7F;
        // Short columns are skipped, which hides the first frames of growth.
        if (h < 2.0F) return;
        if (broken) {
            // A broken column stands at 60% height with two marble blocks lying beside it.
            column(0.0F, 0.0F, h * 0.6F, 0.0F, w);
            bx(MARBLE, 6.0F, 3.0F, 0.0F, 1.5F, 5.4F, 1.6F, 3.6F);
            bx(MARBLE, 6.0F, -4.2F, 0.0F, -2.0F, -2.8F, 2.4F, -0.6F);
        } else {
            column(0.0F, 0.0F, h, 0.0F, w);
            // Intact columns whose variant is above 0.5 carry a gold brazier. Its flame is scaled
            // by k because no pose scale applies here.
            if (variant > 0.5F) {
                bx(GOLD, 4.0F, -2.0F, h, -2.0F, 2.0F, h + 1.0F, 2.0F);
                bx(GOLD, 4.0F, -2.6F, h + 1.0F, -2.6F, 2.6F, h + 2.2F, 2.6F);
                bx(STONE, 4.0F, -1.9F, h + 2.1F, -1.9F, 1.9F, h + 2.4F, 1.9F);
                fire(0.0F, h + 3.4F, 0.0F, 2.4F * k);
            }
        }
    }

    private static void island(Isle is) {
        float R = is.r;
        // Seeded per island, so the layout repeats every frame. The twelve rim rocks take five
        // draws each before ruins() continues the same sequence.
        Random r = new Random(is.seed);
        // The layers taper downward from full width at the grass to 0.18R at depth 26, forming the
        // hanging underside.
        bx(GRASS, 6.0F, -R, -1.5F, -R, R, 0.0F, R);
        bx(DIRT, 6.0F, -R * 0.96F, -4.0F, -R * 0.96F, R * 0.96F, -1.5F, R * 0.96F);
        bx(STONE, 6.0F, -R * 0.78F, -8.0F, -R * 0.78F, R * 0.78F, -4.0F, R * 0.78F);
        bx(ROCK, 6.0F, -R * 0.56F, -13.0F, -R * 0.56F, R * 0.56F, -8.0F, R * 0.56F);
        bx(STONE, 6.0F, -R * 0.36F, -19.0F, -R * 0.36F, R * 0.36F, -13.0F, R * 0.36F);
        bx(ROCK, 6.0F, -R * 0.18F, -26.0F, -R * 0.18F, R * 0.18F, -19.0F, R * 0.18F);
        for (int i = 0; i < 12; i++) {
            float a = r.nextFloat() * 6.2832F;
            float ex = (float) Math.cos(a) * R * (0.7F + r.nextFloat() * 0.35F);
            float ez = (float) Math.sin(a) * R * (0.7F + r.nextFloat() * 0.35F);
            float s = 1.6F + r.nextFloat() * 3.0F;
            float y = -r.nextFloat() * 10.0F;
            // Rocks are scattered near the rim, from 0.7R to 1.05R out and up to 10 below the top.
            bx(i % 2 == 0 ? STONE : ROCK, 5.0F, ex - s, y - s, ez - s, ex + s, y + s * 0.8F, ez + s);
        }
        for (int i = 0; i < 4; i++) {
            float sx = (i & 1) == 0 ? -1.0F : 1.0F;
            float sz = (i & 2) == 0 ? -1.0F : 1.0F;
            // Grass lumps sit on the four corners at (±R, ±R).
            bx(GRASS, 6.0F, sx * R - 1.5F, -2.8F, sz * R - 1.5F, sx * R + 1.5F, 0.4F, sz * R + 1.5F);
        }
        switch (is.kind) {
            case 0 -> temple(R);
            case 1 -> ruins(R, r);
            // default also covers any kind other than 0 and 1.
            default -> obelisk(R);
        }
    }

    /** A small marble temple: stepped plinth, colonnades, gilt entablature, stepped roof and altar flames. */
    private static void temple(float R) {
        // For R = 19 the temple's half-width is 13.68 and its half-depth 11.4.
        float hw = R * 0.72F;
        float hd = R * 0.6F;
        bx(MARBLE, 6.0F, -hw - 1.2F, 0.0F, -hd - 1.2F, hw + 1.2F, 1.1F, hd + 1.2F);
        bx(MARBLE, 6.0F, -hw - 0.4F, 1.1F, -hd - 0.4F, hw + 0.4F, 2.2F, hd + 0.4F);
        // Three inner walls close the back and sides of the cella and leave the +z side open.
        bx(STONE, 5.0F, -hw * 0.82F, 2.2F, -hd * 0.8F, hw * 0.82F, 15.5F, -hd * 0.8F + 1.2F);
        bx(STONE, 5.0F, -hw * 0.82F, 2.2F, -hd * 0.8F, -hw * 0.82F + 1.2F, 15.5F, hd * 0.8F);
        bx(STONE, 5.0F, hw * 0.82F - 1.2F, 2.2F, -hd * 0.8F, hw * 0.82F, 15.5F, hd * 0.8F);
        int n = 5;
        float ch = 13.5F;
        for (int i = 0; i < n; i++) {
            // Five columns per long side are spaced 2hw/4 apart, 6.84 for R = 19, from -hw to hw.
            float x = -hw + i * (2.0F * hw / (n - 1));
            column(x, hd, ch, 2.2F, 1.15F);
            column(x, -hd, ch, 2.2F, 1.15F);
        }
        for (int i = 1; i < 3; i++) {
            // Two more columns per short side stand at the thirds of the depth.
            float z = -hd + i * (2.0F * hd / 3.0F);
            column(-hw, z, ch, 2.2F, 1.15F);
            column(hw, z, ch, 2.2F, 1.15F);
        }
        float top = 2.2F + ch;
        bx(MARBLE, 6.0F, -hw - 1.2F, top, -hd - 1.2F, hw + 1.2F, top + 1.6F, hd + 1.2F);
        bx(GOLD, 4.0F, -hw - 1.3F, top + 1.6F, hd + 0.9F, hw + 1.3F, top + 2.0F, hd + 1.3F);
        // stepped roof
        for (int i = 0; i < 5; i++) {
            // The roof has five steps scaled 1, 0.81, 0.62, 0.43 and 0.24, laid as slabs along the
            // front and back edges, with a ridge block between them.
            float scale = 1.0F - i * 0.19F;
            bx(MARBLE, 6.0F, -hw * scale, top + 1.6F + i * 1.5F, hd - 0.4F,
                    hw * scale, top + 3.1F + i * 1.5F, hd + 1.0F);
            bx(MARBLE, 6.0F, -hw * scale, top + 1.6F + i * 1.5F, -hd - 1.0F,
                    hw * scale, top + 3.1F + i * 1.5F, -hd + 0.4F);
        }
        bx(STONE, 5.0F, -hw * 0.2F, top + 1.6F, -hd, hw * 0.2F, top + 8.0F, hd);
        // altar flames in front of the temple
        for (int side = -1; side <= 1; side += 2) {
            // Two altars stand just outside the front corners, at x = ±(hw + 2.6) and z = hd +
            // 2.2.
            float bxp = side * (hw + 2.6F);
            float bzp = hd + 2.2F;
            bx(MARBLE, 5.0F, bxp - 0.9F, 0.0F, bzp - 0.9F, bxp + 0.9F, 3.2F, bzp + 0.9F);
            bx(GOLD, 4.0F, bxp - 1.5F, 3.2F, bzp - 1.5F, bxp + 1.5F, 4.4F, bzp + 1.5F);
            fire(bxp, 5.6F, bzp, 2.2F);
        }
        // A third, larger flame burns inside the cella.
        fire(0.0F, 6.0F, -hd * 0.4F, 3.0F);
    }

    private static void ruins(float R, Random r) {
        for (int i = 0; i < 7; i++) {
            // Seven columns are spread around the island at about 0.9 rad steps. Their radius is
            // 0.25R to 0.8R and their height 6 to 16.
            float a = i * 0.9F + r.nextFloat() * 0.4F;
            float rad = R * (0.25F + r.nextFloat() * 0.55F);
            float h = 6.0F + r.nextFloat() * 10.0F;
            column((float) Math.cos(a) * rad, (float) Math.sin(a) * rad, h, 0.0F, 1.2F);
        }
        bx(MARBLE, 6.0F, -3.0F, 0.0F, -3.0F, 3.0F, 1.8F, 3.0F);
        bx(GOLD, 4.0F, -2.4F, 1.8F, -2.4F, 2.4F, 2.6F, 2.4F);
        fire(0.0F, 4.4F, 0.0F, 2.6F);
        for (int i = 0; i < 5; i++) {
            // Blocks are scattered within ±0.75R of the centre, alternating marble and stone.
            float x = (r.nextFloat() - 0.5F) * R * 1.5F;
            float z = (r.nextFloat() - 0.5F) * R * 1.5F;
            float s = 0.8F + r.nextFloat() * 1.6F;
            bx(i % 2 == 0 ? MARBLE : STONE, 5.0F, x - s, 0.0F, z - s, x + s, s * 1.4F, z + s);
        }
    }

    /** A gilt-tipped obelisk with four flaming altars around it. */
    private static void obelisk(float R) {
        bx(MARBLE, 6.0F, -4.0F, 0.0F, -4.0F, 4.0F, 1.5F, 4.0F);
        bx(MARBLE, 6.0F, -3.0F, 1.5F, -3.0F, 3.0F, 3.0F, 3.0F);
        // The shaft reaches 30, then three narrowing gold tiers take the tip to 36.
        bx(COLUMN, 6.0F, -1.8F, 3.0F, -1.8F, 1.8F, 30.0F, 1.8F);
        bx(GOLD, 4.0F, -2.2F, 30.0F, -2.2F, 2.2F, 31.2F, 2.2F);
        bx(GOLD, 4.0F, -1.2F, 31.2F, -1.2F, 1.2F, 34.0F, 1.2F);
        bx(GOLD, 4.0F, -0.5F, 34.0F, -0.5F, 0.5F, 36.0F, 0.5F);
        for (int i = 0; i < 4; i++) {
            // The altars sit on the diagonals at 45°, 135°, 225° and 315°, 0.6R from the centre.
            float a = i * 1.5708F + 0.785F;
            float x = (float) Math.cos(a) * R * 0.6F;
            float z = (float) Math.sin(a) * R * 0.6F;
            bx(MARBLE, 5.0F, x - 0.9F, 0.0F, z - 0.9F, x + 0.9F, 3.4F, z + 0.9F);
            bx(GOLD, 4.0F, x - 1.5F, 3.4F, z - 1.5F, x + 1.5F, 4.6F, z + 1.5F);
            fire(x, 5.8F, z, 2.2F);
        }
    }
}
