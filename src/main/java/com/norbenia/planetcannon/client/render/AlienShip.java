/*
 * Builds the hovering ship from textured boxes each frame and records point lights for it. render
 * stores the buffer source and pose stack in static fields, clears GLOWS and inverts the incoming
 * pose matrix. It then applies the hover motion and the model-to-scene scale and calls the part
 * builders in a fixed order. Every builder draws through box, mirror, ring or statue, which read
 * those shared fields, so they work only inside a render call. Light positions are expressed
 * relative to the pose passed to render, and toScene reproduces the same model-to-scene mapping
 * without the hover motion.
 */
package com.norbenia.planetcannon.client.render;

import com.norbenia.planetcannon.PlanetCannonMod;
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
import org.joml.Vector3f;

/** The apocalypse ship — a towering voxel vessel where every hull panel carries its own texture. */
public final class AlienShip {

    private AlienShip() {
    }

    /** Model units → scene units. */
    public static final float SC = 0.2f;
    /** Scene height of the model origin. */
    public static final float BASE_Y = 3f;
    /** Model z that maps to the scene origin. */
    public static final float CENTER_Z = -20f;

    /**
     * Same mapping render applies apart from the bob and roll: scale by SC, lift by BASE_Y, and
     * shift z so CENTER_Z lands on 0. Example: model (10, 10, 0) gives (2, 5, 4), and model (0, 0,
     * -20) gives (0, 3, 0).
     */
    public static Vec3 toScene(double mx, double my, double mz) {
        return new Vec3(mx * SC, BASE_Y + my * SC, (mz - CENTER_Z) * SC);
    }

    /**
     * Resolves a name to a png under textures/entity in the mod's namespace, e.g. "sh_blue"
     * becomes textures/entity/sh_blue.png.
     */
    private static ResourceLocation tex(String n) {
        return PlanetCannonMod.id("textures/entity/" + n + ".png");
    }

    private static final ResourceLocation MARBLE = tex("vo_marble");
    private static final ResourceLocation COLUMN = tex("vo_column");
    private static final ResourceLocation GOLD = tex("vz_gold");
    private static final ResourceLocation BLUE = tex("sh_blue");
    private static final ResourceLocation METAL = tex("sh_metal");
    private static final ResourceLocation WIN = tex("sh_window");
    private static final ResourceLocation BANNER = tex("sh_banner");
    private static final ResourceLocation BOLT = tex("vz_bolt");

    /** Point lights (position relative to the render origin + size + rgba) captured each frame. */
    public static final List<float[]> GLOWS = new ArrayList<>();

    /**
     * Set at the start of each render call and read by every drawing helper; a helper called
     * outside render uses whatever render last stored, or null before the first call.
     */
    private static MultiBufferSource buffers;
    private static PoseStack poses;
    /**
     * Scratch vector shared by glow and glowCaptured; each result is copied into a new array
     * before the next call overwrites it.
     */
    private static final Vector3f tmp = new Vector3f();
    /**
     * Inverse of the pose matrix as it was on entry to render, used to bring light positions back
     * into that frame.
     */
    private static final Matrix4f inverse = new Matrix4f();

    /**
     * Draws one box with white tint and full alpha; res is passed through unchanged to Vox.box.
     */
    private static void box(ResourceLocation loc, float res, float x0, float y0, float z0,
                            float x1, float y1, float z1) {
        Vox.box(buffers, poses, loc, res, x0, y0, z0, x1, y1, z1, 1f, 1f, 1f, 1f);
    }

    /**
     * Draws the box and its reflection across x = 0, negating and swapping the x bounds so min
     * stays below max, e.g. x 4.7 to 5.3 also draws -5.3 to -4.7.
     */
    private static void mirror(ResourceLocation loc, float res, float x0, float y0, float z0,
                               float x1, float y1, float z1) {
        box(loc, res, x0, y0, z0, x1, y1, z1);
        box(loc, res, -x1, y0, z0, -x0, y1, z1);
    }

