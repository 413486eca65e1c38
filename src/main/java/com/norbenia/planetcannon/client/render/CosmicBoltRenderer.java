/*
 * Draws a projectile entity's visuals in time phases measured from its delay tick. The trail
 * ribbons follow the entity's recorded trail plus its current interpolated position. The core and
 * launch flash are camera-facing billboards drawn in a rotated pose. Once the flight time given by
 * getDuration has passed, impact effects grow and fade around the entity position. The render
 * method computes the phase clocks and passes the time since impact to the impact helper.
 */
package com.norbenia.planetcannon.client.render;

import com.norbenia.planetcannon.PlanetCannonMod;
import com.norbenia.planetcannon.entity.CosmicBoltEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Renders the cosmic bolt: a glowing core with flares, tapered trail ribbons along its recorded path, a launch
 * flash, and an impact effect of rings, light pillars, a flash and dust clouds.
 */
public class CosmicBoltRenderer extends EntityRenderer<CosmicBoltEntity> {

    private static final ResourceLocation GLOW = PlanetCannonMod.id("textures/entity/glow.png");
    private static final ResourceLocation FLARE = PlanetCannonMod.id("textures/entity/flare.png");
    private static final ResourceLocation RING = PlanetCannonMod.id("textures/entity/ring.png");
    private static final ResourceLocation CLOUD = PlanetCannonMod.id("textures/entity/cloud.png");

