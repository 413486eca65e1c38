/*
 * Draws all the visuals of the orbital strike entity each frame from one time value, the entity's
 * virtual age at the partial tick. The main render method computes that time, a radius from the
 * crater size and the camera rotation once, then calls a fixed sequence of per-effect methods.
 * Each effect method tests its own time window and returns early outside it, so the sequence only
 * sets draw order. Planet offsets, scales and flashes come from PlanetPath, and Zeus anchor points
 * from VoxelZeus. Shapes are drawn through FxDraw and Vox. Scattered elements use Randoms seeded
 * from constants or from time, so their layouts repeat from frame to frame.
 */
package com.norbenia.planetcannon.client.render;

import com.norbenia.planetcannon.PlanetCannonMod;
import com.norbenia.planetcannon.client.CinematicCamera;
import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;
import com.norbenia.planetcannon.entity.PlanetPath;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The orbital strike sequence: ground circle, planet alignment, sky sigil, beam,
 * impact, crater opening and the Zeus shot. {@link PlanetPath} drives the planets.
 */
public class OrbitalStrikeRenderer extends EntityRenderer<OrbitalStrikeEntity> {

    private static final float TAU = (float) (Math.PI * 2);
    private static final ResourceLocation MAGIC_CIRCLE = PlanetCannonMod.id("textures/entity/magic_circle.png");
    private static final ResourceLocation SKY_SIGIL = PlanetCannonMod.id("textures/entity/sky_sigil.png");
    private static final ResourceLocation GLOW = PlanetCannonMod.id("textures/entity/glow.png");
    private static final ResourceLocation FLARE = PlanetCannonMod.id("textures/entity/flare.png");
    private static final ResourceLocation RING = PlanetCannonMod.id("textures/entity/ring.png");
    private static final ResourceLocation ATMO = PlanetCannonMod.id("textures/entity/atmo.png");
    private static final ResourceLocation PLANET_RINGS = PlanetCannonMod.id("textures/entity/planet_rings.png");
    /**
     * Per-body atmosphere strength, indexed by body number; bodies past the last entry reuse it
     * through the Math.min clamp in renderPlanets, and entry 0 is never read because the Sun skips
     * the atmosphere.
     */
    private static final float[] ATMO_I = {0.0f, 0.35f, 0.9f, 1.0f, 0.8f, 0.3f};
    private static final ResourceLocation GOD_RAYS = PlanetCannonMod.id("textures/entity/god_rays.png");
    private static final ResourceLocation CLOUD = PlanetCannonMod.id("textures/entity/cloud.png");
    private static final ResourceLocation CLOUD_STORM = PlanetCannonMod.id("textures/entity/storm_cloud.png");
    /**
     * One texture per PlanetPath body in the order of PlanetPath.BODIES, so renderPlanets can
     * index it with the body number; sized from PlanetPath.count() and filled in the static block.
     */
    private static final ResourceLocation[] PLANET_TEX = new ResourceLocation[PlanetPath.count()];
    /**
     * Four rock textures; each thrown chunk in the crater opening picks one from its own seeded
     * Random, so a chunk keeps its texture across frames.
     */
    private static final ResourceLocation[] ROCKS;

    static {
        for (int i = 0; i < PlanetPath.count(); i++)
            PLANET_TEX[i] = PlanetCannonMod.id("textures/entity/planet_" + PlanetPath.BODIES[i].name() + ".png");
        ROCKS = new ResourceLocation[]{
                PlanetCannonMod.id("textures/entity/vo_rock.png"),
                PlanetCannonMod.id("textures/entity/vo_dirt.png"),
                PlanetCannonMod.id("textures/entity/vo_stone.png"),
                PlanetCannonMod.id("textures/entity/vo_grass.png")};
    }