    /**
     * Maps a model point through the current pose matrix, then through inverse, giving its
     * position relative to the pose render received. Size is multiplied only by SC, so scales
     * applied inside statue or ring do not shrink the light. Each entry holds x, y, z, size, r, g,
     * b, a.
     */
    private static void glow(float x, float y, float z, float size, float r, float g, float b, float a) {
        poses.m_85850_().m_252922_().transformPosition(x, y, z, tmp);
        inverse.transformPosition(tmp);
        GLOWS.add(new float[]{tmp.x, tmp.y, tmp.z, size * SC, r, g, b, a});
    }

    /**
     * Skips the current pose and applies only inverse, so the vector must already be in the space
     * the pose matrix maps into. bust reads the VoxelZeus eye vectors only after renderBust
     * returns.
     */
    private static void glowCaptured(Vector3f worldCaptured, float size, float r, float g, float b, float a) {
        tmp.set(worldCaptured);
        inverse.transformPosition(tmp);
        GLOWS.add(new float[]{tmp.x, tmp.y, tmp.z, size * SC, r, g, b, a});
    }

    // --- assembly -------------------------------------------------------------------------

    public static void render(MultiBufferSource buf, PoseStack ps, float t) {
        buffers = buf;
        poses = ps;
        // GLOWS is cleared and inverse captured before any transform, so all lights of this frame
        // share the caller's frame of reference.
        GLOWS.clear();
        inverse.set(ps.m_85850_().m_252922_()).invert();

        // Paired with the call after the last builder, so the ship's transforms are undone on
        // return.
        ps.m_85836_();
        // Hover: gentle bob and a slow banking roll.
        ps.m_252880_(0f, BASE_Y + Mth.m_14031_(t * 0.05f) * 0.05f, 0f);
        ps.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(t * 0.035f) * 0.35f));
        ps.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14031_(t * 0.040f + 1f) * 0.20f));
        // After the bob and rolls, model units shrink by SC and z shifts by +20, so model z = -20
        // ends at the rotated origin.
        ps.m_85841_(SC, SC, SC);
        ps.m_252880_(0f, 0f, -CENTER_Z);

        hull();
        tierOne();
        tierTwo();
        temple();
        prow();
        bust(t);
        stern(t);
        wings();
        banners();
        pylons();
        edgeStatues();
        // The temple's top step ends at 27.4 + 5 × 1.6 = 35.4, so this figure stands on it;
        // crackle's tip is computed from this position and scale.
        statue(0f, 35.4f, -34f, 1.5f, true); // atop the temple roof
        crackle(t);

        ps.m_85849_();
    }

    // --- hull -----------------------------------------------------------------------------

    private static void hull() {
        box(METAL, 8, -5, -17, -102, 5, -12, 34);             // spine
        mirror(GOLD, 8, 4.7f, -16.4f, -100, 5.3f, -12.6f, 30); // gilded keel
        box(BLUE, 8, -12, -12, -106, 12, -6, 38);             // main deck
        box(GOLD, 8, -12.3f, -12.4f, -106.3f, 12.3f, -11.6f, 38.3f); // deck molding
        box(MARBLE, 12, -17, -6, -110, 17, -5, 40);           // command spar
        box(GOLD, 8, -17.4f, -6.5f, -110.4f, 17.4f, -5.7f, 40.4f);   // spar molding
        // Plasma vents along the flanks.
        for (int s = -1; s <= 1; s += 2) {
            // s = -1 gives x from -12.2 to -12.0 and s = 1 gives 12.0 to 12.2, so each vent
            // straddles a side face of the main deck, whose half-width is 12.
            Vox.glowBox(buffers, poses, s * 12.1f - 0.1f, -9f, -102f, s * 12.1f + 0.1f, -8.5f, 34f,
                    0.35f, 0.65f, 1.00f, 0.55f);
        }
    }

    // --- colonnade ------------------------------------------------------------------------

    private static void column(float x, float y0, float y1, float z) {
        // Base and capital are each 0.7 tall, so y1 - y0 must exceed 1.4 for the shaft to have
        // positive height.
        box(MARBLE, 6, x - 1.5f, y0, z - 1.5f, x + 1.5f, y0 + 0.7f, z + 1.5f);
        box(COLUMN, 3, x - 1.0f, y0 + 0.7f, z - 1.0f, x + 1.0f, y1 - 0.7f, z + 1.0f);
        box(MARBLE, 6, x - 1.5f, y1 - 0.7f, z - 1.5f, x + 1.5f, y1, z + 1.5f);
    }

    private static void colonnade(float x, float y0, float y1, float z0, float z1, float spacing) {
        // The 0.01 slack keeps the last column when accumulated float steps land just past z1. In
        // temple, -62 to -6 at step 4 gives 15 columns per side ending exactly at -6, while
        // tierOne's -107 to 35 stops at 33 for 36 per side.
        for (float z = z0; z <= z1 + 0.01f; z += spacing) {
            column(x, y0, y1, z);
            column(-x, y0, y1, z);
        }
    }

    private static void roof(float hx, float y0, float z0, float z1, float h) {
        box(MARBLE, 12, -hx, y0, z0, hx, y0 + h, z1);
        // The gold band covers 35% to 90% of the roof height and juts 0.4 beyond the roof on every
        // side.
        box(GOLD, 8, -hx - 0.4f, y0 + h * 0.35f, z0 - 0.4f, hx + 0.4f, y0 + h * 0.9f, z1 + 0.4f);
    }

    // --- tiers ----------------------------------------------------------------------------

    private static void tierOne() {
        box(WIN, 8, -14, -5, -108, 14, 5, 36);                // glowing superstructure
        colonnade(15.5f, -5, 5, -107, 35, 4f);                // marble colonnade
        box(MARBLE, 12, -14, -5, 36, 14, 5, 40);              // bow bulkhead
        box(MARBLE, 12, -14, -5, -112, 14, 5, -108);          // stern bulkhead
        // Half-width 17 matches the colonnade's outer edge, 15.5 + 1.5. The roof top at 6.4 is
        // where tierTwo's deck skirt begins.
        roof(17, 5, -110, 40, 1.4f);
    }

    private static void tierTwo() {
        box(MARBLE, 12, -12, 6.4f, -100, 12, 7.4f, 32);       // deck skirt
        box(WIN, 8, -10, 7.4f, -98, 10, 15, 30);              // upper superstructure
        // Columns at x 11 reach 12.5, inside the roof half-width of 13; 128 / 4.5 gives 29 per
        // side, the last at z 28.
        colonnade(11, 7.4f, 15, -98, 30, 4.5f);
        box(MARBLE, 12, -10, 7.4f, 30, 10, 15, 34);
        box(MARBLE, 12, -10, 7.4f, -102, 10, 15, -98);
        roof(13, 15, -102, 34, 1.2f);
    }

    private static void temple() {
        // Temple terrace.
        box(MARBLE, 12, -10.5f, 16.2f, -66, 10.5f, 17.2f, -2);
        box(GOLD, 8, -10.9f, 16.4f, -66.4f, 10.9f, 17.0f, -1.6f);
        box(WIN, 8, -8, 17.2f, -62, 8, 26, -6);               // temple walls
        colonnade(9.2f, 17.2f, 26, -62, -6, 4f);              // outer ring
        for (int i = 0; i < 5; i++) {                         // porch
            // x runs -8, -4, 0, 4, 8 at both the front (-3.5) and back (-64.5) of the terrace.
            float x = -8 + i * 4f;
            column(x, 17.2f, 26, -3.5f);
            column(x, 17.2f, 26, -64.5f);
        }
        // Tapering ziggurat roof, banded in gold, lantern panels front and back.
        box(MARBLE, 12, -10, 26, -66, 10, 27.4f, -2);
        box(GOLD, 8, -10.3f, 26.3f, -66.3f, 10.3f, 26.9f, -1.7f);
        for (int i = 0; i < 5; i++) {
            // Each step narrows by 1.9 and rises 1.6: half-widths 9.5, 7.6, 5.7, 3.8, 1.9, and the
            // top sits at 35.4.
            float s = 9.5f - i * 1.9f;
            float y0 = 27.4f + i * 1.6f;
            float y1 = y0 + 1.6f;
            box(MARBLE, 12, -s, y0, -65, s, y1, -3);
            box(GOLD, 8, -s, y0, -3, s, y1, -2.4f);
            box(GOLD, 8, -s, y0, -65.6f, s, y1, -65);
        }
        box(BLUE, 8, -4.6f, 28.0f, -2.45f, 4.6f, 30.2f, -2.3f); // front lantern panel
        box(BLUE, 8, -4.6f, 28.0f, -65.7f, 4.6f, 30.2f, -65.55f);
    }

    // --- prow & bustle --------------------------------------------------------------------

    private static void prow() {
        // Beak tapering to a gilded ram.
        for (int i = 0; i < 4; i++) {
            // Steps give half-widths 11, 9, 7, 5, bottoms -16, -13.4, -10.8, -8.2 and z from 34 to
            // 54, so the beak narrows and thins toward the bow while its top stays at -5.
            float s = 11 - i * 2f;
            float y0 = -16 + i * 2.6f;
            float z0 = 34 + i * 5f;
            box(BLUE, 8, -s, y0, z0, s, -5, z0 + 5);
            box(GOLD, 8, -s - 0.2f, y0, z0 + 4.4f, s + 0.2f, y0 + 0.7f, z0 + 5.2f);
        }
        box(MARBLE, 12, -16, -4, 42, 16, 11, 53);             // bustle block
        box(GOLD, 8, -16.3f, 10, 41.7f, 16.3f, 11.2f, 53.3f);
        mirror(GOLD, 8, 14, 6, 41.5f, 18, 12.4f, 53.5f);      // sponsons
        // Arched portico.
        for (int i = 0; i < 6; i++) {
            // Panels are 4.8 wide on a 4.6 pitch, overlapping by 0.2, and each drops 2.5, from y 9
            // down to -3.5.
            float x = -14 + i * 4.6f;
            float y = 9 - i * 2.5f;
            box(BLUE, 8, x, y - 1.3f, 53, x + 4.8f, y + 1.3f, 53.7f);
            box(GOLD, 8, x, y + 1.3f, 53, x + 4.8f, y + 1.9f, 53.8f);
        }
        box(GOLD, 8, -2.5f, -2, 53, 2.5f, 2, 54);             // portal frame
    }

    private static void bust(float t) {
        poses.m_85836_();
        // Places the bust just ahead of the bustle's front face at z 53, enlarged 2.3 times.
        poses.m_252880_(0f, 12f, 56f);
        poses.m_85841_(2.3f, 2.3f, 2.3f);
        VoxelZeus.renderBust(buffers, poses, t, 1.2f);
        poses.m_85849_();
        // Pulse swings between 0.7 and 1.0 and sets the alpha of both eye lights.
        float pulse = 0.85f + 0.15f * Mth.m_14031_(t * 0.2f);
        glowCaptured(VoxelZeus.EYE_L, 10f, 0.5f, 0.8f, 1f, pulse);
        glowCaptured(VoxelZeus.EYE_R, 10f, 0.5f, 0.8f, 1f, pulse);
    }

    // --- stern plasma drive ---------------------------------------------------------------

    private static void stern(float t) {
        box(METAL, 8, -13, -14, -116, 13, 8, -108);           // engine block
        box(GOLD, 8, -13.4f, -14, -116.4f, 13.4f, -12.8f, -107.6f);
        box(GOLD, 8, -13.4f, 6.8f, -116.4f, 13.4f, 8.2f, -107.6f);
        // Rings sit behind the engine block's rear face at -116: the main ring has radius 10 at
        // full strength, side rings 5.5 at 0.8, trim rings 3 at 0.6.
        ring(0f, -3f, -120f, 10f, t, 1.0f);                   // main conduit
        for (int s = -1; s <= 1; s += 2) {
            box(METAL, 8, s * 20f - 2f, -11, -118, s * 20f + 2f, -5, -108);
            ring(s * 20f, -8f, -120f, 5.5f, t, 0.8f);
            ring(s * 8f, -10.5f, -118f, 3f, t, 0.6f);         // trim thrusters
        }
    }

    /** A gilded ring with blazing plasma at its bore and a long flame train behind it. */
    private static void ring(float cx, float cy, float cz, float r, float t, float pScale) {
        poses.m_85836_();
        poses.m_252880_(cx, cy, cz);
        // Floors keep small rings solid: r = 10 gives tube 2.4, depth 5, half 2.3; r = 3 gives
        // tube 1.4, depth 2, half about 0.8.
        float tube = Math.max(1.4f, r * 0.24f);
        float depth = Math.max(2f, r * 0.50f);
        float half = r * 0.215f + 0.15f; // half-height of each ring segment
        // Sixteen segments at 22.5-degree steps close the circle, alternating marble and metal,
        // each with a gold lip on its inner side.
        for (int k = 0; k < 16; k++) {
            poses.m_85836_();
            poses.m_252781_(Axis.f_252403_.m_252977_(k * 22.5f));
            poses.m_252880_(r, 0f, 0f);
            box(k % 2 == 0 ? MARBLE : METAL, 4, -tube / 2f, -half, -depth / 2f,
                    tube / 2f, half, depth / 2f);
            box(GOLD, 4, -tube / 2f - 0.45f, -half, -depth / 2f - 0.3f,
                    -tube / 2f, half, depth / 2f + 0.3f);
            poses.m_85849_();
        }
        // Flicker runs from 0.6 to 1.0 times pScale; adding cx shifts the phase so rings at
        // different x flicker out of step.
        float flick = pScale * (0.8f + 0.2f * Mth.m_14031_(t * 0.7f + cx));
        // Keeps the plasma inside the ring's inner face: r = 10 gives (10 - 1.2 - 0.4) × 0.94,
        // about 7.9.
        float reach = (r - tube / 2f - 0.4f) * 0.94f;
        // Hot core: four thin square slabs, rotated in steps of 22.5 degrees.
        for (int k = 0; k < 4; k++) {
            poses.m_85836_();
            // A square repeats every 90 degrees, so four turns of 22.5 degrees fill the bore with
            // a sixteen-pointed star.
            poses.m_252781_(Axis.f_252403_.m_252977_(k * 22.5f));
            Vox.glowBox(buffers, poses, -reach, -reach, -0.3f, reach, reach, 0.3f,
                    0.30f, 0.60f, 1.00f, 0.28f * flick);
            poses.m_85849_();
        }
        Vox.glowBox(buffers, poses, -reach * 0.45f, -reach * 0.45f, -0.6f,
                reach * 0.45f, reach * 0.45f, 0.6f, 0.80f, 0.90f, 1.00f, 0.35f * flick);
        // The plasma train streams behind the bore.
        float trail = 26f * r / 10f * (0.90f + 0.10f * Mth.m_14031_(t * 0.5f));
        // Three nested layers, each narrower, shorter and more opaque, keep the plume brightest at
        // its core.
        Vox.glowBox(buffers, poses, -reach * 0.75f, -reach * 0.75f, -trail,
                reach * 0.75f, reach * 0.75f, -1f, 0.25f, 0.50f, 1.00f, 0.11f * flick);
        Vox.glowBox(buffers, poses, -reach * 0.45f, -reach * 0.45f, -trail * 0.7f,
                reach * 0.45f, reach * 0.45f, -1f, 0.45f, 0.70f, 1.00f, 0.15f * flick);
        Vox.glowBox(buffers, poses, -reach * 0.20f, -reach * 0.20f, -trail * 0.4f,
                reach * 0.20f, reach * 0.20f, -1f, 0.80f, 0.90f, 1.00f, 0.20f * flick);
        // Size r × 3.4 becomes 6.8 scene units for the main ring once glow multiplies by SC.
        glow(0f, 0f, -2f, r * 3.4f, 0.4f, 0.7f, 1f, 0.85f * flick);
        poses.m_85849_();
    }

    // --- propulsor wings ------------------------------------------------------------------

    private static void wings() {
        // Six swept tiers; terraced upper planes, gilded leading edges.
        for (int i = 0; i < 6; i++) {
            // Tier i starts at x 17.6 + 3.6i. Its leading edge sweeps back from -52 to -97 and its
            // trailing edge from -102 to -119.5, and each tier sits 0.5 above the one inside it.
            float x0 = 17.6f + i * 3.6f;
            float x1 = x0 + 3.6f;
            float zf = -52 - i * 9f;       // leading edge (forward)
            float zb = -102 - i * 3.5f;    // trailing edge (aft)
            float y0 = -8.2f + i * 0.5f;   // sweep climbs outward
            float y1 = y0 + 1.8f;
            mirror(MARBLE, 10, x0, y0, zb, x1, y1, zf);
            mirror(GOLD, 8, x0, y0 - 0.2f, zf - 0.5f, x1, y1 + 0.2f, zf);   // gilded front rail
            // Stops 1 short of the leading edge so the gold rail stays visible there.
            mirror(BLUE, 8, x0, y1, zb, x1, y1 + 0.5f, zf - 1.0f);          // jewelled layer
        }
        // Propulsor struts and their gilded tips.
        for (int j = 0; j < 5; j++) {
            // Five struts stack 3 apart from y -6.4, each forward end 3 further aft; the gold box
            // caps the top 0.3 of each strut, 0.1 wider on every side.
            mirror(BLUE, 8, 21.5f, -6.4f + j * 3f, -112, 22.7f, -3.4f + j * 3f, -92 - j * 3f);
            mirror(GOLD, 8, 21.4f, -3.7f + j * 3f, -112, 22.8f, -3.4f + j * 3f, -92 - j * 3f);
        }
    }

    // --- banners --------------------------------------------------------------------------

    private static void banners() {
        float[] zs = {-94f, -68f, -42f, -16f, 10f, 28f};
        for (int s = -1; s <= 1; s += 2) {
            // Hangs just outside the spar molding, which ends at x 17.4 and y -6.5. Each cloth is
            // 8 wide and spans y -22 to -6.5.
            float x = s * 17.8f;
            for (float z : zs) {
                // Hanging cloth with a gilded rail on top.
                Vox.quad(buffers, poses, BANNER,
                        x, -22f, z - 4f, x, -6.5f, z - 4f,
                        x, -6.5f, z + 4f, x, -22f, z + 4f, 1f, 1f, 1f, 1f);
                box(GOLD, 8, x - 0.4f, -7.2f, z - 4.7f, x + 0.4f, -6.4f, z + 4.7f);
            }
        }
    }

    // --- pylons ---------------------------------------------------------------------------

    private static void pylons() {
        float[] zs = {-86f, -58f, -30f, -2f, 24f};
        for (float z : zs) {
            for (int s = -1; s <= 1; s += 2) {
                // Ten pylons at x ±9: blue shafts from -24 to -12 with gold collars and a finial
                // reaching down to -27.
                float x = s * 9f;
                box(BLUE, 8, x - 1.4f, -24f, z - 2.2f, x + 1.4f, -12f, z + 2.2f);
                box(GOLD, 8, x - 1.7f, -12.8f, z - 2.5f, x + 1.7f, -12f, z + 2.5f);
                box(GOLD, 8, x - 1.7f, -24.6f, z - 2.5f, x + 1.7f, -24f, z + 2.5f);
                box(GOLD, 8, x - 0.7f, -27f, z - 1f, x + 0.7f, -24.6f, z + 1f);
                // The light sits 1 below the finial's tip.
                glow(x, -28f, z, 9f, 0.45f, 0.75f, 1f, 0.8f);
            }
        }
    }

    // --- edge-lining statues --------------------------------------------------------------

    private static void edgeStatues() {
        // Flanking figures along the lower roof edges.
        float[] z1 = {-100f, -76f, -52f, -28f, -4f, 20f, 34f};
        // Places 23 figures: 14 on the lower roof at y 6.4 (5 + 1.4), 8 on the upper roof at 16.2
        // (15 + 1.2), and one on the prow.
        for (float z : z1) {
            statue(+15.8f, 6.4f, z, 0.85f, false);
            statue(-15.8f, 6.4f, z, 0.85f, false);
        }
        // Smaller figures along the upper roof eaves.
        float[] z2 = {-90f, -76f, 4f, 18f};
        for (float z : z2) {
            statue(+11.6f, 16.2f, z, 0.75f, false);
            statue(-11.6f, 16.2f, z, 0.75f, false);
        }
        // A single figure on the prow.
        statue(0f, 6.4f, 38f, 1.0f, false);
    }

    /** One voxel figure: plinth, robed body, gilded headdress; big adds a glowing gilded rod. */
    private static void statue(float x, float y, float z, float scale, boolean big) {
        poses.m_85836_();
        poses.m_252880_(x, y, z);
        // Scales the whole figure about its plinth base at (x, y, z); the pose is restored at the
        // end.
        poses.m_85841_(scale, scale, scale);
        box(MARBLE, 6, -2f, 0f, -2f, 2f, 2f, 2f);             // plinth
        box(GOLD, 8, -2.2f, 1.5f, -2.2f, 2.2f, 2.1f, 2.2f);
        box(MARBLE, 6, -1.2f, 2f, -1f, 1.2f, 5.5f, 1f);       // torso
        box(GOLD, 8, -1.3f, 4.9f, -1.1f, 1.3f, 5.3f, 1.1f);
        box(MARBLE, 6, -1.5f, 5.5f, -0.9f, 1.5f, 8.5f, 0.9f); // robes
        box(MARBLE, 6, -0.9f, 8.5f, -0.9f, 0.9f, 10.1f, 0.9f); // head
        box(GOLD, 8, -1f, 10.1f, -1f, 1f, 10.7f, 1f);
        box(MARBLE, 6, 1.5f, 8.5f, -0.5f, 2.4f, 11.4f, 0.5f); // raised arm
        box(MARBLE, 6, -2.4f, 6f, -0.5f, -1.5f, 8.4f, 0.5f);
        if (big) {
            box(GOLD, 8, 1.7f, 11.4f, -0.4f, 2.1f, 14f, 0.4f); // brandished rod
            box(GOLD, 8, 1.3f, 13.2f, -0.4f, 2.6f, 13.8f, 0.4f);
            box(GOLD, 8, 1.9f, 14f, -0.4f, 2.4f, 16.5f, 0.4f);
            // Only the big figure adds a light, so with five rings, two eyes and ten pylons, each
            // render call adds 18 entries here.
            glow(2f, 15f, 0f, 22f, 0.5f, 0.75f, 1f, 0.9f); // divine fire along the brandished rod
        }
        poses.m_85849_();
    }

    // --- lightning crackling off the brandished rod --------------------------------------------

    private static void crackle(float t) {
        // The seed changes only when t × 0.6 crosses an integer, about every 1.67 units of t, so
        // the same strokes redraw until the next jump.
        int seed = (int) (t * 0.6f);
        Random random = new Random(seed * 7919L + 11L);
        // Top of the big statue's rod in model space: x 2.2 × 1.5 = 3.3, y 35.4 + 16.5 × 1.5 =
        // 60.15, at that statue's z of -34.
        Vec3 tip = new Vec3(3.3f, 60.15f, -34f); // the rod's tip
        for (int i = 0; i < 3; i++) {
            // Each of the three strokes is skipped with probability 0.35; draws come in a fixed
            // order, so a seed always gives the same strokes.
            if (random.nextFloat() < 0.35f) {
                continue; // flicker: some strokes sleep
            }
            double a = random.nextDouble() * Math.PI * 2;
            // Ends land 9 to 17 out horizontally, with x and z drawing separate radii, and 6 to 18
            // above the tip.
            Vec3 end = tip.m_82520_(Math.cos(a) * (9 + random.nextDouble() * 8),
                    6 + random.nextDouble() * 12, Math.sin(a) * (9 + random.nextDouble() * 8));
            // The same Random goes to Vox.bolt, continuing this seeded sequence.
            Vox.bolt(buffers, poses, tip, end, 5, 1.6f, 0.5f,
                    0.55f, 0.75f, 1f, 0.9f, random);
        }
    }
}
