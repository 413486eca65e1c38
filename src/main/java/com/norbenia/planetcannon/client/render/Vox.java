/*
 * Writes raw quads into buffers from a MultiBufferSource, placed by the pose's current matrix:
 * textured boxes and free quads, flat-colour boxes, lightning bolts, camera-facing cloud sprites
 * and a fading hemisphere dome. Each public emitter first returns when its alpha is at or below
 * 0.003, then writes four vertices per quad. The private helpers take the consumer and matrix from
 * their caller. cloud alone pushes and pops the pose stack, so its translation and rotation do not
 * leak into later draws. bolt draws its jitter from a caller-supplied Random, so the shape follows
 * that generator's sequence.
 */
package com.norbenia.planetcannon.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Thin quad emitters over the render types in {@link FxRenderTypes}, drawn in the current pose space. */
final class Vox {
    private Vox() {}

    // ---- textured quad emitters ----------------------------------------------------------------

    /** 6-face axis box, per-face fake-shaded, texture repeated every {@code tile} units. */
    static void box(MultiBufferSource buf, PoseStack ps, ResourceLocation tex, float tile,
                    float x0, float y0, float z0, float x1, float y1, float z1,
                    float r, float g, float b, float a) {
        // Near-invisible boxes are skipped before any consumer is requested.
        if (a <= 0.003f) return;
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.solidPicture(tex));
        PoseStack.Pose pose = ps.m_85850_();
        Matrix4f m = pose.m_252922_();
        // Repeat counts per axis: a box 4 units wide with tile 2 gives sx = 2, so the texture
        // spans that edge twice. A tile of zero makes these infinite or NaN.
        float sx = Math.abs(x1 - x0) / tile;
        float sy = Math.abs(y1 - y0) / tile;
        float sz = Math.abs(z1 - z0) / tile;
        // Each face takes a fixed brightness factor in place of lighting: top 1.0, bottom 0.5,
        // sides in between, so adjacent faces stay distinct. The two counts passed are the extents
        // of that face's own two axes.
        face(vc, m, x0, y1, z0,  x0, y1, z1,  x1, y1, z1,  x1, y1, z0,  sx, sz, 1.00f, r, g, b, a); // top
        face(vc, m, x0, y0, z1,  x0, y0, z0,  x1, y0, z0,  x1, y0, z1,  sx, sz, 0.50f, r, g, b, a); // bottom
        face(vc, m, x0, y0, z0,  x0, y1, z0,  x1, y1, z0,  x1, y0, z0,  sx, sy, 0.68f, r, g, b, a); // -Z
        face(vc, m, x1, y0, z1,  x1, y1, z1,  x0, y1, z1,  x0, y0, z1,  sx, sy, 0.86f, r, g, b, a); // +Z
        face(vc, m, x0, y0, z1,  x0, y1, z1,  x0, y1, z0,  x0, y0, z0,  sz, sy, 0.74f, r, g, b, a); // -X
        face(vc, m, x1, y0, z0,  x1, y1, z0,  x1, y1, z1,  x1, y0, z1,  sz, sy, 0.62f, r, g, b, a); // +X
    }

    /**
     * Corner b gets UV (0,0), c gets (us,0), a gets (0,vs) and d gets (us,vs), so the UV range
     * grows with the face size.
     */
    private static void face(VertexConsumer vc, Matrix4f m, float ax, float ay, float az,
                             float bx, float by, float bz, float cx, float cy, float cz, float dx, float dy, float dz,
                             float us, float vs, float shade, float r, float g, float b, float a) {
        // Only the colour channels are darkened; alpha passes through unchanged.
        float rr = r * shade, gg = g * shade, bb = b * shade;
        vc.m_252986_(m, ax, ay, az).m_7421_(0, vs).m_85950_(rr, gg, bb, a).m_5752_();
        vc.m_252986_(m, bx, by, bz).m_7421_(0, 0).m_85950_(rr, gg, bb, a).m_5752_();
        vc.m_252986_(m, cx, cy, cz).m_7421_(us, 0).m_85950_(rr, gg, bb, a).m_5752_();
        vc.m_252986_(m, dx, dy, dz).m_7421_(us, vs).m_85950_(rr, gg, bb, a).m_5752_();
    }

    /** Arbitrary textured quad (full UV). */
    static void quad(MultiBufferSource buf, PoseStack ps, ResourceLocation tex,
                     float ax, float ay, float az, float bx, float by, float bz,
                     float cx, float cy, float cz, float dx, float dy, float dz,
                     float r, float g, float b, float a) {
        // Unlike box, UVs are fixed at 0..1 on each corner and no shade factor is applied.
        if (a <= 0.003f) return;
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.solidPicture(tex));
        Matrix4f m = ps.m_85850_().m_252922_();
        vc.m_252986_(m, ax, ay, az).m_7421_(0, 1).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, bx, by, bz).m_7421_(0, 0).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, cx, cy, cz).m_7421_(1, 0).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, dx, dy, dz).m_7421_(1, 1).m_85950_(r, g, b, a).m_5752_();
    }

    // ---- untextured quads ----------------------------------------------------------------------

    /** Flat-colour axis box (6 faces), no texture, no shading. */
    static void glowBox(MultiBufferSource buf, PoseStack ps,
                        float x0, float y0, float z0, float x1, float y1, float z1,
                        float r, float g, float b, float a) {
        if (a <= 0.003f) return;
        // Uses the BEAM render type with the same face order and winding as box, but every face
        // has the same colour.
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.BEAM);
        Matrix4f m = ps.m_85850_().m_252922_();
        q(vc, m, x0,y1,z0, x0,y1,z1, x1,y1,z1, x1,y1,z0, r, g, b, a);
        q(vc, m, x0,y0,z1, x0,y0,z0, x1,y0,z0, x1,y0,z1, r, g, b, a);
        q(vc, m, x0,y0,z0, x0,y1,z0, x1,y1,z0, x1,y0,z0, r, g, b, a);
        q(vc, m, x1,y0,z1, x1,y1,z1, x0,y1,z1, x0,y0,z1, r, g, b, a);
        q(vc, m, x0,y0,z1, x0,y1,z1, x0,y1,z0, x0,y0,z0, r, g, b, a);
        q(vc, m, x1,y0,z0, x1,y1,z0, x1,y1,z1, x1,y0,z1, r, g, b, a);
    }

    /**
     * Writes position and colour only, with no UV, unlike face.
     */
    private static void q(VertexConsumer vc, Matrix4f m,
                          float ax, float ay, float az, float bx, float by, float bz,
                          float cx, float cy, float cz, float dx, float dy, float dz,
                          float r, float g, float b, float a) {
        vc.m_252986_(m, ax, ay, az).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, bx, by, bz).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, cx, cy, cz).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, dx, dy, dz).m_85950_(r, g, b, a).m_5752_();
    }

    // ---- bolts ---------------------------------------------------------------------------------

    /** One jittered lightning bolt from a to b, drawn as two crossed ribbons per segment. */
    static void bolt(MultiBufferSource buf, PoseStack ps, Vec3 a, Vec3 b, int segs, float jitter,
                     float w, float r, float g, float bl, float al, Random rnd) {
        if (al <= 0.003f) return;
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.BEAM);
        Matrix4f m = ps.m_85850_().m_252922_();
        Vec3 dir = b.m_82546_(a);
        // Coincident endpoints give no direction to build the ribbon frame from, so nothing is
        // drawn.
        if (dir.m_82556_() < 1e-6) return;
        // Crossing with up gives a vector perpendicular to dir; for a vertical bolt that cross is
        // zero, so the X axis is used instead.
        Vec3 n1 = dir.m_82537_(new Vec3(0, 1, 0));
        if (n1.m_82556_() < 1e-6) n1 = dir.m_82537_(new Vec3(1, 0, 0));
        n1 = n1.m_82541_();
        // n2 is perpendicular to both dir and n1, completing the frame for the two crossed
        // ribbons.
        Vec3 n2 = dir.m_82537_(n1).m_82541_();
        Vec3 prev = a;
        // segs of zero or less skips the loop and draws nothing.
        for (int i = 1; i <= segs; i++) {
            Vec3 p = a.m_82549_(dir.m_82490_((double) i / segs));
            // Only interior points are jittered, each by up to ±jitter along n1 and n2, using two
            // random draws; the last point stays exactly on b. With segs = 4, points at 1/4, 1/2
            // and 3/4 of the way are jittered.
            if (i < segs) p = p.m_82549_(n1.m_82490_((rnd.nextFloat() - 0.5f) * 2f * jitter))
                    .m_82549_(n2.m_82490_((rnd.nextFloat() - 0.5f) * 2f * jitter));
            // two passes: core + faint halo
            for (int pass = 0; pass < 2; pass++) {
                // The core pass is white, width w and full alpha; the halo is the given colour,
                // 3.2 times as wide, at 0.28 alpha. With w = 0.05 the halo extends 0.16 to each
                // side.
                float ww = pass == 0 ? w : w * 3.2f;
                float aa = pass == 0 ? al : al * 0.28f;
                float rr = pass == 0 ? 1f : r, gg = pass == 0 ? 1f : g, bb = pass == 0 ? 1f : bl;
                // The two ribbons lie along perpendicular offsets, so the segment still shows
                // width when one ribbon is seen edge-on.
                for (Vec3 n : new Vec3[]{n1, n2}) {
                    Vec3 off = n.m_82490_(ww);
                    // Each ribbon quad runs from prev±off to p±off, giving a total width of 2·ww.
                    vc.m_252986_(m, (float) (prev.f_82479_ - off.f_82479_), (float) (prev.f_82480_ - off.f_82480_), (float) (prev.f_82481_ - off.f_82481_)).m_85950_(rr, gg, bb, aa).m_5752_();
                    vc.m_252986_(m, (float) (prev.f_82479_ + off.f_82479_), (float) (prev.f_82480_ + off.f_82480_), (float) (prev.f_82481_ + off.f_82481_)).m_85950_(rr, gg, bb, aa).m_5752_();
                    vc.m_252986_(m, (float) (p.f_82479_ + off.f_82479_), (float) (p.f_82480_ + off.f_82480_), (float) (p.f_82481_ + off.f_82481_)).m_85950_(rr, gg, bb, aa).m_5752_();
                    vc.m_252986_(m, (float) (p.f_82479_ - off.f_82479_), (float) (p.f_82480_ - off.f_82480_), (float) (p.f_82481_ - off.f_82481_)).m_85950_(rr, gg, bb, aa).m_5752_();
                }
            }
            // The next segment starts at this jittered point, so the segments join into one
            // unbroken line.
            prev = p;
        }
    }

    /** A single camera-facing cloud quad. {@code roll} spins it about its normal. */
    static void cloud(MultiBufferSource buf, PoseStack ps, Quaternionf cam, ResourceLocation tex,
                      double x, double y, double z, float size, float r, float g, float b, float a, float roll) {
        if (a <= 0.003f) return;
        // Pushing confines the translation and rotations below to this sprite; the pop at the end
        // restores the caller's pose.
        ps.m_85836_();
        ps.m_85837_(x, y, z);
        ps.m_252781_(cam);
        // Roll is applied after the camera rotation, so it spins the sprite within its own plane.
        if (roll != 0f) ps.m_252781_(Axis.f_252403_.m_252977_(roll));
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.picture(tex));
        Matrix4f m = ps.m_85850_().m_252922_();
        // The quad is centred on the translated point with a side of 2·size, lying in local z = 0.
        vc.m_252986_(m, -size, -size, 0).m_7421_(0, 1).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m, -size,  size, 0).m_7421_(0, 0).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m,  size,  size, 0).m_7421_(1, 0).m_85950_(r, g, b, a).m_5752_();
        vc.m_252986_(m,  size, -size, 0).m_7421_(1, 1).m_85950_(r, g, b, a).m_5752_();
        ps.m_85849_();
    }

    /** Hemisphere dome (alpha fades to zero near the rim), drawn in the current matrix space. */
    static void dome(MultiBufferSource buf, PoseStack ps, ResourceLocation tex, float radius,
                     float alpha, float r, float g, float b) {
        if (alpha <= 0.003f) return;
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.picture(tex));
        Matrix4f m = ps.m_85850_().m_252922_();
        // Rings run i = 0..8, and each band also uses i+1, so the last band reaches 9/16 of π,
        // just below the equator, where fade has already dropped to zero.
        int lat = 16, lon = 40;
        for (int i = 0; i < lat / 2 + 1; i++) {
            for (int j = 0; j < lon; j++) {
                // The upper ring of a band takes a0 and the lower ring a1, so alpha varies only
                // with latitude.
                float a0 = alpha * fade(i, lat);
                float a1 = alpha * fade(i + 1, lat);
                dv(vc, m, i, j, lat, lon, radius, r, g, b, a0);
                dv(vc, m, i + 1, j, lat, lon, radius, r, g, b, a1);
                dv(vc, m, i + 1, j + 1, lat, lon, radius, r, g, b, a1);
                // At j = lon - 1, j+1 gives a full 2π turn, which closes the ring onto the first
                // column.
                dv(vc, m, i, j + 1, lat, lon, radius, r, g, b, a0);
            }
        }
    }

    private static float fade(int i, int lat) {
        // Tracing with lat 16: i = 6 gives v 0.375 and alpha 1; i = 7 gives about 0.77; i = 8
        // gives 0.375; i = 9 gives 0.
        float v = (float) i / lat;                       // 0 at the apex, 0.5 at the equator
        return Mth.m_14036_((0.56f - v) / 0.16f, 0f, 1f); // full by v≈0.40, gone by v≈0.56
    }

    private static void dv(VertexConsumer vc, Matrix4f m, int i, int j, int lat, int lon,
                           float rad, float r, float g, float b, float a) {
        // th is the polar angle from +Y and ph the angle around Y. The UVs map j/lon across and
        // i/lat down, so the dome uses the texture's v range only from 0 to 9/16.
        double th = Math.PI * i / lat;
        double ph = 2 * Math.PI * j / lon;
        float x = (float) (Math.sin(th) * Math.cos(ph)) * rad;
        float y = (float) (Math.cos(th)) * rad;
        float z = (float) (Math.sin(th) * Math.sin(ph)) * rad;
        vc.m_252986_(m, x, y, z).m_7421_((float) j / lon, (float) i / lat).m_85950_(r, g, b, a).m_5752_();
    }
}
