/*
 * Drives a scripted client-side camera for the local player's own strikes and bolts. A private
 * Marker replaces the view while movement input is blanked and first person is forced, and stop()
 * undoes all of it. Each end-of-tick event starts a fresh owned strike or bolt, moves the Marker
 * and plays timed sounds. For a strike, shotAt maps its age onto SHOT_START, and shotPos,
 * shotLook, shotFov and shotRoll give each shot's pose, with blendPrev easing some shots in from
 * the one before. A bolt follows its own delay, flight and impact timeline, and a strike appearing
 * during it takes over the same camera.
 */
package com.norbenia.planetcannon.client;

import com.norbenia.planetcannon.Config;
import com.norbenia.planetcannon.ModRegistry;
import com.norbenia.planetcannon.client.render.CockpitScene;
import com.norbenia.planetcannon.client.render.VoxelZeus;
import com.norbenia.planetcannon.entity.CosmicBoltEntity;
import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;
import com.norbenia.planetcannon.entity.PlanetPath;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * Scripted cinematic camera for the player who fired. A client-only
 * {@link Marker} becomes the render camera and is driven from the strike's
 * virtual age, or from the bolt's tick count. Other players are untouched.
 */
@Mod.EventBusSubscriber(modid = "planetcannon", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CinematicCamera {
    /**
     * Number of prelude shots. Shot numbers 1 to OFF go to the prelude functions, and higher
     * numbers have OFF subtracted so the combat and epilogue cases count from 0; for example shot
     * 33 becomes combat case 10. Shot 0, before SPACE_START, is not shifted and uses combat case
     * 0.
     */
    private static final int OFF = 23;

    /**
     * Holds only static state and event handlers, so it is never instantiated.
     */
    private CinematicCamera() {
    }

    // Prelude shot boundaries taken from the alien animation's pauses and fall.
    private static final int P0 = (int) AlienAnim.pauseTime(0);
    /**
     * P0 and P1 are truncated from the animation's pause times at class load, so the shot table
     * and shots 12 and 15, which key off them, stay in step with the animation.
     */
    private static final int P1 = (int) AlienAnim.pauseTime(1);
    /**
     * The fall shot in the table starts at FALL + 26, which is 22 ticks after the truncated fall
     * time.
     */
    private static final int FALL = (int) AlienAnim.fallTime() - 4;

    /** First tick of each shot, indexed by shot number. */
    private static final int[] SHOT_START = {
        0, OrbitalStrikeEntity.SPACE_START, OrbitalStrikeEntity.EXT_INTRO,
        OrbitalStrikeEntity.COCKPIT_START, OrbitalStrikeEntity.COMM_TICK,
        OrbitalStrikeEntity.VOICE_TICK, 346, OrbitalStrikeEntity.TALK_A, OrbitalStrikeEntity.TALK_B,
        OrbitalStrikeEntity.ALARM_START, OrbitalStrikeEntity.FAINT_TICK,
        OrbitalStrikeEntity.RUN_START,
        P0 - 3, P0 + 18, FALL + 26, P1 - 2, P1 + 16,
        OrbitalStrikeEntity.ARRIVE, 764, OrbitalStrikeEntity.ACCESS_TICK,
        OrbitalStrikeEntity.EPIC_START, 898, 940, OrbitalStrikeEntity.EXTERIOR_START,
        OrbitalStrikeEntity.PRELUDE_END, OrbitalStrikeEntity.PLANETS_START, 1258, 1314, 1370, 1426, 1482,
        OrbitalStrikeEntity.ALIGN_END,
        1556, OrbitalStrikeEntity.ZEUS_FACE, OrbitalStrikeEntity.SCREAM_START,
        OrbitalStrikeEntity.CHARGE_START, OrbitalStrikeEntity.BEAM_START,
        OrbitalStrikeEntity.IMPACT, 1780, OrbitalStrikeEntity.EPI_THIRD,
        OrbitalStrikeEntity.EPI_FIRST, OrbitalStrikeEntity.EPI_QUIP, OrbitalStrikeEntity.EPI_WIDE
    };

    /** The cinematic camera, and the strike driving it. */
    private static Marker cam;
    /**
     * Set only while a strike drives the camera; isActive needs both this and cam.
     */
    private static OrbitalStrikeEntity strike;
    /**
     * The player's movement input from before the cinematic, swapped back in by stop(). A strike
     * chained from a bolt leaves it alone, so stop() then restores the input from before the bolt.
     */
    private static Input savedInput;
    // The bolt driving the camera; a strike spawned during it chains onto the
    // same camera without tearing it down.
    private static CosmicBoltEntity bolt;

    /** Bolt ids already played, so a bolt never restarts its cinematic. */
    private static final Set<Integer> playedBolts = new HashSet<>();
    /** Eye position and orientation captured when the bolt cinematic starts. */
    private static Vec3 boltEye = Vec3.f_82478_;
    /**
     * Player yaw and pitch when the bolt started; the delay-phase look turns from this direction
     * toward the target.
     */
    private static float boltYaw0;
    private static float boltPitch0;
    /**
     * Bolt time of the latest tick. Once the bolt entity is removed, time keeps advancing from
     * here by one per tick, so the impact tail can finish.
     */
    private static float boltLastT;
    /**
     * Set once bolt time reaches the delay, so the firing visual runs only once per bolt.
     */
    private static boolean boltShot;
    /**
     * Ticks the bolt has been gone; once this passes 30 the bolt cinematic ends.
     */
    private static int boltLost;
    /**
     * True when the current strike took over from a bolt; letterbox and cutFlash then skip their
     * normal fade-in.
     */
    private static boolean fromBolt;
    /**
     * Perspective from before the cinematic. Null means nothing was saved, and stop() then skips
     * restoring it.
     */
    private static CameraType savedCameraType;
    private static float savedYaw, savedPitch;
    /**
     * Set once poseOwner has turned the player, so stop() restores yaw and pitch only when they
     * were changed.
     */
    private static boolean posed;
    /**
     * Shot seen on the previous tick. -1 means none; start overwrites it so the first tick is not
     * read as a cut.
     */
    private static int lastShot = -1;
    /**
     * Strike age at start; the letterbox fade-in and the bolt-chained flash count from here rather
     * than from age 0.
     */
    private static float startAge;
    /** Strike ids already played, so a strike never restarts its cinematic. */
    private static final Set<Integer> played = new HashSet<>();

    /**
     * Needs both the camera and a strike; a bolt alone does not count.
     */
    public static boolean isActive() {
        return cam != null && strike != null;
    }

    /** A bolt, without a strike, is driving the camera. */
    public static boolean isBolt() {
        return cam != null && bolt != null && strike == null;
    }

    /** Any cinematic — bolt or strike — is driving the camera. */
    public static boolean isAny() {
        return isActive() || isBolt();
    }

    public static float tailTime(float partial) {
        // NaN signals that no strike is running.
        return strike == null ? Float.NaN : strike.tailTime(partial);
    }

    public static int craterSize() {
        // Falls back to 64 when no strike is set.
        return strike == null ? 64 : strike.getCraterSize();
    }

    public static float boltFov(float partial) {
        // Reads the bolt without a null check, so it may only be called while a bolt is set. After
        // removal the bolt's own tick count stops, so the stored last time is used instead.
        float t = (bolt.m_213877_() ? boltLastT : bolt.f_19797_) + partial;
        return boltCamFov(t);
    }

    public static float age(float partial) {
        // Interpolated virtual age; 0 when no strike is set.
        return strike == null ? 0 : strike.virtualAge(partial);
    }

    /**
     * Height added to a seat or root position so the camera aims at a face instead of the feet.
     */
    private static final double HEAD = 2.5;

    /** Last age whose scene sounds were played. */
    private static int lastSoundAge = -1;
    /** Last tail tick whose sounds were played. */
    private static int lastTail = Integer.MIN_VALUE;
    /** Last age whose epilogue sounds were played. */
    private static int lastEpiAge = -1;
    /**
     * Length in ticks of the ease between blending shots, used by blendPrev.
     */
    private static final float BLEND = 20.0F;
    /**
     * Ticks after impact over which the bolt FOV narrows and the roll tilts.
     */
    private static final float BEAT_T = 26.0F;

    /** The strike position with its height mapped onto the cockpit set. */
    private static Vec3 setOrigin(Vec3 T) {
        // X and z are kept and only the height is remapped, so every prelude offset is relative to
        // this point.
        return new Vec3(T.f_82479_, CockpitScene.setY(T.f_82480_), T.f_82481_);
    }

    // ---- Cutscene cosmetics ----------------------------------------------

    public static float letterbox(float partial) {
        // A bolt-only cinematic uses its own bars.
        if (isBolt()) return boltBars(partial);
        if (!isActive()) return 0;
        float a = age(partial);
        // A strike chained from a bolt starts with the bars already in.
        float in = fromBolt ? 1 : Mth.m_14036_((a - startAge) / 10, 0, 1);
        // The bars slide out over the last 8 ticks before CINE_END; 4 ticks before the end gives
        // 0.5. The smaller of in and out wins.
        float out = Mth.m_14036_((OrbitalStrikeEntity.CINE_END - a) / 8, 0, 1);
        return Math.min(in, out);
    }

    /** White-out at each hard cut between shots. */
    public static float cutFlash(float partial) {
        if (!isActive()) return 0;
        float a = age(partial);
        // Chained from a bolt: fade the flash out over the first eight ticks.
        if (fromBolt && (a - startAge) < 8f)
            return Mth.m_14036_(1 - (a - startAge) / 8f, 0, 1);
        // Index 0 is skipped because age 0 is not a cut. Blending shots and prelude shots 4 to 22
        // never flash.
        for (int i = 1; i < SHOT_START.length; i++) {
            if (blends(i) || (i >= 4 && i < OFF)) continue;
            // Triangular pulse reaching 1.2 ticks either side of a cut; 0.6 ticks away gives 0.5.
            float d = Math.abs(a - SHOT_START[i]);
            if (d < 1.2f) return 1 - d / 1.2f;
        }
        return 0;
    }

    private static Vec3 target(float partial) {
        // Strike position interpolated between its previous and current tick positions;
        // onClientTick passes 1 to get the current one.
        return new Vec3(
                Mth.m_14139_(partial, strike.f_19790_, strike.m_20185_()),
                Mth.m_14139_(partial, strike.f_19791_, strike.m_20186_()),
                Mth.m_14139_(partial, strike.f_19792_, strike.m_20189_()));
    }

    /** The shot direction, kept level. */
    private static Vec3 dirD() {
        // The shot yaw is used as radians, giving a unit vector in the horizontal plane.
        float y = strike.getShotYaw();
        return new Vec3(Math.cos(y), 0, Math.sin(y));
    }

    /** Perpendicular to the shot direction, kept level. */
    private static Vec3 dirS() {
        float y = strike.getShotYaw();
        // The shot direction turned a quarter turn about the vertical axis, also of unit length.
        return new Vec3(-Math.sin(y), 0, Math.cos(y));
    }

    // ---- Zeus geometry ---------------------------------------------------

    private static Vec3 zeusCenter(float a, Vec3 T) {
        // Strike position plus the strike's own Zeus offset, raised by the rise for age a.
        return T.m_82549_(strike.zeusOffset())
                .m_82520_(0, OrbitalStrikeEntity.zeusRise(a), 0);
    }

    /** The point above and in front of the Zeus centre that the Zeus shots frame. */
    private static Vec3 zeusFace(float a, Vec3 T) {
        // Raised by FACE_Y and moved FACE_Z back against the shot direction.
        return zeusCenter(a, T).m_82520_(0, VoxelZeus.FACE_Y, 0)
                .m_82546_(dirD().m_82490_(VoxelZeus.FACE_Z));
    }

    private static double sq(double v) {
        return v * v;
    }

    private static float craterR() {
        // Half the crater size, used as a radius; with the default of 64 this is 32.
        return strike.getCraterSize() * 0.5f;
    }

    // ---- Shots -----------------------------------------------------------

    private static Vec3 shotPos(int shot, float a, Vec3 T) {
        // Prelude shots 1 to OFF are handled separately, relative to the cockpit set.
        if (shot >= 1 && shot <= OFF) return preludePos(shot, a, T);
        if (shot > 0) shot -= OFF; // combat/epilogue shots number from 0
        Vec3 D = dirD(), S = dirS();
        // Combat cases 2 to 7 are the six planet shots, table indices 25 to 30; slot shot - 2
        // picks the body.
        if (shot >= 2 && shot <= 7) {
            // Following the planet assigned to this slot.
            int i = PlanetPath.bodyForSlot(shot - 2);
            float r = PlanetPath.BODIES[i].radius();
            Vec3 P = T.m_82549_(PlanetPath.offset(i, a));
            float u = a - PlanetPath.slotStart(i);
            // The camera sits r*5 + 14 behind the planet along the shot direction, closing 0.08
            // per tick, r*2.5 to the side with a 3-block sway, and 1.2r below. For r = 4 at u = 0
            // that is 34 behind, 10 to the side and 4.8 below.
            return P.m_82546_(D.m_82490_(r * 5.0f + 14 - u * 0.08))
                    .m_82549_(S.m_82490_(r * 2.5 + Math.sin(u * 0.08) * 3))
                    .m_82520_(0, -r * 1.2, 0);
        }
        switch (shot) {
            case 0 -> {
                // Before the prelude: a 30-block circle around the strike that starts opposite the
                // shot direction, turns 0.03 radians per tick and rises 0.08 per tick, so at age
                // 100 it is 12 above the strike.
                double ang = strike.getShotYaw() + Math.PI + a * 0.03;
                return T.m_82520_(Math.cos(ang) * 30, 4 + a * 0.08, Math.sin(ang) * 30);
            }
            case 1 -> {
                // 55 behind and 8 up, sliding sideways 0.3 per tick from 14. The slide stops after
                // 60 ticks, at -4.
                return T.m_82546_(D.m_82490_(55)).m_82549_(S.m_82490_(14 - Math.min(a - OrbitalStrikeEntity.PRELUDE_END, 60) * 0.3))
                        .m_82520_(0, 8, 0);
            }
            case 8 -> {
                // Starts 22 behind and 8 to the side, drifting outward 0.5 per tick from
                // ALIGN_END.
                return T.m_82546_(D.m_82490_(22))
                        .m_82549_(S.m_82490_(8 + (a - OrbitalStrikeEntity.ALIGN_END) * 0.5))
                        .m_82520_(0, 2, 0);
            }
            case 9 -> {
                // Sweeps sideways 1.2 per tick, starting 18 on the far side at tick 1556.
                return T.m_82546_(D.m_82490_(35))
                        .m_82549_(S.m_82490_((a - 1556) * 1.2 - 18))
                        .m_82520_(0, 6, 0);
            }
            case 10 -> {
                float u = a - OrbitalStrikeEntity.ZEUS_FACE;
                // Closes on the face 0.5 per tick from 118 blocks away, swaying up to 38 sideways
                // and staying 14 below it.
                double dist = 118 - u * 0.5;
                return zeusFace(a, T).m_82546_(D.m_82490_(dist))
                        .m_82549_(S.m_82490_(Math.sin(u * 0.05) * 38))
                        .m_82520_(0, -14, 0);
            }
            case 11 -> {
                float k = Mth.m_14036_((a - OrbitalStrikeEntity.SCREAM_START) / 36.0f, 0.0f, 1.0f);
                // Cubic ease-out of k, fast at first and settling at the end. At k = 0.5, e =
                // 0.875, giving a distance of 112 - 46*0.875 = 71.75.
                float e = 1.0f - (1.0f - k) * (1.0f - k) * (1.0f - k);
                return zeusFace(a, T).m_82546_(D.m_82490_(112.0f - 46.0f * e))
                        .m_82549_(S.m_82490_(16.0f - 12.0f * e))
                        .m_82520_(0, -10.0f + 5.0f * e, 0);
            }
            case 12 -> {
                // 30 to the side and 30 behind, sinking 0.5 per tick from 105 above the strike.
                return T.m_82549_(S.m_82490_(30)).m_82546_(D.m_82490_(30))
                        .m_82520_(0, 105 - (a - OrbitalStrikeEntity.CHARGE_START) * 0.5, 0);
            }
            case 13 -> {
                float head = OrbitalStrikeEntity.beamHeadHeight(a);
                // Over ticks 1726 to 1733 the camera moves in and down relative to the beam head;
                // u is 0 before that window and 1 after it.
                float u = ease(u01(a, 1726, 1733));
                return T.m_82549_(S.m_82490_(32 - 17 * u)).m_82546_(D.m_82490_(25 - 11 * u))
                        .m_82520_(0, head + 15 - 9 * u, 0);
            }
            case 14 -> {
                float k = ease(u01(a, OrbitalStrikeEntity.IMPACT, 1780));
                double dEnd = craterR() * 1.9 + 28,
                        phiEnd = Math.toRadians(20);
                // Orbits from 1.55 crater radii at -52 degrees out to 1.9 radii + 28 at 20
                // degrees, while the height climbs quadratically from 3.5 to 30. At radius 32 the
                // distance runs from 49.6 to 88.8.
                double d = craterR() * 1.55 + (dEnd - craterR() * 1.55) * k,
                        phi = Math.toRadians(-52) + (phiEnd - Math.toRadians(-52)) * k,
                        h = 3.5 + 26.5 * k * k;
                return orbit(T, D, S, d, phi, h);
            }
            case 15 -> {
                // Starts where case 14 ends (same distance, 20 degrees, height 30) and moves out
                // to 3 radii + 60, 48 degrees and height 80.
                float k = ease(u01(a, 1780, OrbitalStrikeEntity.EPI_START));
                double d0 = craterR() * 1.9 + 28,
                        d1 = craterR() * 3.0 + 60;
                return orbit(T, D, S, d0 + (d1 - d0) * k,
                        Math.toRadians(20 + 28 * k), 30 + 50 * k);
            }
            case 16 -> {
                Vec3 P = playerPos();
                // c points level from the player toward the strike; sd is its level perpendicular.
                Vec3 c = dirC(P, T);
                Vec3 sd = new Vec3(-c.f_82481_, 0, c.f_82479_); // sideways, level
                float u = u01(a, OrbitalStrikeEntity.EPI_THIRD, OrbitalStrikeEntity.EPI_FIRST);
                // In fractions of the beat: the angle swings from 8 to 158 degrees after 25
                // percent, the radius shrinks from 5.2 to 2.5 after 15 percent, and the height
                // rises after 30 percent on top of a 0.5 drop over the first 30 percent.
                double th = Math.toRadians(8 + 150 * ease(u01(u, .25f, 1)));
                double r = 5.2 - 2.7 * ease(u01(u, .15f, 1));
                double h = 1.1 + 0.9 * ease(u01(u, .3f, 1)) + 0.5 * (1f - ease(u01(u, 0, .3f)));
                // Since -cos is used, th near 0 puts the camera behind the player, and past 90
                // degrees it moves in front of them.
                return P.m_82549_(c.m_82490_(-Math.cos(th) * r)).m_82549_(sd.m_82490_(Math.sin(th) * r))
                        .m_82520_(0, h, 0);
            }
            case 17 -> {
                float u = u01(a, OrbitalStrikeEntity.EPI_FIRST, OrbitalStrikeEntity.EPI_QUIP);
                // First-person eye height 1.62, with a 0.012 bob and a 0.02 lift over the first
                // fifth of the beat.
                return playerPos().m_82520_(0,
                        1.62 + 0.012 * Math.sin(a * 0.22) + 0.02 * ease(u01(u, 0, .2f)),
                        0);
            }
            case 18 -> {
                Vec3 P = playerPos();
                Vec3 c = dirC(P, T);
                Vec3 sd = new Vec3(-c.f_82481_, 0, c.f_82479_);
                float u = u01(a, OrbitalStrikeEntity.EPI_QUIP, OrbitalStrikeEntity.EPI_WIDE);
                // The angle goes from 28 down to -24 degrees and the radius from 3.5 to 2.5; cos
                // stays positive, so the camera stays on the strike side of the player.
                double ph = Math.toRadians(28 - 52 * ease(u));
                double r = 3.5 - 1.0 * ease(u);
                return P.m_82549_(c.m_82490_(Math.cos(ph) * r)).m_82549_(sd.m_82490_(Math.sin(ph) * r))
                        .m_82520_(0, 0.95 + 0.45 * u, 0);
            }
            default -> {
                Vec3 P = playerPos();
                Vec3 c = dirC(P, T);
                Vec3 sd = new Vec3(-c.f_82481_, 0, c.f_82479_);
                float k = ease(u01(a, OrbitalStrikeEntity.EPI_WIDE, OrbitalStrikeEntity.CINE_END));
                // Case 19 and any higher number: pulls back from 6 to 28 behind the player, from 5
                // to 2 to the side and from 2.5 to 17.5 up over the last beat.
                double back = 6 + 22 * k, side = 5 - 3 * k, h = 2.5 + 15 * k;
                return P.m_82549_(c.m_82490_(-back)).m_82549_(sd.m_82490_(side)).m_82520_(0, h, 0);
            }
        }
    }

    /** Camera at distance d from the strike, angle phi around it, height h. */
    private static Vec3 orbit(Vec3 T, Vec3 D, Vec3 S, double d, double phi,
            double h) {
        // phi = 0 is straight behind along the shot direction; positive phi swings toward S.
        return T.m_82546_(D.m_82490_(d * Math.cos(phi)))
                .m_82549_(S.m_82490_(d * Math.sin(phi)))
                .m_82520_(0, h, 0);
    }

    /** Where each shot points. */
    private static Vec3 shotLook(int shot, float a, Vec3 T) {
        // Uses the same numbering as shotPos, so each camera position stays paired with its look
        // point.
        if (shot >= 1 && shot <= OFF) return preludeLook(shot, a, T);
        if (shot > 0) shot -= OFF;
        if (shot >= 2 && shot <= 7) {
            int i = PlanetPath.bodyForSlot(shot - 2);
            return T.m_82549_(PlanetPath.offset(i, a));
        }
        switch (shot) {
            case 0 -> {
                // The look point rises 0.6 per tick, faster than the camera's 0.08, so the view
                // tilts upward over time.
                return T.m_82520_(0, 2 + a * 0.6, 0);
            }
            case 1 -> {
                return T.m_82520_(0, 85, 0);
            }
            case 8 -> {
                return T.m_82520_(0, 100, 0);
            }
            case 9 -> {
                return zeusCenter(a, T).m_82520_(0, 18, 0);
            }
            case 10 -> {
                return zeusFace(a, T);
            }
            case 11 -> {
                return zeusFace(a, T).m_82520_(0, -2, 0);
            }
            case 12 -> {
                return T.m_82520_(0, 146, 0);
            }
            case 13 -> {
                float u = ease(u01(a, 1726, 1733));
                // Looks 25 below the beam head before tick 1726 and at the head itself from 1733.
                return T.m_82520_(0, OrbitalStrikeEntity.beamHeadHeight(a) - 25 * (1 - u), 0);
            }
            case 14 -> {
                float k = ease(u01(a, OrbitalStrikeEntity.IMPACT, 1780));
                // Looks 9 to 23 above the strike, rising together with the case 14 orbit.
                return T.m_82520_(0, 9 + 14 * k, 0);
            }
            case 15 -> {
                return T.m_82520_(0, 23 + 60 * ease(u01(a, 1780, OrbitalStrikeEntity.EPI_START)), 0);
            }
            case 16 -> {
                Vec3 P = playerPos();
                float u = u01(a, OrbitalStrikeEntity.EPI_THIRD, OrbitalStrikeEntity.EPI_FIRST);
                Vec3 far = T.m_82520_(0, 62, 0);
                Vec3 me = P.m_82520_(0, 1.4 + 0.1 * ease(u01(u, .5f, 1)), 0);
                // Blends from 62 above the strike to the player's head between 15 and 55 percent
                // of the beat.
                return far.m_165921_(me, ease(u01(u, .15f, .55f)));
            }
            case 17 -> {
                Vec3 P = playerPos(), c = dirC(P, T);
                double pit = Math.toRadians(fpPitch(u01(a, OrbitalStrikeEntity.EPI_FIRST, OrbitalStrikeEntity.EPI_QUIP)));
                // A point 10 blocks ahead toward the strike at the fpPitch angle. Positive pitch
                // moves it down, matching the pitch poseOwner gives the player.
                return P.m_82520_(0, 1.62, 0).m_82549_(c.m_82490_(Math.cos(pit) * 10))
                        .m_82520_(0, -Math.sin(pit) * 10, 0);
            }
            case 18 -> {
                Vec3 P = playerPos();
                return P.m_82520_(0, 1.55, 0);
            }
            default -> {
                Vec3 P = playerPos();
                float k = ease(u01(a, OrbitalStrikeEntity.EPI_WIDE, OrbitalStrikeEntity.CINE_END));
                // Moves from the player's head up to 55 percent of the way toward 30 above the
                // strike by the end.
                return P.m_82520_(0, 1.4, 0).m_165921_(T.m_82520_(0, 30, 0), 0.55 * k);
            }
        }
    }

    /** Pitch curve over the first-person beat. */
    private static float fpPitch(float u) {
        // Three eased pieces: -6 to 12 degrees over the first quarter, 12 to 20 over the middle
        // half, then back to -8 over the last quarter. At u = 0.125, ease(0.5) = 0.5 gives 3.
        if (u < 0.25f) return Mth.m_14179_(ease(u / 0.25f), -6, 12);
        if (u < 0.75f) return Mth.m_14179_(ease((u - 0.25f) / 0.5f), 12, 20);
        return Mth.m_14179_(ease((u - 0.75f) / 0.25f), 20, -8);
    }

    private static Vec3 playerPos() {
        // Reads the local player without a null check; onClientTick runs the shots only while a
        // player exists.
        return Minecraft.m_91087_().f_91074_.m_20182_();
    }

    /** Level direction from P toward T, or the shot direction when they coincide. */
    private static Vec3 dirC(Vec3 P, Vec3 T) {
        double dx = T.f_82479_ - P.f_82479_, dz = T.f_82481_ - P.f_82481_;
        double l = Math.sqrt(dx * dx + dz * dz);
        // Below 0.001 the direction is undefined, so the shot direction is used instead.
        return l < 0.001 ? dirD() : new Vec3(dx / l, 0, dz / l);
    }

    /** Field of view per shot. */
    private static float shotFov(int shot, float a) {
        if (shot >= 1 && shot <= OFF) return preludeFov(shot, a);
        if (shot > 0) shot -= OFF; // combat/epilogue shots number from 0
        // All six planet shots share a 55 degree view.
        if (shot >= 2 && shot <= 7) return 55;
        switch (shot) {
            case 0 -> { return 70; }
            case 1 -> { return 80; }
            case 8 -> { return 88; }
            case 9 -> { return 72; }
            case 10 -> { return 55; }
            case 11 -> {
                // Narrows from 60 to 46 over 36 ticks after SCREAM_START; 18 ticks in gives 53.
                return 60 - 14 * Mth.m_14036_((a - OrbitalStrikeEntity.SCREAM_START) / 36.0f, 0, 1);
            }
            case 12 -> {
                // Narrows from 72 to 54 over 28 ticks after CHARGE_START.
                return 72 - 18 * Mth.m_14036_((a - OrbitalStrikeEntity.CHARGE_START) / 28.0f, 0, 1);
            }
            case 13 -> {
                return 88 - 30 * ease(u01(a, 1726, 1733));
            }
            case 14 -> { return 66 + 14 * ease(u01(a, OrbitalStrikeEntity.IMPACT, 1780)); }
            case 15 -> {
                return 80 - 6 * ease(u01(a, 1780, OrbitalStrikeEntity.EPI_START));
            }
            case 16 -> { return 64 - 14 * ease(u01(a, OrbitalStrikeEntity.EPI_THIRD, OrbitalStrikeEntity.EPI_FIRST)); }
            // Narrows from 72 to 52 between 5 and 70 percent of the beat, then widens by 12 again
            // between tick 2000 and EPI_QUIP.
            case 17 -> { return 72 - 20 * ease(u01(u01(a, OrbitalStrikeEntity.EPI_FIRST, OrbitalStrikeEntity.EPI_QUIP), 0.05f, 0.7f))
                    + 12 * ease(u01(a, 2000, OrbitalStrikeEntity.EPI_QUIP)); }
            case 18 -> { return 54 - 10 * ease(u01(a, OrbitalStrikeEntity.EPI_QUIP, OrbitalStrikeEntity.EPI_WIDE)); }
            default -> { return 62 + 14 * ease(u01(a, OrbitalStrikeEntity.EPI_WIDE, OrbitalStrikeEntity.CINE_END)); }
        }
    }

    /** Camera roll per shot. */
    private static float shotRoll(int shot, float a) {
        if (shot >= 1 && shot <= OFF) return preludeRoll(shot, a);
        if (shot > 0) shot -= OFF; // combat/epilogue shots number from 0
        // Planet shots sway up to 4 degrees, timed from their own start in the table; the starting
        // direction alternates from one planet shot to the next.
        if (shot >= 2 && shot <= 7) return Mth.m_14031_((a - SHOT_START[shot + OFF]) * 0.05f) * 4
                * (shot % 2 == 0 ? 1 : -1);
        switch (shot) {
            case 9 -> { return -3; }
            case 10 -> { return Mth.m_14031_(a * 0.05f) * 5; }
            case 11 -> { return Mth.m_14031_(a * 1.7f) * 2.5f; }
            // Keeps growing 0.8 degrees per tick for the whole shot.
            case 12 -> { return (a - OrbitalStrikeEntity.CHARGE_START) * .8f; }
            // Rolls 1.5 degrees per tick up to 14, then eases back to 0 over ticks 1726 to 1733.
            case 13 -> { return Math.min(14f, (a - OrbitalStrikeEntity.BEAM_START) * 1.5f) - 14 * ease(u01(a, 1726, 1733)); }
            case 14 -> { return -6 * (1 - ease(u01(a, OrbitalStrikeEntity.IMPACT, 1780))); }
            // A half sine reaching -4 degrees mid-beat and zero at both ends.
            case 16 -> { return 4 * Mth.m_14031_(u01(a, OrbitalStrikeEntity.EPI_THIRD, OrbitalStrikeEntity.EPI_FIRST) * (float) Math.PI) * -1; }
            case 17 -> { return 1.2f * Mth.m_14031_(a * 0.11f); }
            case 18 -> { return -4 + 5 * ease(u01(a, OrbitalStrikeEntity.EPI_QUIP, OrbitalStrikeEntity.EPI_WIDE)); }
            case 19 -> { return 3 * (1 - ease(u01(a, OrbitalStrikeEntity.EPI_WIDE, OrbitalStrikeEntity.CINE_END))); }
            default -> { return 0; }
        }
    }

    // ---- The prelude -----------------------------------------------------
    // position/look/FOV/roll per prelude shot, relative to the set origin.

    /** Maps a from [from, to] onto [0, 1], clamped. */
    private static float u01(float a, float from, float to) {
        // For example, u01(1729.5, 1726, 1733) = 0.5; ages outside the range clamp to 0 or 1.
        return Mth.m_14036_((a - from) / (to - from), 0, 1);
    }

    /** Krax's root and facing, from the same pose sampler that animates him. */
    private static Vec3 kraxRoot(float a) {
        // Krax's root at age a relative to the set origin; callers add the origin.
        return AlienAnim.krax(a).pos;
    }

    private static Vec3 kraxFwd(float a) {
        double y = Math.toRadians(AlienAnim.krax(a).yaw);
        // Yaw in degrees: 0 faces +z and 90 faces +x.
        return new Vec3(Math.sin(y), 0, Math.cos(y));
    }

    private static Vec3 sideOf(Vec3 f) {
        // Level perpendicular of f; for f = (0, 0, 1) it gives (1, 0, 0).
        return new Vec3(f.f_82481_, 0, -f.f_82479_);
    }

    /** Smoothstep ease. */
    private static float ease(float k) {
        // The input is clamped first, so values outside 0..1 hold at the ends; ease(0.25) =
        // 0.15625 and ease(0.5) = 0.5.
        k = Mth.m_14036_(k, 0, 1);
        return k * k * (3 - 2 * k);
    }

    /** Spline keyframes for the ship ride, relative to the set origin, and
     *  the points the camera looks at along it. */
private static final Vec3[] SHIP_POS = {
        new Vec3(6.5, 4.6, 31),
        new Vec3(5, 5.4, 27),
     new Vec3(14.5, 5, 14),
        new Vec3(16.5, 8.5, -6),
        new Vec3(12, 11.5, -26),
        new Vec3(7, 9, -33),
};
/**
 * The look keyframes share SHIP_T, the timing of the position keyframes, so this array needs the
 * same length as SHIP_POS.
 */
private static final Vec3[] SHIP_LOOK = {
        new Vec3(0, 7, 17),
        new Vec3(0, 7.2, 16),
     new Vec3(0, 4.5, 4),
        new Vec3(0, 7, -8),
        new Vec3(0, 4.5, -14),
        new Vec3(0, 3.5, -16),
};
/**
 * Cumulative chord length up to each keyframe, starting at 0. The first segment, from (6.5, 4.6,
 * 31) to (5, 5.4, 27), is about 4.35 long.
 */
private static final double[] SHIP_T = new double[SHIP_POS.length];
    static {
        // Chord-length parameterization: each segment takes time in proportion
        // to its length.
        for (int i = 1; i < SHIP_POS.length; i++)
            SHIP_T[i] = SHIP_T[i - 1] + SHIP_POS[i].m_82554_(SHIP_POS[i - 1]);
    }

    /**
     * Cubic Hermite spline through the keyframes, sampled at a chord-length
     * time that is half eased, half linear in u.
     */
    private static Vec3 spline(Vec3[] k, float u) {
        // Quintic smootherstep of u. Averaging it with linear u keeps the ride moving at both ends
        // instead of coming to rest.
        double e = u * u * u * (u * (u * 6 - 15) + 10);
        // tau is the distance along the chord, from 0 at u = 0 to the full length at u = 1.
        double tau = SHIP_T[SHIP_T.length - 1] * (0.5 * e + 0.5 * u);
        // A linear search for the segment holding tau; the bound k.length - 2 keeps i + 1 in range
        // even at the very end.
        int i = 0;
        while (i < k.length - 2 && tau > SHIP_T[i + 1]) i++;
        double h = SHIP_T[i + 1] - SHIP_T[i];
        // Local parameter within the segment, from 0 to 1.
        double s = Mth.m_14008_((tau - SHIP_T[i]) / h, 0, 1);
        // Tangents are per unit of chord length, so below they are scaled by h to suit the 0..1
        // parameter.
        Vec3 m0 = tangent(k, i), m1 = tangent(k, i + 1);
        double s2 = s * s, s3 = s2 * s;
        // Cubic Hermite basis functions.
        double h00 = 2 * s3 - 3 * s2 + 1, h10 = s3 - 2 * s2 + s,
                h01 = -2 * s3 + 3 * s2, h11 = s3 - s2;
        return k[i].m_82490_(h00).m_82549_(m0.m_82490_(h10 * h))
                .m_82549_(k[i + 1].m_82490_(h01)).m_82549_(m1.m_82490_(h11 * h));
    }

    private static Vec3 tangent(Vec3[] k, int i) {
        // Central difference across the neighbours; at the first and last keyframes the tangent is
        // one-sided.
        int a = Math.max(0, i - 1);
        int b = Math.min(k.length - 1, i + 1);
        double dt = SHIP_T[b] - SHIP_T[a];
        return k[b].m_82546_(k[a]).m_82490_(1 / dt);
    }

    private static Vec3 preludePos(int shot, float a, Vec3 T) {
        // Prelude positions are offsets from the set origin O, from Zorg's position Z or from the
        // arrival point A, all placed on the cockpit set.
        Vec3 O = setOrigin(T);
        Vec3 Z = O.m_82549_(AlienAnim.ZORG_POS), A = O.m_82549_(AlienAnim.ARRIVE_POS);
        return switch (shot) {
            case 1 -> {
                float k = u01(a, OrbitalStrikeEntity.SPACE_START, OrbitalStrikeEntity.EXT_INTRO);
                // Backs away 14 to 54 along the shot direction while climbing steeply. At k = 0.5,
                // 650*0.5^2.3 is about 132, so the camera is about 138 up.
                yield T.m_82546_(dirD().m_82490_(14 + 40 * k)).m_82520_(0, 6 + 650 * Math.pow(k, 2.3), 0);
            }
            case 2 -> {
                float u = u01(a, OrbitalStrikeEntity.EXT_INTRO, OrbitalStrikeEntity.COCKPIT_START);
                // The ship-ride spline, fed a u that is linear in age; spline applies its own
                // easing.
                yield O.m_82549_(spline(SHIP_POS, u));
            }
            case 3 -> { float u = ease(u01(a, OrbitalStrikeEntity.COCKPIT_START, OrbitalStrikeEntity.COMM_TICK));
                yield O.m_82520_(-5.6 + 1.2 * u, 5.6 - 0.6 * u, -5.4 + 1.0 * u); }
            case 4 -> { float u = u01(a, OrbitalStrikeEntity.COMM_TICK, OrbitalStrikeEntity.VOICE_TICK);
                yield O.m_82520_(0.7 - 0.2 * u, 2.6, 2.45 - 0.15 * u); }
            case 5 -> { float u = ease(u01(a, OrbitalStrikeEntity.VOICE_TICK, 346));
                yield O.m_82520_(-1.7 + 0.2 * u, 2.95, 1.0 + 0.5 * u); }
            case 6 -> { float u = u01(a, 346, OrbitalStrikeEntity.TALK_A);
                yield O.m_82520_(1.7 + 0.1 * u, 2.75, 4.05 - 0.1 * u); }
            case 7 -> { float u = u01(a, OrbitalStrikeEntity.TALK_A, OrbitalStrikeEntity.TALK_B);
                    yield Z.m_82520_(1.0 - 0.15 * u, 3.05, -0.4 + 0.1 * u); }
            case 8 -> { float u = u01(a, OrbitalStrikeEntity.TALK_B, OrbitalStrikeEntity.ALARM_START);
                yield O.m_82520_(1.35 + 0.25 * u, 2.6, 1.15 + 0.05 * u); }
            case 9 -> { float u = u01(a, OrbitalStrikeEntity.ALARM_START, OrbitalStrikeEntity.FAINT_TICK);
                yield O.m_82520_(5.9 - 0.5 * u, 6.3, -5.3 + 0.4 * u); }
            case 10 -> { float u = u01(a, OrbitalStrikeEntity.FAINT_TICK, OrbitalStrikeEntity.RUN_START);
                yield O.m_82520_(4.4 + 0.3 * u, 0.9, -1.5 - 0.2 * u); }
            // Follows Krax live: 2.9 to his side, 2.1 up and 0.5 behind his facing.
            case 11, 14 -> { Vec3 R = O.m_82549_(kraxRoot(a)), f = kraxFwd(a);
                yield R.m_82549_(sideOf(f).m_82490_(2.9)).m_82520_(0, 2.1, 0)
                        .m_82546_(f.m_82490_(0.5)); }
            case 12, 15 -> {
                // Frames Krax's pose one tick into the first or second pause, so this shot holds
                // still while he moves.
                float t0 = shot == 12 ? P0 : P1;
                Vec3 R = O.m_82549_(AlienAnim.krax(t0 + 1f).pos),
                        f = kraxFwd(t0 + 1f);
                // Progress from this shot's start to the next table entry; the camera creeps 0.3
                // closer.
                float u = u01(a, SHOT_START[shot], SHOT_START[shot + 1]);
                yield R.m_82549_(f.m_82490_(2.0 - 0.3 * u)).m_82549_(sideOf(f).m_82490_(0.5))
                        .m_82520_(0, 2.3, 0);
            }
            case 13 -> {
                float ft = AlienAnim.fallTime();
                // Krax's body where he lands, framed with his facing from 6 ticks before the fall.
                Vec3 R = O.m_82549_(AlienAnim.krax(ft).pos), f = kraxFwd(ft - 6);
                yield R.m_82549_(f.m_82490_(2.4)).m_82549_(sideOf(f).m_82490_(1.8))
                        .m_82520_(0, 0.35, 0);
            }
            case 16 -> {
                Vec3 R = O.m_82549_(kraxRoot(a)), f = kraxFwd(a);
                // 3.4 behind Krax, 2.7 up and slightly to the side, chasing him.
                yield R.m_82546_(f.m_82490_(3.4)).m_82520_(0, 2.7, 0).m_82549_(sideOf(f).m_82490_(0.9));
            }
            case 17 -> {
                float u = ease(u01(a, OrbitalStrikeEntity.ARRIVE, 764));
                yield A.m_82520_(-1.1 + 0.2 * u, 0.35 + 0.3 * u, 2.4 - 0.3 * u);
            }
            case 18 -> {
                float u = u01(a, 764, OrbitalStrikeEntity.ACCESS_TICK);
                yield A.m_82520_(0.95 - 0.15 * u, 2.25 - 0.1 * u, 1.05 - 0.1 * u);
            }
            case 19 -> {
                float u = u01(a, OrbitalStrikeEntity.ACCESS_TICK, OrbitalStrikeEntity.EPIC_START);
                yield A.m_82520_(-0.5 - 0.1 * u, 2, 2.5 - 0.2 * u);
            }
            case 20 -> { float u = ease(u01(a, OrbitalStrikeEntity.EPIC_START, 898));
                yield A.m_82520_(-1.0 - 0.3 * u, 0.4, 2.4 - 0.4 * u); }
            case 21 -> { float u = u01(a, 898, 940);
                yield A.m_82520_(-1.85 + 0.3 * u, 2.4, 1.5 - 0.2 * u); }
            // A fixed close-up with no motion.
            case 22 -> A.m_82520_(-0.6, 2.5, 1.9);
            default -> { float u = u01(a, OrbitalStrikeEntity.EXTERIOR_START, OrbitalStrikeEntity.PRELUDE_END);
                // The last prelude shot, 23: a wide exterior drifting 4 in x, 2 down and 8 along
                // z.
                yield O.m_82520_(24 - 4 * u, 9 - 2 * u, -44 + 8 * u); }
        };
    }

    private static Vec3 preludeLook(int shot, float a, Vec3 T) {
        Vec3 O = setOrigin(T);
        Vec3 Z = O.m_82549_(AlienAnim.ZORG_POS), A = O.m_82549_(AlienAnim.ARRIVE_POS);
        Vec3 kraxHead = O.m_82549_(AlienAnim.SEAT).m_82520_(0, HEAD, 0); // Krax's face, not his feet
        return switch (shot) {
            // Looks straight at the strike while the camera climbs away.
            case 1 -> T;
            case 2 -> O.m_82549_(spline(SHIP_LOOK, u01(a, OrbitalStrikeEntity.EXT_INTRO, OrbitalStrikeEntity.COCKPIT_START)));
            case 3 -> O.m_82520_(1.4, 1.9, 1.6);
            case 4 -> kraxHead.m_82520_(0, -0.05, 0);
            case 5 -> O.m_82549_(CockpitScene.SCREEN_CENTER);
            case 6 -> O.m_82520_(1.7, 1.9, 1.2);
            case 7 -> kraxHead;
            case 8 -> Z.m_82520_(0, HEAD, 0);
            case 9 -> O.m_82520_(1.0, 1.5, 1.2);
            case 10 -> Z.m_82520_(1.2, 1, 0);
            case 11, 14 -> {
                Vec3 R = O.m_82549_(kraxRoot(a));
                // One block ahead of Krax at chest height, so the framing leads his motion.
                yield R.m_82549_(kraxFwd(a).m_82490_(1.0)).m_82520_(0, 1.4, 0);
            }
            case 12, 15 -> {
                float t0 = shot == 12 ? P0 : P1;
                yield O.m_82549_(AlienAnim.krax(t0 + 1f).pos).m_82520_(0, HEAD, 0);
            }
            case 13 -> {
                float ft = AlienAnim.fallTime();
                yield O.m_82549_(AlienAnim.krax(ft).pos).m_82520_(0, 0.6, 0);
            }
            case 16 -> {
                Vec3 R = O.m_82549_(kraxRoot(a));
                // Three blocks ahead of Krax, toward where he runs.
                yield R.m_82549_(kraxFwd(a).m_82490_(3.0)).m_82520_(0, 1.4, 0);
            }
            case 17 -> A.m_82520_(0, 2.3, 0);
            case 18 -> O.m_82549_(AlienAnim.KEYPAD_CENTER).m_82520_(0, 0.05, 0);
            case 19 -> O.m_82549_(AlienAnim.BUTTON).m_82520_(0.1, 0.25, 0);
            case 20 -> A.m_82520_(0, 2.2, 0);
            case 21 -> A.m_82520_(0, 2.45, 0);
            case 22 -> O.m_82549_(AlienAnim.BUTTON);
            // The exterior shot aims at a point 32 below the set origin, so it looks down from
            // above.
            default -> O.m_82520_(0, -32, 8);
        };
    }

    private static float preludeFov(int shot, float a) {
        return switch (shot) {
            // Widens from 70 to 85 as the camera climbs away.
            case 1 -> 70 + 15 * u01(a, OrbitalStrikeEntity.SPACE_START, OrbitalStrikeEntity.EXT_INTRO);
            case 2 -> 56 + 8 * ease(u01(a, OrbitalStrikeEntity.EXT_INTRO, OrbitalStrikeEntity.COCKPIT_START));
            case 3 -> 74;
            case 4 -> 48 - 4 * u01(a, OrbitalStrikeEntity.COMM_TICK, OrbitalStrikeEntity.VOICE_TICK);
            case 5 -> 58 - 8 * u01(a, OrbitalStrikeEntity.VOICE_TICK, 346);
            case 6 -> 78;
            case 7 -> 52;
            case 8 -> 46;
            case 9 -> 82;
            case 10 -> 70;
            case 11, 14, 16 -> 72;
            case 12, 15 -> 52;
            case 13 -> 74;
            case 17 -> 74 - 8 * u01(a, OrbitalStrikeEntity.ARRIVE, 764);
            case 18 -> 42;
            case 19 -> 58;
            case 20 -> 76 - 10 * u01(a, OrbitalStrikeEntity.EPIC_START, 898);
            case 21 -> 48 - 6 * u01(a, 898, 940);
            case 22 -> 60;
            default -> 75;
        };
    }

    private static float preludeRoll(int shot, float a) {
        return switch (shot) {
            case 1 -> u01(a, OrbitalStrikeEntity.SPACE_START, OrbitalStrikeEntity.EXT_INTRO) * 8;
            // Starts at -3, reaches about 1 degree mid-ride and ends at -5: a half-sine bank plus
            // a steady drift.
            case 2 -> -3 + 5 * Mth.m_14031_(u01(a, OrbitalStrikeEntity.EXT_INTRO, OrbitalStrikeEntity.COCKPIT_START) * 3.1416f)
                    - 2 * u01(a, OrbitalStrikeEntity.EXT_INTRO, OrbitalStrikeEntity.COCKPIT_START);
            case 9 -> -6;
            case 10 -> 5;
            case 13 -> 8;
            case 17 -> -4;
            case 20 -> -5;
            // A small continuous wobble of up to 1.5 degrees.
            case 21 -> Mth.m_14031_(a * 0.4f) * 1.5f;
            default -> 0;
        };
    }

    // ---- Lifecycle -------------------------------------------------------

    /** True while this strike is driving the camera. */
    public static boolean isStrike(OrbitalStrikeEntity e) {
        // Compares by reference with the current strike.
        return isActive() && strike == e;
    }

    /** Extra camera shake at the scripted moments of the cinematic. */
    public static float extraShake(float partial) {
        if (isBolt()) return boltShake(partial);
        if (!isActive()) return 0;
        float a = age(partial);
        float s = 0;
        // A steady rumble from the alarm until the arrival.
        if (a >= OrbitalStrikeEntity.ALARM_START && a < OrbitalStrikeEntity.ARRIVE) s += 0.22f;
        float sinceKraxFall = a - AlienAnim.fallTime();
        // A kick of 1.5 when Krax falls, fading linearly over 10 ticks; 5 ticks after the fall it
        // adds 0.75.
        if (sinceKraxFall >= 0 && sinceKraxFall < 10) s += 1.5f * (1 - sinceKraxFall / 10f);
        float sinceZorgFall = a - 573;
        // A smaller kick at age 573, the tick on which sceneSound plays a fall sound, fading over
        // 8 ticks.
        if (sinceZorgFall >= 0 && sinceZorgFall < 8) s += 0.9f * (1 - sinceZorgFall / 8f);
        if (a >= OrbitalStrikeEntity.ACCESS_TICK && a < 834) s += 0.4f;
        // A large kick with a 6-tick exponential decay: 3.2 at PANIC_TICK and about 1.18 six ticks
        // later. All the terms add together.
        if (a >= OrbitalStrikeEntity.PANIC_TICK) s += 3.2f * (float) Math.exp(-(a - OrbitalStrikeEntity.PANIC_TICK) / 6.0);
        return s;
    }

    // ---- Cinematic sound ---------------------------------------------------
    // Sounds are keyed to the strike's age, played as UI sounds.

    private static void playUi(RegistryObject<SoundEvent> snd, float pitch, float vol) {
        // A non-positional UI sound, so it plays at the same volume wherever the camera is.
        Minecraft.m_91087_().m_91106_()
                .m_120367_(SimpleSoundInstance.m_119755_(snd.get(), pitch, vol));
    }

    private static void playVanilla(SoundEvent snd, float pitch, float vol) {
        Minecraft.m_91087_().m_91106_()
                .m_120367_(SimpleSoundInstance.m_119755_(snd, pitch, vol));
    }

    private static void tailSounds(float partialNow) {
        // Tail sounds follow the strike's tail clock, floored to whole ticks; partialNow is not
        // read.
        int tr = (int) Math.floor(strike.tailTime(0));
        if (tr == lastTail) return;
        // On a fresh start, or a jump of more than 40 ticks, only the current tick plays, so a
        // backlog is not replayed all at once.
        if (lastTail == Integer.MIN_VALUE || tr - lastTail > 40) lastTail = tr - 1;
        for (int k = lastTail + 1; k <= tr; k++) tailSound(k);
        lastTail = tr;
    }

    private static void tailSound(int k) {
        if (k == OrbitalStrikeEntity.T_SLOW) playVanilla(SoundEvents.f_11738_, 0.5f, 1.0f);
        // Every 14 ticks, from 6 ticks after T_SLOW until T_FRAMES.
        if (k >= OrbitalStrikeEntity.T_SLOW + 6 && k < OrbitalStrikeEntity.T_FRAMES && (k - OrbitalStrikeEntity.T_SLOW - 6) % 14 == 0)
            playVanilla(SoundEvents.f_215762_, 0.7f, 1.0f);
        // Every other tick from T_FRAMES until T_HIT, with pitch rising 0.12 per step: 0.6, 0.72,
        // 0.84 and so on.
        if (k >= OrbitalStrikeEntity.T_FRAMES && k < OrbitalStrikeEntity.T_HIT && (k - OrbitalStrikeEntity.T_FRAMES) % 2 == 0)
            playVanilla(SoundEvents.f_12089_,
                    0.6f + 0.12f * ((k - OrbitalStrikeEntity.T_FRAMES) / 2), 0.7f);
        // The hit stacks five sounds on one tick.
        if (k == OrbitalStrikeEntity.T_HIT) {
            playVanilla(SoundEvents.f_11913_, 0.5f, 1.0f);
            playVanilla(SoundEvents.f_11913_, 0.3f, 1.0f);
            playVanilla(SoundEvents.f_12090_, 0.55f, 1.0f);
            playVanilla(SoundEvents.f_215771_, 0.6f, 1.0f);
            playVanilla(SoundEvents.f_11892_, 0.45f, 1.0f);
        }
        if (k == OrbitalStrikeEntity.T_HIT_END + 3) playVanilla(SoundEvents.f_11913_, 0.4f, 0.9f);
        if (k == OrbitalStrikeEntity.T_HIT_END + 10) playVanilla(SoundEvents.f_12090_, 0.4f, 1.0f);
        if (k == OrbitalStrikeEntity.T_HIT_END + 22) playVanilla(SoundEvents.f_11913_, 0.35f, 0.8f);
        // From 6 ticks after T_HIT_END until T_OPEN_END, on every ninth tick counted from
        // T_HIT_END, so the first plays at +9 with i = 1. i % 6 cycles the main pitch, every third
        // step adds a second sound, and odd steps add a third.
        if (k >= OrbitalStrikeEntity.T_HIT_END + 6 && k < OrbitalStrikeEntity.T_OPEN_END && (k - OrbitalStrikeEntity.T_HIT_END) % 9 == 0) {
            int i = (k - OrbitalStrikeEntity.T_HIT_END) / 9;
            playVanilla(SoundEvents.f_144108_,
                    0.55f + 0.03f * (i % 6), 1.0f);
            if (i % 3 == 0) playVanilla(SoundEvents.f_11913_,
                    0.5f + 0.04f * (i % 5), 0.6f);
            if (i % 2 == 1) playVanilla(SoundEvents.f_11874_,
                    0.6f, 0.7f);
        }
    }

    private static void epilogueSound(int k) {
        // Each epilogue sound is tied to one exact tick.
        if (k == OrbitalStrikeEntity.EPI_FIRST) playVanilla(SoundEvents.f_144243_, 1.4f, 0.8f);
        if (k == 1970) playVanilla(SoundEvents.f_11887_, 1.2f, 0.7f);
        if (k == 1988) playVanilla(SoundEvents.f_11739_, 1.5f, 0.6f);
        if (k == OrbitalStrikeEntity.EPI_QUIP) playUi(ModRegistry.SND_FIZZLE, 0.9f, 1.0f);
        if (k == 2026) playVanilla(SoundEvents.f_12507_, 0.85f, 0.9f);
        // Every 4 ticks in this range, on ticks that line up with 26 after EPI_QUIP; each step
        // lowers the pitch by 0.12.
        if (k >= 2038 && k <= 2050
                && (k - OrbitalStrikeEntity.EPI_QUIP - 26) % 4 == 0) {
            int i = (k - OrbitalStrikeEntity.EPI_QUIP - 26) / 4;
            playVanilla(SoundEvents.f_12503_, 0.95f - 0.12f * i, 0.7f);
        }
        if (k == 2056) playVanilla(SoundEvents.f_12625_, 0.9f, 0.6f);
    }

    private static void epilogueSounds(int age) {
        // Nothing plays before the epilogue.
        if (age < OrbitalStrikeEntity.EPI_START) return;
        // If the last played tick is before the epilogue or more than 30 ticks back, only this
        // tick plays.
        if (lastEpiAge < OrbitalStrikeEntity.EPI_START - 1 || age - lastEpiAge > 30) lastEpiAge = age - 1;
        for (int k = lastEpiAge + 1; k <= age; k++) epilogueSound(k);
        lastEpiAge = age;
    }

    /**
     * Plays every tick's sounds since the last call. A gap of more than 30
     * ticks (or a fresh start) skips ahead instead of replaying the backlog.
     */
    private static void sceneSounds(int age) {
        if (lastSoundAge < 0 || age - lastSoundAge > 30) lastSoundAge = age - 1;
        for (int k = lastSoundAge + 1; k <= age; k++) sceneSound(k);
        lastSoundAge = age;
    }

    private static void sceneSound(int k) {
        // Scene sounds cover only the span from SPACE_START to tick 1140.
        if (k < OrbitalStrikeEntity.SPACE_START || k > 1140)
            return;
        if (k == OrbitalStrikeEntity.SPACE_START)
            playUi(ModRegistry.SND_SPACE_RISE, 1.0f, 1.0f);
        if (k == OrbitalStrikeEntity.EXT_INTRO)
            playUi(ModRegistry.SND_SHIP_HUM, 0.75f, 1.0f);
        // The hum repeats every 80 ticks inside the cockpit, quieter than the first one.
        if (k >= OrbitalStrikeEntity.COCKPIT_START && k < OrbitalStrikeEntity.EXTERIOR_START && (k - OrbitalStrikeEntity.COCKPIT_START) % 80 == 0)
            playUi(ModRegistry.SND_SHIP_HUM, 1f, 0.6f);
        if (k == 232 || k == 248 || k == 262)
            playUi(ModRegistry.SND_COMM_RING, 1.0f, 0.9f); // triple incoming-message ring
        if (k == 278)
            playVanilla(SoundEvents.f_12490_.m_203334_(), 1.3f, 0.6f);
        if (k == OrbitalStrikeEntity.VOICE_TICK)
            playUi(ModRegistry.SND_MYSTIC_VOICE, 1.0f, 1.0f);
        if (k == 350)
            playUi(ModRegistry.SND_ALIEN_GASP, 1.05f, 0.9f);
        if (k == 352)
            playUi(ModRegistry.SND_ALIEN_GASP, 1.5f, 0.8f);
        if (k == 359)
            playVanilla(SoundEvents.f_11983_, 1.3f, 0.9f);
        // One talk sound at the start of each alien line, and a second one
        // 30 ticks in for long lines.
        for (Dialogue.Line l : Dialogue.LINES) {
            if (l.speaker() != Dialogue.KRAX && l.speaker() != Dialogue.ZORG) continue; // only the two aliens talk
            int from = (int) l.from();
            // Line length in ticks; the second talk sound 30 ticks in plays only for lines longer
            // than 50.
            int len = (int) (l.to() - l.from());
            // Zorg speaks at a higher pitch than Krax.
            boolean zorg = l.speaker() == Dialogue.ZORG;
            float pitch = zorg ? 1.55f : 1.1f;
            if (k == from || (len > 50 && k == from + 30))
                playUi(ModRegistry.SND_ALIEN_TALK,
                        pitch + (k == from ? 0.0f : 0.08f), 0.95f);
        }
        if (k == OrbitalStrikeEntity.ACCESS_TICK)
            playUi(ModRegistry.SND_ACCESS, 1.0f, 1.0f);
        if (k == OrbitalStrikeEntity.ALARM_START) {
            playUi(ModRegistry.SND_ALIEN_ALARM, 1.0f, 1.0f);
            playUi(ModRegistry.SND_ALIEN_ALARM, 0.75f, 0.8f); // alarm sting
        }
        // A pulse every 40 ticks after the alarm starts; the pitch alternates with the parity of k
        // / 40.
        if (k > OrbitalStrikeEntity.ALARM_START && k < OrbitalStrikeEntity.ARRIVE && (k - OrbitalStrikeEntity.ALARM_START) % 40 == 0)
            playUi(ModRegistry.SND_ALIEN_ALARM, k / 40 % 2 == 0 ? 1f : 0.8f, 0.7f); // alarm pulse
        if (k == 573) {
            playUi(ModRegistry.SND_ALIEN_FALL, 0.8f, 0.9f);
            playVanilla(SoundEvents.f_11677_, 0.6f, 0.8f);
        }
        if (k == 586)
            playVanilla(SoundEvents.f_144243_, 1.6f, 0.7f);
        // Footsteps while Krax runs.
        if (k > OrbitalStrikeEntity.RUN_START && k < OrbitalStrikeEntity.ARRIVE && k % 5 == 0 && AlienAnim.krax(k).run > 0.9f)
            playVanilla(SoundEvents.f_12068_, 1.4f, 0.5f);
        if (k == (int) AlienAnim.fallTime())
            playUi(ModRegistry.SND_ALIEN_FALL, 1.0f, 1.0f);
        // One beep per key, 5 ticks into each KEY_STEP; the code digit at that index raises the
        // pitch by 0.06 per unit.
        if (k >= OrbitalStrikeEntity.KEYPAD_START && k < 824 && (k - OrbitalStrikeEntity.KEYPAD_START) % OrbitalStrikeEntity.KEY_STEP == 5)
            playUi(ModRegistry.SND_KEY_BEEP, 0.9f + AlienAnim.CODE[(k - OrbitalStrikeEntity.KEYPAD_START) / OrbitalStrikeEntity.KEY_STEP] * 0.06f, 1.0f);
        if (k == OrbitalStrikeEntity.COVER_OPEN)
            playVanilla(SoundEvents.f_12012_, 0.7f, 1.0f);
        if (k == OrbitalStrikeEntity.ARRIVE)
            playUi(ModRegistry.SND_READY, 0.7f, 1.0f);
        if (k == OrbitalStrikeEntity.EPIC_START)
            playUi(ModRegistry.SND_ALIGN, 0.8f, 0.7f);
        if (k == OrbitalStrikeEntity.PANIC_TICK) {
            playUi(ModRegistry.SND_PANIC, 1f, 1f);
            playUi(ModRegistry.SND_EPIC_HIT, 1f, 1f);
        }
        if (k == OrbitalStrikeEntity.EXTERIOR_START)
            playUi(ModRegistry.SND_ALIGN, 1.0f, 0.8f);
        // Each planet gets a sound at 974 + 20*slot and a lock sound 40 ticks later; slot 2 plays
        // at 1014 and 1054 with pitch 0.76. Both must fall strictly between EXTERIOR_START and
        // PRELUDE_END.
        if (k > OrbitalStrikeEntity.EXTERIOR_START && k < OrbitalStrikeEntity.PRELUDE_END) {
            for (int i = 0; i < PlanetPath.count(); i++) {
                int slot = PlanetPath.slotOf(i);
                int t0 = 974 + slot * 20;
                if (k == t0)
                    playUi(ModRegistry.SND_BOLT, 0.6f + slot * 0.08f, 1.0f);
                if (k == t0 + 40)
                    playUi(ModRegistry.SND_LOCK, 0.6f + slot * 0.08f, 0.7f);
            }
        }
    }

    /** Which shots ease in from the previous shot instead of cutting. */
    private static boolean blends(int shot) {
        // Only shots after OFF can blend, and -1 rules out everything else. The blending shots are
        // table indices 25 to 31 (the planet shots and the one after them) and 34.
        int o = shot > OFF ? shot - OFF : -1;
        return (o >= 2 && o <= 8) || o == 11;
    }

    /** Weight of the previous shot, falling from 1 to 0 over 20 ticks. */
    private static float blendPrev(float a) {
        int shot = shotAt(a);
        if (!blends(shot)) return 0;
        // k runs from 0 to 1 over BLEND ticks from the shot's start; after that the previous shot
        // has no weight.
        float k = (a - SHOT_START[shot]) / BLEND;
        if (k >= 1) return 0;
        k = Mth.m_14036_(k, 0, 1);
        // Smootherstep falling from 1 to 0; 10 ticks in, k = 0.5 gives 0.5.
        return 1 - k * k * k * (k * (k * 6 - 15) + 10);
    }

    /** The shot active at this age — the last shot whose start is at or before it. */
    public static int shotAt(float a) {
        // The short mode holds a single shot through this stretch.
        if (strike != null && strike.getMode() == OrbitalStrikeEntity.MODE_SHORT
                && a >= OrbitalStrikeEntity.PRELUDE_END && a < OrbitalStrikeEntity.CHARGE_START) return 24;
        // Scans the whole table and keeps the last start at or before a. Entry 0 starts at 0, so
        // every age from 0 up maps to a shot.
        int s = 0;
        for (int i = 0; i < SHOT_START.length; i++)
            if (a >= SHOT_START[i]) s = i;
        return s;
    }

    private static Vec3 camPos(float a, Vec3 T) {
        int shot = shotAt(a);
        Vec3 cur = shotPos(shot, a, T);
        float b = blendPrev(a);
        // Weight b goes to the previous shot. shot - 1 is valid here because only shots above OFF
        // + 1 blend.
        return b > 0 ? cur.m_165921_(shotPos(shot - 1, a, T), b) : cur;
    }

    private static Vec3 lookAt(float a, Vec3 T) {
        int shot = shotAt(a);
        Vec3 cur = shotLook(shot, a, T);
        float b = blendPrev(a);
        return b > 0 ? cur.m_165921_(shotLook(shot - 1, a, T), b) : cur;
    }

    /** FOV with the same blend as position and look. */
    public static float fov(float a) {
        int shot = shotAt(a);
        float b = blendPrev(a);
        // b = 0 gives this shot's FOV; the max guards shot 0, which has no predecessor.
        return Mth.m_14179_(b, shotFov(shot, a), shotFov(Math.max(0, shot - 1), a));
    }

    private static float roll(float a) {
        int shot = shotAt(a);
        float b = blendPrev(a);
        return Mth.m_14179_(b, shotRoll(shot, a), shotRoll(Math.max(0, shot - 1), a));
    }

    /** The body the planet shot is following, or -1. */
    public static int planetOfShot(float a) {
        int o = shotAt(a) - OFF;
        // Only the six planet shots report a body.
        return (o >= 2 && o <= 7) ? PlanetPath.bodyForSlot(o - 2) : -1;
    }

    private static void start(OrbitalStrikeEntity s) {
        Minecraft mc = Minecraft.m_91087_();
        // A bolt camera still in place means this strike takes it over.
        boolean chain = bolt != null && cam != null; // bolt → strike chains
        strike = s;
        bolt = null;
        fromBolt = chain;
        // Marked as played at once, so the strike does not start again after it ends or is
        // skipped.
        played.add(s.m_19879_());
        startAge = s.getAge();
        // Only a fresh start creates a camera; a chained strike reuses the bolt's Marker.
        if (!chain) cam = new Marker(EntityType.f_147036_, mc.f_91073_);
        // Snap the camera to the first frame without interpolation.
        Vec3 T = target(1f);
        Vec3 p = camPos(startAge, T);
        cam.m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
        // Called after placing the Marker, so the first frame starts at this position instead of
        // sweeping in from elsewhere.
        cam.m_146867_();
        // Recorded so the first tick is not treated as a cut.
        lastShot = shotAt(startAge);
        // Skipped when chaining, because the bolt already saved these; saving again would capture
        // the cinematic's own state.
        if (!chain) {
            savedInput = mc.f_91074_.f_108618_;
            mc.f_91074_.f_108618_ = new Input(); // no movement while the camera rides
            // Swallow pending perspective toggles.
            while (mc.f_91066_.f_92089_.m_90859_()) {
                /* swallow */ }
            // Makes the Marker the render camera.
            mc.m_91118_(cam);
            savedCameraType = mc.f_91066_.m_92176_();
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            // The player's rotation is borrowed for the epilogue and restored in stop().
            savedYaw = mc.f_91074_.m_146908_();
            savedPitch = mc.f_91074_.m_146909_();
            posed = false;
        }
        // The sound cursors reset, so the next tick is handled as a fresh start.
        lastSoundAge = -1;
        lastTail = Integer.MIN_VALUE;
        lastEpiAge = -1;
    }

    public static void stop() {
        Minecraft mc = Minecraft.m_91087_();
        // Without a player, only the camera type and the state are reset.
        if (mc.f_91074_ != null) {
            if (savedInput != null)
                mc.f_91074_.f_108618_ = savedInput;
            // Hands the view back to the player.
            mc.m_91118_(mc.f_91074_);
            if (posed) { // restore the borrowed pose
                mc.f_91074_.m_146922_(savedYaw);
                mc.f_91074_.m_146926_(savedPitch);
                // Previous-tick rotations are set as well, so the restored pose is not
                // interpolated from the epilogue pose.
                mc.f_91074_.f_19859_ = savedYaw;
                mc.f_91074_.f_19860_ = savedPitch;
                mc.f_91074_.f_20883_ = mc.f_91074_.f_20884_ = savedYaw;
                mc.f_91074_.f_20885_ = mc.f_91074_.f_20886_ = savedYaw;
            }
        }
        if (savedCameraType != null)
            mc.f_91066_.m_92157_(savedCameraType);
        savedCameraType = null;
        posed = false;
        savedInput = null;
        // The played sets are left alone, so a stopped strike or bolt does not restart.
        cam = null;
        strike = null;
        bolt = null;
        fromBolt = false;
        lastShot = -1;
    }

    // Bolts ---------------------------------------------------------------

    private static void startBolt(CosmicBoltEntity b) {
        Minecraft mc = Minecraft.m_91087_();
        bolt = b;
        // Marked as played at once, so the bolt cannot restart.
        playedBolts.add(b.m_19879_());
        // The eye position and view are frozen here; the delay shot and the chase both start from
        // them.
        boltEye = mc.f_91074_.m_146892_();
        boltYaw0 = mc.f_91074_.m_146908_();
        boltPitch0 = mc.f_91074_.m_146909_();
        boltShot = false;
        boltLost = 0;
        boltLastT = 0;
        // A fresh bolt is never chained.
        fromBolt = false;

        cam = new Marker(EntityType.f_147036_, mc.f_91073_);
        Vec3 p = boltCamPos(0);
        cam.m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
        cam.m_146867_();

        savedInput = mc.f_91074_.f_108618_;
        mc.f_91074_.f_108618_ = new Input();
        while (mc.f_91066_.f_92089_.m_90859_()) {
            /* swallow */ }
        mc.m_91118_(cam);
        savedCameraType = mc.f_91066_.m_92176_();
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        savedYaw = mc.f_91074_.m_146908_();
        savedPitch = mc.f_91074_.m_146909_();
        posed = false;

        // The sound plays only when there is a delay to fill.
        if (b.getDelay() > 0)
            playVanilla(SoundEvents.f_144231_, 0.8f, 1.0f);
    }

    // ---- Bolt geometry ----------------------------------------------------

    /** The bolt's delay, at least one tick. */
    private static int safeDelay() {
        // At least one, so with zero delay the firing visual waits until bolt time reaches 1.
        return Math.max(1, bolt.getDelay());
    }

    private static Vec3 up() {
        return new Vec3(0, 1, 0);
    }

    private static Vec3 boltFwd() {
        Vec3 f = bolt.getTarget().m_82546_(bolt.getStart());
        // Falls back to +x when start and target nearly coincide.
        return f.m_82556_() < 1.0e-4 ? new Vec3(1, 0, 0) : f.m_82541_();
    }

    private static Vec3 boltRight(Vec3 fwd) {
        // Crossing with up gives a level vector perpendicular to the flight; a vertical flight
        // falls back to +x.
        Vec3 r = fwd.m_82537_(up());
        return r.m_82556_() < 1.0e-4 ? new Vec3(1, 0, 0) : r.m_82541_();
    }

    /** Camera position at bolt time t: at the eye during the delay, then a chase around the bolt. */
    private static Vec3 boltCamPos(float t) {
        int D = bolt.getDelay(), dur = bolt.getDuration();
        if (t < D) {
            // During the delay the camera stays at the eye with a 0.012-block bob.
            return boltEye.m_82520_(0, 0.012 * Math.sin(t * 0.3), 0);
        }
        float u = t - D;
        float k = Mth.m_14036_(u / dur, 0, 1); // 0..1 over the flight
        float bt = Math.max(0, u - dur); // time after impact
        Vec3 fwd = boltFwd(), right = boltRight(fwd);
        // After impact the bolt position is held at the end of the flight.
        Vec3 bp = bolt.positionAt(Math.min(u, dur));
        // The orbit angle swings from 8 to 78 degrees over the flight and keeps turning 0.9
        // degrees per tick after impact. The radius shrinks from 4.6 to 3.1, then by 0.03 per
        // tick.
        double ang = Math.toRadians(8 + 70 * ease(k) + bt * 0.9);
        double r = 4.6 - 1.5 * ease(k) - 0.03 * bt;
        // The height arcs 0.55 up mid-flight, drops 0.55 over the last 30 percent and rises slowly
        // after impact.
        double h = 1.25 + 0.55 * Math.sin(k * Math.PI) - 0.55 * ease(u01(k, 0.7f, 1))
                + 0.012 * bt;
        Vec3 chase = bp.m_82546_(fwd.m_82490_(Math.cos(ang) * r))
                .m_82549_(right.m_82490_(Math.sin(ang) * r))
                .m_82520_(0, h, 0);
        // Move from the eye to the chase over the first 14 ticks of flight.
        return boltEye.m_165921_(chase, ease(u01(u, 0f, 14f)));
    }

    /**
     * Look point: turns from the player's view toward the target during the
     * delay, then onto the bolt in flight, and at the target once it lands.
     */
    private static Vec3 boltCamLook(float t) {
        int D = bolt.getDelay(), dur = bolt.getDuration();
        // Unit direction from the frozen eye to the target.
        Vec3 toT = bolt.getTarget().m_82546_(boltEye);
        toT = toT.m_82556_() < 1.0e-4 ? boltFwd() : toT.m_82541_();
        // A far point along that direction, the scoped view.
        Vec3 scope = boltEye.m_82549_(toT.m_82490_(60));
        if (t < D) {
            Vec3 look0 = Vec3.m_82498_(boltPitch0, boltYaw0);
            // The turn runs from tick 1 to 3 ticks before firing, so the view is settled on the
            // target when the bolt fires.
            float w = ease(u01(t, 1, D - 3));
            return boltEye.m_82549_(look0.m_165921_(toT, w).m_82541_().m_82490_(60));
        }
        float u = t - D;
        float k = Mth.m_14036_(u / dur, 0, 1);
        Vec3 bp = bolt.positionAt(Math.min(u, dur));
        // Leads the bolt by 2.5 at launch, closing to the bolt itself by impact.
        Vec3 ahead = bp.m_82549_(boltFwd().m_82490_(2.5 * (1 - k)));
        Vec3 onBolt = u >= dur ? bolt.getTarget().m_82520_(0, 0.5, 0) : ahead;
        // Moves from the scope point onto the bolt over the first 10 ticks of flight.
        return scope.m_165921_(onBolt, ease(u01(u, 0f, 10f)));
    }

    /** FOV in degrees: zooms in during the delay, widens after firing, narrows after impact. */
    private static float boltCamFov(float t) {
        int D = bolt.getDelay(), dur = bolt.getDuration();
        if (t < D)
            return Mth.m_14179_(ease(u01(t, 1, D - 1)), 70f, 8f);
        float u = t - D;
        float k = Mth.m_14036_(u / dur, 0, 1);
        float bt = Math.max(0, u - dur);
        // Widens back out to 62 over 14 ticks of flight and narrows by 16 across the flight. With
        // a flight of at least 14 ticks that gives 46 at impact, then 12 less, 34, after BEAT_T
        // ticks.
        float base = Mth.m_14179_(ease(u01(u, 0f, 14f)), 8f, 62f)
                - 16 * ease(k);
        return base - 12 * ease(u01(bt, 0, BEAT_T));
    }

    /** Roll: a slight sway during the delay, a bank over the flight, then a tilt after impact. */
    private static float boltCamRoll(float t) {
        int D = bolt.getDelay(), dur = bolt.getDuration();
        if (t < D)
            return 0.5f * Mth.m_14031_(t * 0.4f);
        float u = t - D;
        float k = Mth.m_14036_(u / dur, 0, 1);
        float bt = Math.max(0, u - dur);
        // A bank of up to 7 degrees peaking mid-flight, faded in between 2 and 14 ticks, then a -4
        // degree tilt over BEAT_T ticks after impact.
        return 7 * Mth.m_14031_(k * (float) Math.PI) * ease(u01(u, 2, 14))
                - 4 * ease(u01(bt, 0, BEAT_T));
    }

    // ---- Bolt overlay values ----------------------------------------------

    /** Scope-in over the delay, scope-out after firing. */
    public static float scopeAmount(float partial) {
        if (!isBolt())
            return 0;
        float t = bolt.f_19797_ + partial;
        int D = bolt.getDelay();
        // No delay means no scope.
        if (D <= 0)
            return 0;
        if (t < D)
            return ease(u01(t, 0, 6));
        return 1 - ease(u01(t - D, 0, 8));
    }

    /** White flash on firing and again on impact. */
    public static float boltFlash(float partial) {
        if (!isBolt())
            return 0;
        float t = (bolt.m_213877_() ? boltLastT : bolt.f_19797_) + partial;
        int D = bolt.getDelay(), dur = bolt.getDuration();
        float u = t - D;
        // A firing flash of 0.8 decaying with a 2.5-tick time constant, and none before firing.
        float f = u >= 0 ? 0.8f * (float) Math.exp(-u / 2.5) : 0;
        float bt = u - dur;
        if (bt >= 0)
            f = Math.max(f, 0.9f * (float) Math.exp(-bt / 4.0));
        return f;
    }

    /** Letterbox fraction, coming in after firing. */
    public static float boltBars(float partial) {
        if (!isBolt())
            return 0;
        float t = bolt.f_19797_ + partial;
        int D = bolt.getDelay();
        // Bars slide in from 6 to 16 ticks after firing and stay at zero during the delay.
        return ease(u01(t - D, 6, 16));
    }

    public static int boltDelay() {
        return isBolt() ? bolt.getDelay() : 0;
    }

    public static int boltDuration() {
        return isBolt() ? bolt.getDuration() : 0;
    }

    public static float boltRange() {
        // Straight-line distance from the frozen eye to the target.
        return !isBolt() ? 0 : (float) boltEye.m_82554_(bolt.getTarget());
    }

    /** 0 = delay, 1 = flying, 2 = after impact. */
    public static int boltPhase(float partial) {
        if (!isBolt())
            return 0;
        float t = bolt.f_19797_ + partial - bolt.getDelay();
        // Partial ticks are included, so the phase can switch mid-frame.
        return t < 0 ? 0 : (t < bolt.getDuration() ? 1 : 2);
    }

    /** The bolt's age in ticks, or 0. */
    public static float boltClock(float partial) {
        return isBolt() ? bolt.f_19797_ + partial : 0;
    }

    /** Screen shake: a hum during the delay, kicks on firing and on impact. */
    public static float boltShake(float partial) {
        if (!isBolt())
            return 0;
        float t = (bolt.m_213877_() ? boltLastT : bolt.f_19797_) + partial;
        int D = bolt.getDelay(), dur = bolt.getDuration();
        float u = t - D;
        // A hum rising from 0.12 to 0.37 over the delay and a steady 0.18 after it. On top come a
        // 4.5 kick at firing decaying over 3 ticks and a 6 kick at impact decaying over 9.
        float s = t < D ? 0.12f + 0.25f * ease(u01(t, 0, D)) : 0.18f;
        if (u >= 0)
            s += 4.5f * (float) Math.exp(-u / 3.0);
        float bt = u - dur;
        if (bt >= 0)
            s += 6 * (float) Math.exp(-bt / 9.0);
        return s;
    }

    // ---- Tick ------------------------------------------------------------

    /**
     * Advances the bolt camera one tick. Once the bolt is removed its time
     * keeps counting from the last value.
     */
    private static void tickBolt(Minecraft mc) {
        // Once the bolt is removed its tick count is frozen, so time advances from the last stored
        // value.
        float t = bolt.m_213877_() ? boltLastT + 1 : bolt.f_19797_;
        boltLastT = t;
        // Runs the client firing visual once, on the first tick that reaches the delay.
        if (!boltShot && t >= safeDelay()) {
            boltShot = true;
            ClientFx.onFireVisual();
        }
        Vec3 p = boltCamPos(t);
        // The old position is saved before the new one is set, so rendering interpolates between
        // the last tick and this one.
        cam.m_146867_();
        cam.m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
        // Takes the camera back if something else took it.
        if (mc.m_91288_() != cam)
            mc.m_91118_(cam);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Works once per tick, in the end phase.
        if (event.phase != TickEvent.Phase.END)
            return;
        Minecraft mc = Minecraft.m_91087_();
        // On leaving the world, the played strike and bolt ids are cleared, since entity ids can
        // repeat in the next world.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            // Entering this branch means the world or the player is gone, so any running cinematic
            // is stopped first.
            if (cam != null)
                stop();
            played.clear();
            playedBolts.clear();
            return;
        }
        if (isBolt()) {
            // A new strike of ours takes over the camera from the bolt.
            for (Entity ent : mc.f_91073_.m_104735_()) {
                // A strike qualifies when it has not been played, is under 20 real ticks old and
                // is owned by this player.
                if (ent instanceof OrbitalStrikeEntity s
                        && !played.contains(s.m_19879_())
                        && s.getRealAge() < 20
                        && s.isOwnedBy(mc.f_91074_.m_20148_())) {
                    // start sees the live bolt camera and chains onto it.
                    start(s);
                    return;
                }
            }
            // The perspective key also works as skip; the press is consumed.
            boolean skip = mc.f_91066_.f_92089_.m_90859_();
            if (bolt.m_213877_())
                boltLost++;
            // Ends on skip, after 30 ticks without the bolt, or when the player dies.
            if (skip || boltLost > 30 || mc.f_91074_.m_21224_()) {
                stop();
                return;
            }
            tickBolt(mc);
            return;
        }
        if (!isActive()) {
            // New cinematics start only when the config allows it; running ones are not affected.
            if (!Config.cinematicSafe())
                return;
            boolean started = false;
            for (Entity ent : mc.f_91073_.m_104735_()) {
                if (ent instanceof OrbitalStrikeEntity s
                        && !played.contains(s.m_19879_())
                        && s.getRealAge() < 20
                        && s.isOwnedBy(mc.f_91074_.m_20148_())) {
                    start(s);
                    started = true;
                    break;
                }
            }
            // Strikes take priority. A bolt is looked for only when no strike started this tick,
            // and it must be under 8 ticks old.
            if (!started) {
                for (Entity ent : mc.f_91073_.m_104735_()) {
                    if (ent instanceof CosmicBoltEntity b
                            && !playedBolts.contains(b.m_19879_())
                            && b.f_19797_ < 8
                            && b.isOwnedBy(mc.f_91074_.m_20148_())) {
                        startBolt(b);
                        break;
                    }
                }
            }
            // The sets are cleared wholesale once past 64 entries, and only while idle.
            if (played.size() > 64)
                played.clear();
            if (playedBolts.size() > 64)
                playedBolts.clear();
            return;
        }
        boolean skip = mc.f_91066_.f_92089_.m_90859_();
        // Ends on skip, when the strike is removed, at CINE_END, or when the player dies.
        if (skip || strike.m_213877_() || strike.getAge() >= OrbitalStrikeEntity.CINE_END
                || mc.f_91074_.m_21224_()) {
            stop();
            return;
        }
        // Sounds come first, keyed to the whole-tick age; each of the three functions keeps its
        // own cursor.
        sceneSounds(strike.getAge());
        tailSounds(0);
        epilogueSounds(strike.getAge());
        float a = strike.getAge();
        // Partial 1 gives the strike's current position.
        Vec3 T = target(1f);
        Vec3 p = camPos(a, T);
        int shot = shotAt(a);
        // Same order as tickBolt: the previous position is saved before moving.
        cam.m_146867_();
        cam.m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
        // On a shot change, a hard cut also drops interpolation so the frame does not sweep
        // between shots. Blending shots keep it, since blendPrev already makes their move
        // continuous.
        if (shot != lastShot) {
            if (!blends(shot)) // hard cut: no interpolation from the old shot
                cam.m_146867_();
            lastShot = shot;
        }
        if (mc.m_91288_() != cam)
            mc.m_91118_(cam);
        // Posing comes after the camera move; the epilogue shots frame the player.
        poseOwner(mc, a, T);
    }

    /** Turns the player toward the target for the epilogue shots. */
    private static void poseOwner(Minecraft mc, float a, Vec3 T) {
        // Starts 6 ticks before the epilogue so the turn can settle.
        if (a < OrbitalStrikeEntity.EPI_START - 6)
            return;
        LocalPlayer p = mc.f_91074_;
        Vec3 P = p.m_20182_();
        Vec3 c = dirC(P, T);
        // Yaw facing the strike in game degrees; c along +z gives 0.
        float yaw = (float) (Mth.m_14136_(-c.f_82479_, c.f_82481_) * 180 / Math.PI);
        float pitch;
        if (a < OrbitalStrikeEntity.EPI_FIRST) {
            float u = u01(a, OrbitalStrikeEntity.EPI_THIRD, OrbitalStrikeEntity.EPI_FIRST);
            // Looks up 14 degrees in the first 30 percent, then down by 52 between 35 and 65
            // percent; past halfway a fading wobble is added to yaw.
            pitch = -14 * ease(u01(u, 0, .3f))
                    + 52 * ease(u01(u, .35f, .65f));
            if (u > .5f) yaw += 6 * Mth.m_14031_((u - .5f) * 11) * (1 - u);
        } else if (a < OrbitalStrikeEntity.EPI_QUIP) {
            pitch = fpPitch(u01(a, OrbitalStrikeEntity.EPI_FIRST, OrbitalStrikeEntity.EPI_QUIP));
        } else {
            float u = u01(a, OrbitalStrikeEntity.EPI_QUIP, OrbitalStrikeEntity.EPI_WIDE);
            // Pitch moves from -8 to 20 between 55 and 80 percent.
            pitch = -8 + 28 * ease(u01(u, .55f, .8f));
            // a quick head shake
            if (u > .45f && u < .9f) yaw += 15 * Mth.m_14031_((u - .45f) * 24) * Math.min(1, (0.9f - u) * 5);
        }

        posed = true;
        // Previous rotations are set to the current ones, so rendering interpolates from here.
        p.f_19859_ = p.m_146908_();
        p.f_19860_ = p.m_146909_();
        p.f_20884_ = p.f_20883_;
        p.f_20886_ = p.f_20885_;
        // Takes the shorter way round: from 350 toward 10 the wrapped difference is 20, giving 370
        // rather than a 340 degree spin.
        float y = p.m_146908_() + Mth.m_14177_(yaw - p.m_146908_());
        // posed is already true here, so only the age matters: 35 percent of the remaining turn
        // per tick during the lead-in, and a full snap from EPI_START on.
        float k = posed && a < OrbitalStrikeEntity.EPI_START ? 0.35f : 1f;
        float ny = Mth.m_14179_(k, p.m_146908_(), y);
        p.m_146922_(ny);
        // Pitch is set directly, with no easing.
        p.m_146926_(pitch);
        // Body and head yaw follow the new yaw.
        p.f_20883_ = ny;
        p.f_20885_ = ny;
    }

    // ---- Events ------------------------------------------------------------

    /** Progress through the in-hand inspect beat, or -1 outside it. */
    public static float inspect(float partial) {
        if (!isActive()) return -1;
        float a = age(partial);
        // One tick of margin on each side lets the hands show slightly before and after the beat;
        // the progress itself stays clamped.
        if (a < OrbitalStrikeEntity.EPI_FIRST - 1 || a >= OrbitalStrikeEntity.EPI_QUIP + 1) return -1;
        return u01(a, OrbitalStrikeEntity.EPI_FIRST, OrbitalStrikeEntity.EPI_QUIP);
    }

    private static boolean playerVisible() {
        if (!isActive()) return true;
        float a = age(1);
        // Hidden before the epilogue and during the first-person beat, so the player model does
        // not block the camera.
        return a >= OrbitalStrikeEntity.EPI_START - 1 && (a >= OrbitalStrikeEntity.EPI_QUIP || a < OrbitalStrikeEntity.EPI_FIRST);
    }

    /** Aims the camera at the current look point and applies the roll. */
    public static void applyAngles(ViewportEvent.ComputeCameraAngles event) {
        // Bolt branch, used only when the view comes from this camera.
        if (isBolt() && event.getCamera().m_90592_() == cam) {
            float t = (bolt.m_213877_() ? boltLastT : bolt.f_19797_) + (float) event.getPartialTick();
            // Camera position from the event, already interpolated for this frame.
            Vec3 f = event.getCamera().m_90583_();
            Vec3 to = boltCamLook(t);
            double dx = to.f_82479_ - f.f_82479_, dy = to.f_82480_ - f.f_82480_, dz = to.f_82481_ - f.f_82481_;
            double h = Math.sqrt(dx * dx + dz * dz);
            // atan2 gives the angle from +x, and subtracting 90 turns it into game yaw, where 0
            // faces +z: a target along +z gives 90 - 90 = 0.
            event.setYaw((float) (Mth.m_14136_(dz, dx) * 180 / Math.PI) - 90f);
            // Negated because game pitch is positive downward.
            event.setPitch((float) -(Mth.m_14136_(dy, h) * 180 / Math.PI));
            event.setRoll(boltCamRoll(t));
            return;
        }
        // Only frames rendered from this camera are changed.
        if (!isActive() || event.getCamera().m_90592_() != cam) {
            return;
        }
        float partial = (float) event.getPartialTick();
        float a = age(partial);
        Vec3 T = target(partial);
        Vec3 from = event.getCamera().m_90583_();
        Vec3 to = lookAt(a, T);
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        double h = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Mth.m_14136_(dz, dx) * 180 / Math.PI) - 90f;
        float pitch = (float) -(Mth.m_14136_(dy, h) * 180 / Math.PI);
        event.setYaw(yaw);
        event.setPitch(pitch);
        // Roll is blended with the same weight as position and FOV.
        event.setRoll(roll(a));
    }

    /** Hides the hands during a cinematic, except in the inspect beat. */
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // A bolt hides the hands throughout; a strike hides them except in the inspect beat.
        if (isBolt() || (isActive() && inspect(event.getPartialTick()) < 0))
            event.setCanceled(true);
    }

    /** Hides the player's own model while it should not be seen. */
    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        // Only the local player's model is hidden; other players still render.
        if (event.getEntity() == Minecraft.m_91087_().f_91074_
                && (isBolt() || (isActive() && !playerVisible()))) event.setCanceled(true);
    }

    /** Cancels every overlay during a cinematic except this mod's own. */
    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Pre event) {
        if (!isAny())
            return;
        // Overlays whose id namespace is not planetcannon are cancelled.
        if (!event.getOverlay().id().m_135827_().equals("planetcannon"))
            event.setCanceled(true);
    }
}