    public CosmicBoltRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0f;
    }

    @Override
    public boolean m_5523_(CosmicBoltEntity e, Frustum f, double x, double y, double z) {
        // Returns true for every frustum and position, so this check never skips the bolt, even
        // when its far-off trail or impact is in view but its position is not.
        return true;
    }

    @Override
    public ResourceLocation m_5478_(CosmicBoltEntity e) {
        return GLOW;
    }

    @Override
    public void m_7392_(CosmicBoltEntity entity, float yaw, float partial, PoseStack ps,
                       MultiBufferSource buf, int light) {
        float t = entity.f_19797_ + partial;
        // A delay below 1 is raised to 1. Example: delay 5, age 7, partial 0.5 gives t 7.5; u is
        // then 2.5, and with a duration of 10, bt is -7.5.
        int shotTick = Math.max(1, entity.getDelay());
        // Nothing is drawn before the shot tick.
        if (t < shotTick) return;
        float u = t - shotTick;
        float bt = u - entity.getDuration();

        double interpX = Mth.m_14139_(partial, entity.f_19790_, entity.m_20185_());
        double interpY = Mth.m_14139_(partial, entity.f_19791_, entity.m_20186_());
        double interpZ = Mth.m_14139_(partial, entity.f_19792_, entity.m_20189_());
        Vec3 origin = new Vec3(interpX, interpY, interpZ);
        Vec3 cam = this.f_114476_.f_114358_.m_90583_();

        // Three layered trail ribbons along the recorded path, dropped shortly after impact.
        List<Vec3> pts = new ArrayList<>(entity.trail);
        // Appending the current position makes the ribbons end exactly at the core. Fewer than two
        // points leave no segment to draw.
        pts.add(origin);
        if (pts.size() >= 2 && bt < 8f) {
            // Widest and faintest pass first, then mid blue, then a narrow white centre line.
            drawTrail(buf, ps, pts, origin, cam, 0.55f, 0.6f, 0.3f, 1f, 0.35f);
            drawTrail(buf, ps, pts, origin, cam, 0.25f, 0.5f, 0.95f, 1f, 0.8f);
            drawTrail(buf, ps, pts, origin, cam, 0.08f, 1f, 1f, 1f, 1f);
        }

        // The push and pop keep the camera-facing rotation inside this block, so impact() works in
        // the unrotated pose for its flat discs and pillars.
        ps.m_85836_();
        ps.m_252781_(this.f_114476_.m_253208_());
        float pulse = 1f + 0.2f * Mth.m_14031_(t * 1.7f);
        // The core fades out over the first ticks after impact.
        float core = bt <= 0f ? 1f : Math.max(0f, 1f - bt / 7f);
        FxDraw.billboard(buf, ps, GLOW, 0.55f * pulse, 1f, 1f, 1f, 1.3f * core, 0f);
        FxDraw.billboard(buf, ps, GLOW, 1.3f * pulse, 0.4f, 0.9f, 1f, 0.9f * core, 0f);
        FxDraw.billboard(buf, ps, GLOW, 2.6f, 0.7f, 0.25f, 1f, 0.55f * core, 0f);
        FxDraw.billboard(buf, ps, FLARE, 2.2f * pulse, 1f, 1f, 1f, 0.9f * core, t * 25f);
        FxDraw.billboard(buf, ps, FLARE, 1.6f, 1f, 0.8f, 0.4f, 0.6f * core, -t * 18f + 45f);
        // Launch flash, decaying over the first ticks after the shot.
        if (u >= 0f && u < 8f) {
            // f starts at 1 at the shot, drops to about 0.135 by u = 5, and the flash stops after
            // u = 8.
            float f = (float) Math.exp(-u / 2.5);
            FxDraw.billboard(buf, ps, FLARE, 5f * f + 1f, 1f, 0.95f, 0.8f, 1.2f * f, u * 40f);
            FxDraw.billboard(buf, ps, GLOW, 4f * f + 1f, 0.5f, 0.9f, 1f, 1.1f * f, 0f);
        }
        ps.m_85849_();

        if (bt >= 0f) impact(buf, ps, bt);
        super.m_7392_(entity, yaw, partial, ps, buf, light);
    }

    /** Expanding rings, light pillars, a flash and dust clouds at the impact point. */
    private void impact(MultiBufferSource buf, PoseStack ps, float bt) {
        // life falls linearly to 0 over 30 ticks (0.5 at bt 15), while fl decays faster, to about
        // 0.37 at bt 5.
        float life = 1f - Mth.m_14036_(bt / 30f, 0f, 1f);
        float fl = (float) Math.exp(-bt / 5.0);
        FxDraw.flatDisc(buf, ps, RING, 0.15f, 1.5f + bt * 0.9f, bt * 6f, 0.6f, 0.95f, 1f, 1.4f * life);
        FxDraw.flatDisc(buf, ps, RING, 0.2f, 0.8f + bt * 0.55f, -bt * 8f, 1f, 0.8f, 0.4f, 1.2f * life * life);
        FxDraw.ring(buf, ps, 0.25f, 1f + bt * 1.3f, 0.5f, 64, 1f, 1f, 1f, 0.8f * life);
        // Pillar height grows from 0 to 16 over the first 3 ticks (8 at bt 1.5), while its alpha
        // fades with fl.
        FxDraw.cylinder(buf, ps, 0f, 16f * Math.min(1f, bt / 3f), 0.22f, 8, 1f, 1f, 1f, 0.8f * fl, 0f);
        FxDraw.cylinder(buf, ps, 0f, 16f * Math.min(1f, bt / 3f), 0.7f, 8, 0.4f, 0.9f, 1f, 0.3f * fl, 0f);

        // The huge bright flash burst.
        ps.m_85836_();
        // Lifts the flash 0.6 above the impact point before turning it to face the camera.
        ps.m_252880_(0f, 0.6f, 0f);
        ps.m_252781_(this.f_114476_.m_253208_());
        FxDraw.billboard(buf, ps, GLOW, 7f * (0.4f + 0.6f * Math.min(1f, bt / 4f)), 1f, 1f, 1f, 1.6f * fl, 0f);
        FxDraw.billboard(buf, ps, FLARE, 9f * fl + 1f, 0.8f, 0.95f, 1f, 1.1f * fl, bt * 20f);
        ps.m_85849_();

        // Rolling dust clouds spreading out around the impact.
        for (int i = 0; i < 12; i++) {
            // Twelve clouds sit 30 degrees apart with a 0.4 radian offset. Their spread rate
            // varies with i % 5 between 0.8 and 0.96 times the base.
            float a = i * 6.2831855f / 12f + 0.4f;
            float rr = 1f + bt * 0.55f * (0.8f + 0.04f * (i % 5));
            float size = 0.8f + bt * 0.12f;
            // Cloud alpha ramps in over the first 2 ticks, then fades with life.
            float al = 0.55f * Math.min(1f, bt / 2f) * life;
            Vox.cloud(buf, ps, this.f_114476_.m_253208_(), CLOUD,
                Mth.m_14089_(a) * rr, 0.4f + bt * 0.06f, Mth.m_14031_(a) * rr, size,
                0.62f, 0.55f, 0.46f, al, i * 31f);
        }
    }

    private static void drawTrail(MultiBufferSource buf, PoseStack ps, List<Vec3> pts, Vec3 origin, Vec3 cam,
                                  float width, float r, float g, float b, float alpha) {
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.BEAM);
        Matrix4f m = ps.m_85850_().m_252922_();
        int n = pts.size();
        // Each segment becomes a quad that tapers along the list. The fraction f runs from 0 at
        // the oldest point to 1 at the newest, scaling both width and alpha. With n = 5, segment 1
        // spans fractions 0 to 0.25.
        for (int i = 1; i < n; i++) {
            Vec3 prev = pts.get(i - 1), cur = pts.get(i);
            Vec3 dir = cur.m_82546_(prev);
            // Zero-length segments are skipped, since they have no direction to build a side
            // vector from.
            if (dir.m_82556_() < 1.0e-6) continue;
            // Crossing the segment direction with the direction towards the camera gives a side
            // vector across the view, so the ribbon faces the viewer. It is empty when the camera
            // lies on the segment's line.
            Vec3 side = dir.m_82537_(cam.m_82546_(prev));
            if (side.m_82556_() < 1.0e-6) continue;
            side = side.m_82541_();
            float f0 = (float) (i - 1) / (n - 1), f1 = (float) i / (n - 1);
            float w0 = width * f0, w1 = width * f1;
            // Vertices are made relative to origin, the interpolated entity position, as the core
            // is.
            Vec3 a = prev.m_82546_(origin), c = cur.m_82546_(origin);
            vc.m_252986_(m, (float) (a.f_82479_ - side.f_82479_ * w0), (float) (a.f_82480_ - side.f_82480_ * w0), (float) (a.f_82481_ - side.f_82481_ * w0))
                .m_85950_(r, g, b, alpha * f0).m_5752_();
            vc.m_252986_(m, (float) (a.f_82479_ + side.f_82479_ * w0), (float) (a.f_82480_ + side.f_82480_ * w0), (float) (a.f_82481_ + side.f_82481_ * w0))
                .m_85950_(r, g, b, alpha * f0).m_5752_();
            vc.m_252986_(m, (float) (c.f_82479_ + side.f_82479_ * w1), (float) (c.f_82480_ + side.f_82480_ * w1), (float) (c.f_82481_ + side.f_82481_ * w1))
                .m_85950_(r, g, b, alpha * f1).m_5752_();
            vc.m_252986_(m, (float) (c.f_82479_ - side.f_82479_ * w1), (float) (c.f_82480_ - side.f_82480_ * w1), (float) (c.f_82481_ - side.f_82481_ * w1))
                .m_85950_(r, g, b, alpha * f1).m_5752_();
        }
    }
}