    public OrbitalStrikeRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0f;
    }

    /**
     * Answers true for any frustum and camera position, so this check never rejects the strike;
     * the drawn effects reach well away from the entity position, such as the sigil 146 units up.
     */
    @Override public boolean m_5523_(OrbitalStrikeEntity entity, Frustum frustum,
                                     double camX, double camY, double camZ) { return true; }

    /**
     * The texture getter returns the ground-circle texture; every effect below names its own
     * texture in its draw calls.
     */
    @Override public ResourceLocation m_5478_(OrbitalStrikeEntity entity) { return MAGIC_CIRCLE; }

    @Override
    public void m_7392_(OrbitalStrikeEntity e, float yaw, float pt, PoseStack ps,
                        MultiBufferSource buf, int light) {
        // All timing below uses this one value; the hard-coded thresholds such as 1712 or 1759 are
        // compared against it just like the OrbitalStrikeEntity constants.
        float t = e.virtualAge(pt);
        // Half the crater size serves as a radius: a crater size of 40 gives R = 20, which scales
        // the ground circle, fireball, fissures, flame jets and rocks.
        float R = e.getCraterSize() * 0.5f;
        Quaternionf cam = f_114476_.m_253208_();
        // Matched by the m_85849_ call just before super; every block below balances its own
        // pairs, so each effect begins from this same pose.
        ps.m_85836_();

        // First-person cockpit while this strike owns the cinematic camera.
        if (t >= OrbitalStrikeEntity.SPACE_START && t < OrbitalStrikeEntity.PRELUDE_END && CinematicCamera.isStrike(e)) {
            // epos and camLocal are built the same way in the Olympus block below, so the cockpit
            // scene and Olympus receive the same pair of values.
            Vec3 epos = new Vec3(
                    Mth.m_14139_(pt, e.f_19790_, e.m_20185_()),
                    Mth.m_14139_(pt, e.f_19791_, e.m_20186_()),
                    Mth.m_14139_(pt, e.f_19792_, e.m_20189_()));
            Vec3 camLocal = f_114476_.f_114358_.m_90583_().m_82546_(epos);
            CockpitScene.render(ps, buf, t, e, epos, camLocal, cam);
        }

        // Each call tests its own window and returns at once outside it, so this order only
        // decides which effect is submitted after, and so drawn over, which.
        renderGroundCircle(ps, buf, t, R);
        renderPlanets(ps, buf, t, cam);
        renderSkySigil(ps, buf, t);
        renderAlignmentLine(ps, buf, t);
        renderCharge(ps, buf, t, cam);
        renderGuideLaser(ps, buf, t);
        renderBeam(ps, buf, t, cam);
        renderImpact(ps, buf, t, R, cam);
        renderCraterOpening(ps, buf, t, R, cam);
        ExplosionFx.render(ps, buf, t, R, cam);
        EarthUplift.render(ps, buf, t, R, cam, e);

        // Olympus + Zeus, drawn relative to this entity; the short mode skips them.
        if (e.getMode() != OrbitalStrikeEntity.MODE_SHORT) {
            // Rebuilt here rather than shared with the cockpit block, since that block only runs
            // inside its own window.
            Vec3 epos = new Vec3(
                    Mth.m_14139_(pt, e.f_19790_, e.m_20185_()),
                    Mth.m_14139_(pt, e.f_19791_, e.m_20186_()),
                    Mth.m_14139_(pt, e.f_19792_, e.m_20189_()));
            Vec3 camLocal = f_114476_.f_114358_.m_90583_().m_82546_(epos);
            Olympus.render(buf, ps, t, cam, camLocal, e.getShotYaw());
            renderZeus(ps, buf, t, e, cam);
        }

        ps.m_85849_();
        // Called after the pose is restored, so the base renderer receives the pose this method
        // was handed.
        super.m_7392_(e, yaw, pt, ps, buf, light);
    }

    private void renderGroundCircle(PoseStack ps, MultiBufferSource buf, float t, float R) {
        // The only upper time bound for the circle; before it, brightness is governed by the fade
        // term below.
        if (t > 1759f) return;
        // Radius grows with the crater but caps at 40: R = 20 gives 0.7·20 + 4 = 18, while R = 60
        // would give 46 and is clamped to 40; easeOutBack over the first 20 ticks scales it in.
        float size = Math.min(40f, R * 0.7f + 4f) * FxDraw.easeOutBack(t / 20f);
        // Full strength until IMPACT, then a ramp spanning the 25 ticks after it is subtracted.
        float fade = t < OrbitalStrikeEntity.IMPACT ? 1f
                : 1f - FxDraw.smooth((t - OrbitalStrikeEntity.IMPACT) / 25f);
        // The ramp begins 20 ticks before ALIGN_END and spans 60 ticks, so the circle brightens
        // late in the alignment and on into the charge.
        float charge = FxDraw.smooth((t - OrbitalStrikeEntity.ALIGN_END + 20) / 60f);
        float pulse = 0.75f + 0.25f * Mth.m_14031_(t * 0.35f);
        // charge lifts the 0.8 base multiplier toward 1.6, doubling brightness at full charge.
        float I = fade * pulse * (0.8f + 0.8f * charge);

        // Four layered discs at rising heights from 0.06 to 0.15 so they never share a plane; the
        // first two turn in opposite directions with t.
        FxDraw.flatDisc(buf, ps, MAGIC_CIRCLE, 0.06f, size, t * 1.2f, 0.30f, 0.85f, 1.00f, I);
        FxDraw.flatDisc(buf, ps, SKY_SIGIL, 0.09f, size * 0.6f, -t * 2.2f, 0.95f, 0.30f, 1.00f, I * 0.9f);
        FxDraw.flatDisc(buf, ps, RING, 0.120f, size * 1.12f, 0f, 1.00f, 0.75f, 0.30f, I * 0.6f);
        FxDraw.flatDisc(buf, ps, GLOW, 0.150f, size * 0.5f, 0f, 0.40f, 0.20f, 0.80f, I * 0.5f);

        if (t < OrbitalStrikeEntity.IMPACT) {
            // light pillars rising during charge
            for (int k = 0; k < 8; k++) {
                // Eight pillars spaced evenly by TAU/8 on a circle at 0.88 of the size, the whole
                // set turning as t grows.
                float a = t * 0.02f + k * (TAU / 8f);
                ps.m_85836_();
                ps.m_252880_(Mth.m_14089_(a) * size * 0.88f, 0, Mth.m_14031_(a) * size * 0.88f);
                // Height is multiplied by 1 + 4·charge, so at full charge pillars are five times
                // taller.
                float h = (4f + 2f * Mth.m_14031_(t * 0.3f + k)) * FxDraw.smooth(t / 20f) * (1f + charge * 4f);
                FxDraw.cylinder(buf, ps, 0, h, 0.22f, 8, 0.40f, 0.90f, 1.00f, 0.55f * fade, 0f);
                FxDraw.cylinder(buf, ps, 0, h * 0.8f, 0.60f, 8, 0.60f, 0.30f, 1.00f, 0.2f * fade, 0f);
                ps.m_85849_();
            }
            // Sight line: ramps in over the first 6 ticks, holds until ALIGN_END, then has a
            // 6-tick ramp subtracted.
            float sight = (t < OrbitalStrikeEntity.ALIGN_END ? 1f
                    : 1f - FxDraw.smooth((t - OrbitalStrikeEntity.ALIGN_END) / 6f)) * FxDraw.smooth(t / 6f);
            // A 150-unit thin core plus a wider, fainter sheath, both at the circle centre.
            FxDraw.cylinder(buf, ps, 0, 150f, 0.07f, 6, 1.0f, 0.40f, 0.40f, 0.6f * sight, 0f);
            FxDraw.cylinder(buf, ps, 0, 150f, 0.20f, 6, 1.0f, 0.20f, 0.30f, 0.18f * sight, 0f);
        }
    }

    private void renderPlanets(PoseStack ps, MultiBufferSource buf, float t, Quaternionf cam) {
        // Nothing is drawn from END on; otherwise each body is handled on its own in the loop.
        if (t >= OrbitalStrikeEntity.END) return;
        // the planets glow brighter while the beam fires
        float beamGlow = (t >= OrbitalStrikeEntity.BEAM_START && t < OrbitalStrikeEntity.FADE_START) ? 1f : 0f;
        // Dispersal amount shared by all bodies; halos, corona and atmosphere multiply by 1 - q,
        // so at q = 1 they vanish while the body itself is still drawn at its scale.
        float q = PlanetPath.disperse(t);
        for (int i = 0; i < PlanetPath.count(); i++) {
            PlanetPath.Body p = PlanetPath.BODIES[i];
            float scale = PlanetPath.scale(i, t);
            // Bodies not yet grown in, or already shrunk away, are skipped entirely, including
            // their orbit ring, trail and shockwave.
            if (scale <= 0.01f) continue;
            float align = PlanetPath.align(i, t);
            float flash = Math.max(PlanetPath.lockFlash(i, t), PlanetPath.landFlash(i, t));
            // A body counts as moving from its slot start until fully aligned, or while more than
            // 0.01 of its descent remains; moving adds the plume trail and 0.5 to the halo.
            boolean moving = (t >= PlanetPath.slotStart(i) && align < 1f) || PlanetPath.descendRemaining(i, t) > 0.01f;
            Vec3 o = PlanetPath.offset(i, t);

            // orbit ring, fading out as the planet aligns
            if (align < 0.995f) {
                // Drawn at the body's own height with its current orbit radius; alpha falls with 1
                // - align and is gated by a 20-tick ramp after PRELUDE_END.
                float rr = PlanetPath.orbitRadius(i, t);
                float vis = FxDraw.smooth((t - OrbitalStrikeEntity.PRELUDE_END) / 20f);
                FxDraw.ring(buf, ps, (float) o.f_82480_, rr, 0.25f, 96, p.r(), p.g(), p.b(), 0.35f * (1f - align) * vis);
                FxDraw.ring(buf, ps, (float) o.f_82480_, rr, 1.0f, 96, p.r(), p.g(), p.b(), 0.08f * (1f - align) * vis);
            }

            // plume trail
            if (moving) {
                for (int k = 1; k <= 6; k++) {
                    // Six earlier positions sampled 1.5 ticks apart, reaching 9 ticks back; each
                    // ghost shrinks from 1.6 to 0.6 of the radius and its alpha is 0.5·(1 - k/7),
                    // about 0.43 for the first and 0.07 for the last.
                    Vec3 b = PlanetPath.offset(i, t - k * 1.5f);
                    ps.m_85836_();
                    ps.m_85837_(b.f_82479_, b.f_82480_, b.f_82481_);
                    ps.m_252781_(cam);
                    FxDraw.billboard(buf, ps, GLOW, p.radius() * (1.8f - k * 0.2f), p.r(), p.g(), p.b(),
                            0.50f * (1f - k / 7f));
                    ps.m_85849_();
                }
            }

            // body + halo
            ps.m_85836_();
            // One translation to the body's offset; the halo, body, atmosphere and ring blocks
            // nest inside it and each closes its own pair.
            ps.m_85837_(o.f_82479_, o.f_82480_, o.f_82481_);
            ps.m_85836_();
            ps.m_252781_(cam);
            // Halo brightness sums its sources: the Sun moving during the beam with no flash gives
            // 0.55 + 0.6 + 0.5 + 0.5 = 2.15.
            float haloI = 0.55f + 1.2f * flash + 0.6f * beamGlow + (moving ? 0.5f : 0f) + (i == 0 ? 0.5f : 0f);
            FxDraw.billboard(buf, ps, GLOW, p.radius() * 2.8f * scale, p.r(), p.g(), p.b(), haloI * (1f - q));
            if (i == 0) // the Sun's corona
                FxDraw.billboard(buf, ps, FLARE, p.radius() * 4.5f * scale, 1f, 0.85f, 0.5f, 0.7f * (1f - q), t * 2f);
            // Flash sprites use the radius without scale, so they keep full size while the body is
            // still growing or shrinking.
            if (flash > 0) {
                FxDraw.billboard(buf, ps, FLARE, p.radius() * 7f, 1f, 1f, 1f, flash * 1.4f, -t * 4f);
                FxDraw.billboard(buf, ps, GLOW, p.radius() * 5f, 1f, 1f, 1f, flash);
            }
            ps.m_85849_();
            // a fixed axial tilt; the body spins
            ps.m_85836_();
            // The tilt sits in its own nested pair, so only the spinning body is tilted, not the
            // camera-facing sprites.
            ps.m_252781_(Axis.f_252403_.m_252977_(18f));
            FxDraw.planet(buf, ps, PLANET_TEX[i], p.radius() * scale, 1.05f, t * p.spin(), i == 0);
            ps.m_85849_();

            // screen-facing atmosphere halo, strength per body; skipped on the Sun
            if (i != 0) {
                ps.m_85836_();
                ps.m_252781_(cam);
                // Sized as radius·scale/0.78 and tinted halfway between white and the body colour.
                FxDraw.billboard(buf, ps, ATMO, p.radius() * scale / 0.78f,
                        0.5f + 0.5f * p.r(), 0.5f + 0.5f * p.g(), 0.5f + 0.5f * p.b(),
                        ATMO_I[Math.min(i, ATMO_I.length - 1)] * (1f - q));
                ps.m_85849_();
            }

            // tilted ring disc in the body's own tint
            if (p.rings()) {
                // Same 18-degree tilt as the body plus a further 12 degrees; the disc spans 2.4
                // scaled radii at alpha 0.95 and is not dimmed by q.
                Quaternionf tilt = new Quaternionf(Axis.f_252403_.m_252977_(18f))
                        .mul(Axis.f_252529_.m_252977_(12f));
                FxDraw.tiltedDisc(buf, ps, PLANET_RINGS, p.radius() * 2.4f * scale, tilt,
                        0.55f + 0.45f * p.r(), 0.55f + 0.45f * p.g(), 0.55f + 0.45f * p.b(), 0.95f);
            }
            ps.m_85849_();

            // shockwave ring on lock/land
            if (flash > 0) {
                // The ring widens as flash falls: flash 1 gives 1.2 radii, flash 0.5 gives 5.7,
                // reaching 10.2 at zero, while alpha drops with flash.
                float ar = p.radius() * (1.2f + (1f - flash) * 9f);
                FxDraw.ring(buf, ps, (float) o.f_82480_, ar, 0.7f, 64, 1f, 1f, 1f, flash * 0.9f);
                FxDraw.ring(buf, ps, (float) o.f_82480_, ar * 0.7f, 0.4f, 64, p.r(), p.g(), p.b(), flash * 0.8f);
            }
        }
    }

    private void renderSkySigil(PoseStack ps, MultiBufferSource buf, float t) {
        float start = 1496f;
        // Visible from 1496 to 1824; y = 146 is the same top height used by the alignment line,
        // guide laser and beam.
        if (t < start || t > 1824f) return;
        float y = 146f;
        // Grows in with easeOutBack over 30 ticks toward a 40-unit size.
        float size = 40f * FxDraw.easeOutBack((t - start) / 30f);
        float fade = t < OrbitalStrikeEntity.FADE_START ? 1f
                : 1f - FxDraw.smooth((t - OrbitalStrikeEntity.FADE_START) / 30f);
        // spin and brightness surge while the strike charges
        float charge = FxDraw.smooth((t - OrbitalStrikeEntity.CHARGE_START) / 28f);
        // Product of a 20-tick fade-in, the post-FADE_START fade, a small flicker term around 0.85
        // and 1 + charge, so full charge doubles brightness.
        float I = FxDraw.smooth((t - start) / 20f) * fade
                * (0.85f + 0.15f * Mth.m_14031_(t * 0.4f)) * (1f + charge);
        // Speeds the turning of all three discs up to seven times at full charge.
        float spin = 1f + charge * 6f;
        FxDraw.flatDisc(buf, ps, SKY_SIGIL, y, size, t * 0.8f * spin, 0.75f, 0.30f, 1.00f, I);
        FxDraw.flatDisc(buf, ps, MAGIC_CIRCLE, y - 0.6f, size * 0.62f, -t * 1.6f * spin, 1.00f, 0.75f, 0.30f, I);
        FxDraw.flatDisc(buf, ps, RING, y - 1.2f, size * 1.1f, 0f, 0.40f, 0.90f, 1.00f, I * 0.7f);
        // stacked circles reaching down below the sigil while charging
        if (charge > 0) {
            for (int k = 1; k <= 3; k++) {
                // Three circles 9 units apart at 137, 128 and 119, sized 0.70, 0.55 and 0.40 of
                // the sigil and alternating turn direction.
                float ky = y - k * 9f;
                // The k - 1 offset staggers them: circle k's input is charge·3 shifted down by one
                // per circle, so each lower circle comes in a third of the charge later.
                float kI = FxDraw.smooth(charge * 3f - (k - 1)) * fade;
                FxDraw.flatDisc(buf, ps, MAGIC_CIRCLE, ky, size * (0.85f - k * 0.15f),
                        t * (k % 2 == 0 ? 3f : -3f) * spin, 0.5f, 0.9f, 1f, kI);
            }
        }
    }

    /**
     * Flickering column from the lowest aligned planet up to the sigil height,
     * growing stronger as the alignment builds.
     */
    private void renderAlignmentLine(PoseStack ps, MultiBufferSource buf, float t) {
        // Ends at 1722; a negative alignedBottom means no body is aligned yet, so nothing is
        // drawn.
        if (t > 1722f) return;
        float bottom = PlanetPath.alignedBottom(t);
        if (bottom < 0) return;
        // Falls linearly from 1 at BEAM_START to 0 four ticks later, as the beam takes over.
        float k = t > OrbitalStrikeEntity.BEAM_START
                ? 1f - (t - OrbitalStrikeEntity.BEAM_START) / 4f : 1f;
        float flick = 0.7f + 0.3f * Mth.m_14031_(t * 3.7f);
        // Power builds over 334 ticks after PLANETS_START from 0.4 toward 1.0; it widens the
        // column through 0.6 + power and scales its alpha.
        float power = 0.4f + 0.6f * FxDraw.smooth((t - OrbitalStrikeEntity.PLANETS_START) / 334f);
        FxDraw.cylinder(buf, ps, bottom, 146f,
                (0.2f + 0.25f * flick) * (0.6f + power), 8, 1f, 1f, 1f, k * flick * power, t * 10f);
        FxDraw.cylinder(buf, ps, bottom, 146f, 1.0f * (0.6f + power),
                10, 0.7f, 0.4f, 1f, k * 0.35f * power, -t * 6f);
    }

    private void renderCharge(PoseStack ps, MultiBufferSource buf, float t, Quaternionf cam) {
        if (t < OrbitalStrikeEntity.CHARGE_START || t > 1724f) return;
        float c = FxDraw.smooth((t - OrbitalStrikeEntity.CHARGE_START) / 28f);
        float y = 146f;
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.BEAM);
        Matrix4f m = ps.m_85850_().m_252922_();
        // Fixed seed, rebuilt every frame: each streak keeps the same angle, speed, start phase
        // and height offset, and only t moves it; the four nextFloat calls per streak must stay in
        // this order or the whole pattern changes.
        Random rnd = new Random(1234L);
        // electric streaks from all around converging into the core
        for (int k = 0; k < 48; k++) {
            float a = rnd.nextFloat() * TAU;
            float speed = 0.6f + rnd.nextFloat();
            // Phase wraps within [0, 1) per streak; r0 = 90·(1 - ph) walks inward, e.g. ph = 0.5
            // gives r0 = 45 and r1 = 31, with r1 clamped to 0 near the centre.
            float ph = (t * 0.04f * speed + rnd.nextFloat()) % 1f;
            float r0 = 90f * (1f - ph), r1 = Math.max(0f, r0 - 14f);
            float dy = (rnd.nextFloat() - 0.5f) * 40f * (1f - ph);
            float x0 = Mth.m_14089_(a) * r0, z0 = Mth.m_14031_(a) * r0;
            float x1 = Mth.m_14089_(a) * r1, z1 = Mth.m_14031_(a) * r1;
            float w = 0.35f;
            // Alpha grows with ph, so a streak is invisible as it appears at the rim and brightest
            // just before it wraps; the two outer vertices carry alpha 0, fading each streak's
            // tail.
            float al = c * ph * 0.9f;
            vc.m_252986_(m, x0, y + dy - w, z0).m_85950_(0.6f, 0.9f, 1f, 0f).m_5752_();
            vc.m_252986_(m, x1, y + dy * 0.8f - w, z1).m_85950_(1f, 1f, 1f, al).m_5752_();
            vc.m_252986_(m, x1, y + dy * 0.8f + w, z1).m_85950_(1f, 1f, 1f, al).m_5752_();
            vc.m_252986_(m, x0, y + dy + w, z0).m_85950_(0.6f, 0.9f, 1f, 0f).m_5752_();
        }
        // energy rings collapsing inward
        for (int k = 0; k < 4; k++) {
            // Four rings evenly staggered in phase shrink from radius 74 to 4, brightening as they
            // shrink.
            float ph = (t * 0.06f + k / 4f) % 1f;
            FxDraw.ring(buf, ps, y - 2f, 70f * (1f - ph) + 4f, 1.2f, 96,
                    0.7f, 0.5f, 1f, c * ph * 0.8f);
        }
        // bright core at the aperture below the sigil
        ps.m_85836_();
        // The core sits 3 units below the sigil plane.
        ps.m_252880_(0, y - 3f, 0);
        ps.m_252781_(cam);
        // Core size rises from about 6 to about 28 with c, plus a small time-varying term.
        float sz = 6f + 22f * c + 3f * Mth.m_14031_(t * 1.7f);
        FxDraw.billboard(buf, ps, GLOW, sz, 0.7f, 0.9f, 1f, 1.3f * c + 0.2f);
        FxDraw.billboard(buf, ps, GLOW, sz * 0.5f, 1f, 1f, 1f, 1.5f * c);
        FxDraw.billboard(buf, ps, FLARE, sz * 2.2f, 1f, 1f, 1f, c, t * 9f);
        FxDraw.billboard(buf, ps, FLARE, sz * 1.6f, 0.8f, 0.6f, 1f, c, -t * 6f + 45f);
        ps.m_85849_();
    }

    private void renderGuideLaser(PoseStack ps, MultiBufferSource buf, float t) {
        // Only the window from 1712 to 1721.
        if (t < 1712f || t > 1721f) return;
        // Alternates every half tick: t = 1712.3 gives 3424, even, so full strength; t = 1712.6
        // gives 3425, so half.
        float flick = (int) (t * 2) % 2 == 0 ? 1f : 0.5f;
        // Ramps in over 2 ticks from 1712, then after BEAM_START falls linearly to zero over 3
        // ticks.
        float a = (t < OrbitalStrikeEntity.BEAM_START
                ? FxDraw.smooth((t - 1712f) / 2f)
                : 1f - (t - OrbitalStrikeEntity.BEAM_START) / 3f) * flick;
        FxDraw.cylinder(buf, ps, 0, 146f, 0.25f, 8, 1f, 1f, 1f, a, 0f);
        FxDraw.cylinder(buf, ps, 0, 146f, 0.80f, 10, 1f, 0.3f, 0.5f, a * 0.5f, 0f);
        // The ground ring widens by 3 per tick from 6: at 1720 it is 30.
        FxDraw.flatDisc(buf, ps, RING, 0.3f, 6f + (t - 1712f) * 3f,
                0f, 1f, 0.40f, 0.60f, a);
    }

    private void renderBeam(PoseStack ps, MultiBufferSource buf, float t, Quaternionf cam) {
        if (t < OrbitalStrikeEntity.BEAM_START || t > 1819f) return;
        // The column runs from the head height supplied by OrbitalStrikeEntity up to the sigil at
        // 146.
        float head = OrbitalStrikeEntity.beamHeadHeight(t);
        float y1 = 146f;

        // width profile: thin stream, then a wide burst narrowing to the steady column
        float w;
        // Width: 7 before IMPACT; at IMPACT it jumps to 27 and narrows by 16/14 per tick, 19 at
        // seven ticks after; from 1748 on it is 11.
        if (t < OrbitalStrikeEntity.IMPACT) w = 7f;
        else if (t < 1748f) {
            float k = (t - OrbitalStrikeEntity.IMPACT) / 14f;
            w = 11f + 16f * (1f - k);
        } else w = 11f;
        float pulse = 1f + 0.12f * Mth.m_14031_(t * 2.1f) + 0.06f * Mth.m_14031_(t * 5.3f);
        float fade = t > OrbitalStrikeEntity.FADE_START
                ? 1f - FxDraw.smooth((t - OrbitalStrikeEntity.FADE_START) / 25f) : 1f;
        // Pulse and fade scale every layer; the 0.001 floor keeps widths above zero once fade
        // reaches zero.
        w *= pulse * Math.max(fade, 0.001f);

        // stacked concentric cylinder shells: hot core → energy → outer corona
        FxDraw.cylinder(buf, ps, head, y1, w * 0.35f, 28, 1f, 1f, 1f, 0.98f * fade, 0);     // pure core
        FxDraw.cylinder(buf, ps, head, y1, w * 0.60f, 28, 0.55f, 0.95f, 1f, 0.65f * fade, t * 3f);
        FxDraw.cylinder(buf, ps, head, y1, w * 1.00f, 28, 0.60f, 0.30f, 1f, 0.38f * fade, -t * 2f);
        FxDraw.cylinder(buf, ps, head, y1, w * 1.60f, 28, 0.40f, 0.20f, 0.9f, 0.16f * fade, 0);
        FxDraw.cylinder(buf, ps, head, y1, w * 2.60f, 28, 0.30f, 0.10f, 0.8f, 0.07f * fade, 0);   // outer aura
        FxDraw.cylinder(buf, ps, head, y1, w * 4.00f, 28, 0.25f, 0.10f, 0.6f, 0.03f * fade, 0);

        // spiralling energy strands wrapping the column
        FxDraw.helix(buf, ps, head, y1, w * 1.30f, 0.03f, t * 16f, 0.6f, 1f, 0.8f, 0.30f, 0.8f * fade);
        // Each pair of strands is half a turn (180) or a third (120) apart, and the two pairs wind
        // in opposite directions.
        FxDraw.helix(buf, ps, head, y1, w * 1.30f, 0.03f, t * 16f + 180f, 0.6f, 1f, 0.8f, 0.30f, 0.8f * fade);
        FxDraw.helix(buf, ps, head, y1, w * 2.0f, -0.02f, -t * 10f, 0.4f, 0.5f, 0.9f, 1f, 0.5f * fade);
        FxDraw.helix(buf, ps, head, y1, w * 2.0f, -0.02f, -t * 10f + 120f, 0.4f, 0.5f, 0.9f, 1f, 0.5f * fade);

        // light bands running down the column
        float len = y1 - head;
        // Keeps the modulo below off a near-zero length; bands appear only once the column is
        // longer than 2.
        if (len > 2) {
            for (int k = 0; k < 10; k++) {
                // Ten bands 15 units apart move down 8 units per tick and wrap within the column:
                // with len 100 at 5 ticks in, band 0 sits at 146 - 40 = 106.
                float ry = y1 - ((t - OrbitalStrikeEntity.BEAM_START) * 8f + k * 15f) % len;
                FxDraw.ring(buf, ps, ry, w * 1.9f, 0.8f, 48, 0.5f, 0.95f, 1f, 0.55f * fade);
            }
        }

        // shockwave rings radiating from the beam head early on
        if (t < 1736f) {
            for (int k = 0; k < 5; k++) {
                // Each of five rings cycles every 2 ticks, rising 25 units above the head while
                // widening from 1.2w to 5.2w and thinning out.
                float ph = (t * 0.5f + k / 5f) % 1f;
                FxDraw.ring(buf, ps, head + ph * 25f, w * (1.2f + ph * 4f), 1.4f * (1f - ph),
                        64, 1f, 1f, 1f, (1f - ph) * 0.8f);
            }
        }

        // bright beam tip + flares at the head
        ps.m_85836_();
        // Tip sprites sit at the head and face the camera, scaled by the same pulsing width.
        ps.m_252880_(0, head, 0);
        ps.m_252781_(cam);
        FxDraw.billboard(buf, ps, GLOW, w * 3.5f, 0.8f, 0.95f, 1f, 1.4f * fade);
        FxDraw.billboard(buf, ps, GLOW, w * 1.5f, 1f, 1f, 1f, 1.6f * fade);
        FxDraw.billboard(buf, ps, FLARE, w * 6f, 1f, 1f, 1f, 1.0f * fade, t * 8f);
        FxDraw.billboard(buf, ps, FLARE, w * 4.5f, 0.7f, 0.5f, 1f, 0.8f * fade, -t * 5f + 45f);
        ps.m_85849_();
    }

    private void renderImpact(PoseStack ps, MultiBufferSource buf, float t, float R, Quaternionf cam) {
        // No upper bound here; every term below decays with dt instead.
        if (t < OrbitalStrikeEntity.IMPACT) return;
        float dt = t - OrbitalStrikeEntity.IMPACT;

        // expanding colored shockwave rings (layered + staggered)
        float[][] colors = {{0.4f, 0.95f, 1f}, {0.85f, 0.35f, 1f}, {1f, 0.75f, 0.3f}, {1f, 1f, 1f}};
        for (int k = 0; k < 4; k++) {
            // Rings start 4 ticks apart, each lives 50 ticks, and later rings expand slower: at dk
            // = 10, ring 0 has radius 90 and ring 3 has 42.
            float dk = dt - k * 4f;
            if (dk <= 0 || dk >= 50) continue;
            float radius = dk * (9f - k * 1.6f);
            // Brightness follows (1 - dk/50)^1.5: halfway through that is 0.354·1.6 ≈ 0.57.
            float I = (float) Math.pow(1f - dk / 50f, 1.5) * 1.6f;
            FxDraw.flatDisc(buf, ps, RING, 0.4f + k * 0.3f, radius, k * 40f,
                    colors[k][0], colors[k][1], colors[k][2], I);
        }

        // rising white-hot rings
        if (dt < 24) {
            // Two rings rise and widen over the first 24 ticks while their width and alpha fall
            // with a.
            float a = 1f - dt / 24f;
            FxDraw.ring(buf, ps, 2f + dt * 0.6f, dt * 5f, 2.0f * a + 0.3f, 128, 1f, 1f, 1f, a * 0.8f);
            FxDraw.ring(buf, ps, 6f + dt * 1.2f, dt * 3.5f, 1.2f * a + 0.2f, 128, 0.6f, 0.9f, 1f, a * 0.6f);
        }
        // central flash, decaying quickly
        ps.m_85836_();
        ps.m_252880_(0, 1f, 0);
        ps.m_252781_(cam);
        // Decay with a 7-tick time constant: at dt = 7 the glow alpha is about 0.37·2.2 ≈ 0.81.
        float flash = (float) Math.exp(-dt / 7.0);
        FxDraw.billboard(buf, ps, GLOW, 40f + dt * 7f, 1f, 1f, 1f, flash * 2.2f);
        FxDraw.billboard(buf, ps, FLARE, 150f, 1f, 0.95f, 0.9f, (float) Math.exp(-dt / 6.0) * 1.4f, t * 2f);
        FxDraw.billboard(buf, ps, FLARE, 100f, 0.6f, 0.9f, 1f, (float) Math.exp(-dt / 8.0), -t * 3f + 45f);
        ps.m_85849_();
        // layered fireball, rising a little as it forms
        float rise = FxDraw.smooth(dt / 26f);
        // Seven stacked glows; with R = 10 and full rise they sit 3.8 apart from 0 to 22.8, with
        // half-sizes from 12.5 down to 6.5, growing in over 8 ticks.
        float fire = (float) Math.exp(-dt / 20.0);
        for (int k = 0; k < 7; k++) {
            ps.m_85836_();
            ps.m_252880_(0, k * R * 0.38f * rise, 0);
            ps.m_252781_(cam);
            float half = R * (1.25f - k * 0.10f) * (0.4f + 0.6f * FxDraw.smooth(dt / 8f));
            FxDraw.billboard(buf, ps, GLOW, half, 1f, 0.55f + k * 0.05f, 0.25f + k * 0.08f, fire * 0.8f);
            ps.m_85849_();
        }
        // the mushroom top above the fireball stack
        ps.m_85836_();
        // One layer step above the top layer (index 6) plus 2, i.e. 28.6 for R = 10 at full rise.
        ps.m_252880_(0, 7f * R * 0.38f * rise + 2f, 0);
        ps.m_252781_(cam);
        FxDraw.billboard(buf, ps, GLOW, R * 2.4f * rise, 0.9f, 0.4f, 1f, fire * 0.65f);
        FxDraw.billboard(buf, ps, RING, R * 3.2f * rise, 1f, 0.8f, 0.5f, fire * 0.5f);
        ps.m_85849_();

    }

    /**
     * The crater opening: glowing fissures branching out from the centre, short
     * flame jets inside the hole, and rock chunks thrown up and falling back.
     */
    private void renderCraterOpening(PoseStack ps, MultiBufferSource buf, float t, float R, Quaternionf cam) {
        float dt = t - OrbitalStrikeEntity.IMPACT;
        // Runs for 118 ticks after IMPACT; life holds at 1 until 60, then has a 50-tick ramp
        // subtracted.
        if (dt < 0 || dt > 118) return;
        float grow = FxDraw.smooth(dt / 12f);
        float life = dt < 60 ? 1f : 1f - FxDraw.smooth((dt - 60) / 50f);

        // fissures: jittered paths tapering from the centre, each drawn as a core and a wide glow pass
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.BEAM);
        Matrix4f m = ps.m_85850_().m_252922_();
        int N = 30;
        float y = 0.3f;
        for (int i = 0; i < N; i++) {
            // Seeded per fissure, so its angle, length and every bend repeat each frame and grow
            // only stretches it; reordering the nextFloat calls would reshape every fissure.
            Random rnd = new Random(i * 7919L + 13L);
            // Base angles are spread evenly over 30 slots, each pushed up to 0.8 of a slot
            // forward.
            float a = (i + rnd.nextFloat() * 0.8f) * TAU / N;
            float len = R * (0.5f + rnd.nextFloat() * 0.85f) * grow;
            int segs = 16;
            float px = 0f, pz = 0f;
            for (int sg = 0; sg < segs; sg++) {
                float step = len / segs;
                // Each of the 16 segments turns the heading by up to 0.3 either way.
                a += (rnd.nextFloat() - 0.5f) * 0.6f;
                float nx = px + Mth.m_14089_(a) * step;
                float nz = pz + Mth.m_14031_(a) * step;
                float f0 = 1f - (float) sg / segs;
                float f1 = 1f - (float) (sg + 1) / segs;
                float dx = nx - px, dz = nz - pz;
                // The floor avoids dividing by zero when len is 0.
                float dl = Math.max(0.0001f, Mth.m_14116_(dx * dx + dz * dz));
                // Unit perpendicular in the ground plane; each quad extends both ways along it.
                float sx = -dz / dl, sz = dx / dl;
                float al = life * (0.4f + 0.6f * f0);
                float r = 1f;
                // Colour cools from centre to tip: green 0.85 to 0.30, blue 0.58 to 0.08.
                float g = 0.3f + 0.55f * f0;
                float b = 0.08f + 0.5f * f0 * f0;
                for (int pass = 0; pass < 2; pass++) {
                    // Two passes: the core, then a glow 3.2 times wider at 22% of its alpha; core
                    // width tapers from 0.62 at the centre to 0.12 at the tip.
                    float k = pass == 0 ? 1f : 3.2f;
                    float aa = pass == 0 ? al : al * 0.22f;
                    float w0 = (0.12f + 0.5f * f0) * k;
                    float w1 = (0.12f + 0.5f * f1) * k;
                    vc.m_252986_(m, px - sx * w0, y, pz - sz * w0).m_85950_(r, g, b, aa).m_5752_();
                    vc.m_252986_(m, px + sx * w0, y, pz + sz * w0).m_85950_(r, g, b, aa).m_5752_();
                    vc.m_252986_(m, nx + sx * w1, y, nz + sz * w1).m_85950_(r, g, b, aa).m_5752_();
                    vc.m_252986_(m, nx - sx * w1, y, nz - sz * w1).m_85950_(r, g, b, aa).m_5752_();
                }
                px = nx;
                pz = nz;
            }
        }

        // flame jets bursting up inside the hole
        for (int k = 0; k < 16; k++) {
            // Each jet draws delay, angle, radius and height, in that order, from its own seed.
            Random rnd = new Random(k * 104729L + 5L);
            // Jets start 0 to 14 ticks after IMPACT and last 34 ticks.
            float e = dt - rnd.nextFloat() * 14f;
            if (e < 0 || e > 34) continue;
            float ang = rnd.nextFloat() * TAU;
            float rr = R * (0.12f + 0.8f * rnd.nextFloat()) * grow;
            // Height follows sin(π·e/34)^0.7, zero at both ends and peaking 17 ticks in.
            float h = (6f + rnd.nextFloat() * 22f) * (float) Math.pow(Math.sin(Math.PI * e / 34.0), 0.7);
            ps.m_85836_();
            ps.m_252880_(Mth.m_14089_(ang) * rr, 0.2f, Mth.m_14031_(ang) * rr);
            FxDraw.cylinder(buf, ps, 0, h, 0.35f, 8, 1f, 0.60f, 0.22f, 0.75f * life, 0);
            FxDraw.cylinder(buf, ps, 0, h * 0.8f, 1f, 8, 1f, 0.35f, 0.1f, 0.22f * life, 0);
            // The cylinders are drawn before this rotation, so only the glow faces the camera.
            ps.m_252781_(cam);
            FxDraw.billboard(buf, ps, GLOW, 2.2f + h * 0.1f, 1f, 0.5f, 0.15f,
                    0.7f * life * (float) Math.sin(Math.PI * e / 34.0));
            ps.m_85849_();
        }

        // thrown rock chunks on ballistic paths, each with a hot glow beneath
        for (int i = 0; i < 34; i++) {
            Random rnd = new Random(i * 15485863L + 7L);
            // Rocks launch 26 to 36 ticks after IMPACT and are drawn for up to 80 ticks.
            float tau = dt - 26f - rnd.nextFloat() * 10f;
            if (tau < 0 || tau > 80) continue;
            float a = rnd.nextFloat() * TAU;
            float r0 = R * (0.08f + 0.7f * rnd.nextFloat());
            float vh = 0.15f + 0.5f * rnd.nextFloat();
            float vy = 1.1f + 1.9f * rnd.nextFloat();
            float hx = Mth.m_14089_(a) * (r0 + vh * tau);
            float hz = Mth.m_14031_(a) * (r0 + vh * tau);
            // Height rises then falls: with vy = 2 the peak is at tau = 62.5, about 63 units up.
            float hy = 0.5f + vy * tau - 0.016f * tau * tau;
            // Below 0.3 the rock has landed and is skipped; since each rock owns its seed,
            // skipping one leaves the others unchanged.
            if (hy < 0.3f) continue;
            // About one rock in seven (14%) is 2.6 times larger.
            float size = (0.5f + rnd.nextFloat() * 1.3f) * (rnd.nextFloat() < 0.14f ? 2.6f : 1f);
            // Fades over the last 14 ticks before tau = 80.
            float fade = Mth.m_14036_((80f - tau) / 14f, 0f, 1f);
            ps.m_85836_();
            ps.m_252880_(hx, hy, hz);
            // Random axis and an angle that grows with tau, so each chunk tumbles at its own rate.
            ps.m_252781_(new Quaternionf().rotationAxis(
                    (float) Math.toRadians(rnd.nextFloat() * 360f + tau * (2f + rnd.nextFloat() * 7f)),
                    rnd.nextFloat() - 0.5f, rnd.nextFloat() - 0.5f, rnd.nextFloat() - 0.5f + 0.2f));
            float sh = 0.55f + 0.3f * rnd.nextFloat();
            Vox.box(buf, ps, ROCKS[rnd.nextInt(ROCKS.length)], Math.max(0.5f, size * 0.5f),
                    -size, -size * 0.8f, -size, size, size * 0.8f, size, sh, sh * 0.95f, sh * 0.9f, fade);
            ps.m_85849_();
            ps.m_85836_();
            ps.m_252880_(hx, hy - size * 0.3f, hz);
            ps.m_252781_(cam);
            FxDraw.billboard(buf, ps, GLOW, size * 2.6f, 1f, 0.45f, 0.12f, 0.55f * fade * life);
            ps.m_85849_();
        }
    }

    private void renderZeus(PoseStack ps, MultiBufferSource buf, float t, OrbitalStrikeEntity e,
                            Quaternionf cam) {
        if (t < OrbitalStrikeEntity.ZEUS_START || t > 1748f) return;
        float appear = FxDraw.smooth((t - OrbitalStrikeEntity.ZEUS_START) / 14f);
        // The fade begins 4 ticks after BEAM_START and spans 26 ticks.
        float fade = 1f - FxDraw.smooth((t - OrbitalStrikeEntity.BEAM_START - 4f) / 26f);
        float I = appear * fade;
        if (I <= 0.01f) return;
        Vec3 zo = e.zeusOffset();
        float rise = OrbitalStrikeEntity.zeusRise(t);
        float yaw = e.getShotYaw();
        float scream = VoxelZeus.scream(t);
        float flash = Math.max(Olympus.flash(t), scream * 0.7f);
        float z = t - OrbitalStrikeEntity.ZEUS_START;
        // D points along the shot yaw in the ground plane and Sd is perpendicular to it; clouds
        // and mouth rings are placed in this frame.
        Vec3 D = new Vec3(Math.cos(yaw), 0, Math.sin(yaw));
        Vec3 Sd = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));

        // storm clouds around Zeus, brightened by the lightning flash
        ps.m_85836_();
        ps.m_85837_(zo.f_82479_, zo.f_82480_ + rise, zo.f_82481_);
        // Fixed seed, so the 34 storm clouds keep their layout; each consumes five draws, so the
        // draw order in the loop body must be kept.
        Random cr = new Random(4242L);
        for (int i = 0; i < 34; i++) {
            double lat = (cr.nextDouble() - 0.5) * 360;              // across the heading
            double h = -90 + cr.nextDouble() * 250;                  // altitude
            double back = 45 + cr.nextDouble() * 80;                 // distance behind along the heading
            float size = 70 + cr.nextFloat() * 60;
            float drift = Mth.m_14031_(t * 0.012f + i) * 8f;
            // Tint rises from 0.55 to 1.0 as flash goes from 0 to 1.
            float tint = 0.55f + 0.45f * flash;
            Vox.cloud(buf, ps, cam, CLOUD_STORM,
                    D.f_82479_ * back + Sd.f_82479_ * (lat + drift), h, D.f_82481_ * back + Sd.f_82481_ * (lat + drift),
                    size, tint * 0.9f, tint * 0.93f, tint * 1.1f, 0.9f * I, cr.nextFloat() * 360 + t * 0.04f);
        }
        // a low band of clouds below
        for (int i = 0; i < 14; i++) {
            // Fourteen clouds spread evenly across 300 units, from -150 at i = 0 to +150 at i =
            // 13, each nudged by up to 14.
            double lat = (i / 13.0 - 0.5) * 300 + Math.sin(i * 2.3) * 14;
            float tint = 0.7f + 0.3f * flash;
            Vox.cloud(buf, ps, cam, CLOUD_STORM,
                    D.f_82479_ * -10 + Sd.f_82479_ * lat, -101f + Mth.m_14031_(i * 1.9f) * 10f, D.f_82481_ * -10 + Sd.f_82481_ * lat,
                    75f + (i % 3) * 18f, tint, tint, tint * 1.1f, 0.95f * I, i * 47f);
        }

        // god rays behind Zeus; brighter and wider on the scream
        ps.m_85836_();
        // The offset comes after the camera rotation, so it is measured in that rotated frame.
        ps.m_252781_(cam);
        ps.m_252880_(0, 33.25f, -38f);
        FxDraw.billboard(buf, ps, GOD_RAYS, 218.5f * (1f + scream * 0.4f), 1f, 0.85f, 0.5f, (0.35f + scream * 0.8f) * I, t * (0.3f + scream * 3f));
        FxDraw.billboard(buf, ps, GOD_RAYS, 161.5f, 0.6f, 0.7f, 1f, 0.3f * I, -t * 0.5f + 10);           // cool ray
        FxDraw.billboard(buf, ps, GLOW, 152f, 0.45f, 0.5f, 1f, (0.35f + flash * 0.4f) * I); // fill glow
        ps.m_85849_();
        // Two closes: the god-ray pair, then the pair opened at the Zeus position for the clouds.
        ps.m_85849_();

        // Zeus, facing back along the shot, with a trembling jitter
        ps.m_85836_();
        ps.m_85837_(zo.f_82479_, zo.f_82480_ + rise, zo.f_82481_);
        float theta = (float) Math.atan2(-Math.cos(yaw), -Math.sin(yaw));
        ps.m_252781_(Axis.f_252436_.m_252961_(theta));
        ps.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14031_(t * 0.03f) * 5f));
        float fear = 0.3f + scream * 1.2f;
        // Flinch starts at 1712 with an 8-tick decay: at 1720 it is 4·0.37 ≈ 1.47, added to fear
        // to scale the jitter.
        float flinch = t > 1712f
                ? (float) Math.exp(-(t - 1712f) / 8.0) * 4f : 0f;
        float jx = (Mth.m_14031_(t * 13.1f) * 0.4f + Mth.m_14031_(t * 7.3f) * 0.3f) * (fear + flinch);
        float jy = Mth.m_14089_(t * 11.7f) * 0.3f * (fear + flinch);
        ps.m_252880_(jx, jy, 0);
        VoxelZeus.render(buf, ps, t, I, flash);
        ps.m_85849_();

        // bolt randomness changes every 2 ticks
        Random rnd = new Random((long) (t / 2f) * 31L + 7L);
        // The anchors went through the whole pose, Zeus's transform included; taken back through
        // the inverse of this pose, the effects drawn on it sit on the model.
        Matrix4f inverse = new Matrix4f(ps.m_85850_().m_252922_()).invert();
        Vec3 fb = local(inverse, VoxelZeus.FIST_BOLT);
        Vec3 ff = local(inverse, VoxelZeus.FIST_FREE);
        Vec3 tip = local(inverse, VoxelZeus.BOLT_TIP);
        Vec3 orb = local(inverse, VoxelZeus.ORB);

        float flick = 0.6f + 0.4f * Mth.m_14031_(t * 2.3f) * Mth.m_14031_(t * 5.1f);
        // z counts ticks since ZEUS_START; the bolt is held strictly between 36 and 152.
        boolean holdingBolt = z > 36 && z < 152;
        // orbK ramps in from z = 140 over 26 ticks and is cut by a 6-tick ramp starting at z =
        // 170.
        float orbK = (z > 140 ? FxDraw.smooth((z - 140) / 26f) : 0f)
                * (1f - FxDraw.smooth((z - 168 - 2) / 6f));

        // eye glow, swelling as the scream builds
        float eyeI = (0.5f + 0.5f * Math.min(2.2f, 0.6f + z * 0.02f + scream * 2f)) * I;
        // eyeI's inner term caps at 2.2: z = 50 with no scream gives 1.6 and eyeI = 1.3·I; the cap
        // limits it to 1.6·I.
        for (Vec3 ev : new Vec3[]{local(inverse, VoxelZeus.EYE_L), local(inverse, VoxelZeus.EYE_R)}) {
            ps.m_85836_();
            ps.m_85837_(ev.f_82479_, ev.f_82480_, ev.f_82481_);
            ps.m_252781_(cam);
            FxDraw.billboard(buf, ps, GLOW, 7f + scream * 9f, 0.5f, 0.8f, 1f, eyeI);
            FxDraw.billboard(buf, ps, FLARE, 4f + scream * 8f, 0.9f, 0.97f, 1f, eyeI * 0.9f, t * 4f);
            ps.m_85849_();
        }
        // the held bolt: glowing tip with arcs crackling off it
        if (holdingBolt) {
            ps.m_85836_();
            ps.m_85837_(tip.f_82479_, tip.f_82480_, tip.f_82481_);
            ps.m_252781_(cam);
            FxDraw.billboard(buf, ps, GLOW, 14f + 4f * flick + scream * 8f, 0.55f, 0.75f, 1f, (0.8f + 0.4f * flick) * I);
            FxDraw.billboard(buf, ps, FLARE, 12f, 1f, 1f, 1f, 0.8f * flick * I, t * 7f);
            ps.m_85849_();
            // Arc count grows with scream: 2 at rest, 4 at 0.5, 6 at 1. Every bolt from here on
            // draws from the one time-seeded rnd, which is also passed into each Vox.bolt call, so
            // adding a draw earlier reshapes all later bolts.
            for (int k = 0; k < 2 + (int) (scream * 4); k++) {
                Vec3 end = tip.m_82520_((rnd.nextDouble() - 0.5) * 55, (rnd.nextDouble() - 0.4) * 45, (rnd.nextDouble() - 0.5) * 55);
                Vox.bolt(buf, ps, tip, end, 6, 4f, 0.28f, 0.7f, 0.85f, 1f, 0.9f * I * flick, rnd);
            }
        }
        float fistGlow = (0.25f + scream * 1.2f + orbK * 1.2f) * I;
        for (Vec3 f : new Vec3[]{fb, ff}) {
            ps.m_85836_();
            ps.m_85837_(f.f_82479_, f.f_82480_, f.f_82481_);
            ps.m_252781_(cam);
            FxDraw.billboard(buf, ps, GLOW, 8f + scream * 8f, 0.55f, 0.75f, 1f, fistGlow);  // palm glow
            ps.m_85849_();
        }

        // the scream: bolts from the fists and shock rings from the mouth
        if (scream > 0.05f) {
            // Bolts alternate between the two fists and reach 20 to 110 units up.
            for (int k = 0; k < 2 + (int) (scream * 5); k++) {
                Vec3 src = k % 2 == 0 ? fb : ff;
                Vec3 end = src.m_82520_((rnd.nextDouble() - 0.5) * 120, 20 + rnd.nextDouble() * 90,
                        (rnd.nextDouble() - 0.5) * 120);
                Vox.bolt(buf, ps, src, end, 8, 7f, 0.35f, 0.7f, 0.85f, 1f, 0.85f * scream * I, rnd);
            }

            // rings expanding from the mouth, travelling back along the shot
            {
                Vec3 mouth = local(inverse, VoxelZeus.MOUTH_POS);
                float sc = t - OrbitalStrikeEntity.SCREAM_START;
                for (int k = 0; k < 6; k++) {
                    // Six rings evenly staggered, each cycling every 20 ticks; vis ramps in over
                    // the first 15% of a cycle and then falls linearly, e.g. ph = 0.075 gives
                    // 0.5·0.925.
                    float ph = (sc * 0.05f + k / 6f) % 1f;
                    float vis = Mth.m_14036_(ph / 0.15f, 0, 1) * (1f - ph);
                    ps.m_85836_();
                    // Ring centres slide from 14 to 164 units behind the mouth along -D while
                    // growing from 10 to 162.
                    ps.m_85837_(mouth.f_82479_ - D.f_82479_ * (14f + ph * 150f), mouth.f_82480_,
                            mouth.f_82481_ - D.f_82481_ * (14f + ph * 150f));
                    ps.m_252781_(cam);
                    FxDraw.billboard(buf, ps, RING, 10f + ph * 95f * 1.6f, 0.85f, 0.9f, 1f,
                            vis * scream * 1.1f * I, sc * 10f + k * 30f);
                    ps.m_85849_();
                }
            }
        }
        if (orbK > 0.02f) {
            // the orb, swelling as it charges
            ps.m_85836_();
            ps.m_85837_(orb.f_82479_, orb.f_82480_, orb.f_82481_);
            ps.m_252781_(cam);
            // The orb grows from about 14 to about 52 as orbK goes to 1.
            float sz = 14f + 38f * orbK + 3f * Mth.m_14031_(t * 1.7f);
            FxDraw.billboard(buf, ps, GLOW, sz, 0.55f, 0.8f, 1f, 1.2f * orbK * I);
            FxDraw.billboard(buf, ps, GLOW, sz * 0.5f, 1f, 1f, 1f, 1.4f * orbK * I);
            FxDraw.billboard(buf, ps, FLARE, sz * 1.8f, 1f, 1f, 1f, orbK * I, t * 9f);
            ps.m_85849_();
            // bolts linking the orb to each fist
            for (int k = 0; k < 4; k++)
                Vox.bolt(buf, ps, orb, (k % 2 == 0 ? fb : ff), 6, 5f, 0.35f, 0.7f, 0.85f, 1f, 0.8f * orbK * I, rnd);
        }

        // flash at each fist as the beam fires
        if (t >= 1716f && t < 1730f) {
            // Linear fade over the 14 ticks from 1716.
            float f = 1f - (t - 1716f) / 14f;
            for (Vec3 p : new Vec3[]{fb, ff}) {
                ps.m_85836_();
                ps.m_85837_(p.f_82479_, p.f_82480_, p.f_82481_);
                ps.m_252781_(cam);
                FxDraw.billboard(buf, ps, FLARE, 40f, 1f, 1f, 1f, f * 1.4f * I, t * 6f);
                ps.m_85849_();
            }

        }

        // random bolts striking down around Zeus, more as the scream builds
        for (int k = 0; k < 2 + (int) (scream * 5); k++) {
            double a = rnd.nextDouble() * Math.PI * 2;
            Vec3 c0 = new Vec3(zo.f_82479_, zo.f_82480_ + rise, zo.f_82481_);
            // Starts lie on a 142.5-unit circle around Zeus, 40 to 110 above him; each bolt drops
            // 60 to 150 units with up to 20 units of sideways drift.
            Vec3 start = c0.m_82520_(Math.cos(a) * 95.0 * 1.5, 40 + rnd.nextDouble() * 70, Math.sin(a) * 95.0 * 1.5);
            Vec3 end = start.m_82520_((rnd.nextDouble() - 0.5) * 40, -(60 + rnd.nextDouble() * 90), (rnd.nextDouble() - 0.5) * 40);
            Vox.bolt(buf, ps, start, end, 8, 6f, 0.5f, 0.7f, 0.85f, 1f, 0.6f * I, rnd);
        }

    }

    /** A point captured through a whole pose, taken back through the given inverse pose. */
    private static Vec3 local(Matrix4f inverse, Vector3f captured) {
        // Writes into a fresh vector, so the captured anchor is left unchanged.
        Vector3f v = inverse.transformPosition(captured, new Vector3f());
        return new Vec3(v.x, v.y, v.z);
    }

    /** Jagged bolt between two points in the XY plane, drawn as a strip of quads. */
    private static void zigzag(VertexConsumer vc, Matrix4f m, float x0, float y0, float x1, float y1,
                               int segs, float jitter, float w, float r, float g, float b, float a,
                               Random rnd) {
        // Uses a depth of 0.8 for every vertex.
        zigzag(vc, m, x0, y0, x1, y1, segs, jitter, w, r, g, b, a, rnd, 0.8f);
    }
    private static void zigzag(VertexConsumer vc, Matrix4f m, float x0, float y0, float x1, float y1,
                               int segs, float jitter, float w, float r, float g, float b, float a,
                               Random rnd, float z) {
        float px = x0, py = y0;
        for (int i = 1; i <= segs; i++) {
            float tt = (float) i / segs;
            // Interior points get random offsets, up to jitter either way in x and half that in y;
            // the last point is exact so the strip ends at (x1, y1). With segs = 4, points sit at
            // 0.25, 0.5 and 0.75 of the way (jittered), then exactly at 1.
            float nx = x0 + (x1 - x0) * tt + (i < segs ? (rnd.nextFloat() - 0.5f) * 2f * jitter : 0);
            float ny = y0 + (y1 - y0) * tt + (i < segs ? (rnd.nextFloat() - 0.5f) * jitter : 0);
            // The small addend avoids dividing by zero when two points coincide.
            float dx = nx - px, dy = ny - py, len = Mth.m_14116_(dx * dx + dy * dy) + 1e-4f;
            // Perpendicular offset of half-width w, giving one quad per segment from the previous
            // point to the new one.
            float ox = -dy / len * w, oy = dx / len * w;
            vc.m_252986_(m, px - ox, py - oy, z).m_85950_(r, g, b, a).m_5752_();
            vc.m_252986_(m, px + ox, py + oy, z).m_85950_(r, g, b, a).m_5752_();
            vc.m_252986_(m, nx + ox, ny + oy, z).m_85950_(r, g, b, a).m_5752_();
            vc.m_252986_(m, nx - ox, ny - oy, z).m_85950_(r, g, b, a).m_5752_();
            px = nx; py = ny;
        }
    }
}
