/*
 * Turns game and cinematic state into client-only visual effects each frame: Forge viewport
 * handlers add camera shake, recoil tilt, FOV changes and fog tint, and OVERLAY draws the screen
 * washes, speed lines and cinematic captions. Shot timing is one shared static timestamp, set by
 * onFire or onFireVisual and read back through secondsSinceFire, recoil and twirl. The
 * camera-angle, fog and overlay callbacks each rebuild strike effects by scanning loaded
 * OrbitalStrikeEntity instances in gather, and read charge from the local player's item use in
 * chargeProgress. Cinematic drawing hangs off a single age value from CinematicCamera, with each
 * caption or title owning a window of ages and fading at its edges.
 */
package com.norbenia.planetcannon.client;

import com.norbenia.planetcannon.PlanetCannonMod;
import com.norbenia.planetcannon.entity.CosmicBoltEntity;
import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;
import com.norbenia.planetcannon.entity.PlanetPath;
import com.norbenia.planetcannon.item.PlanetCannonItem;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side presentation: camera shake, recoil and FOV changes, fog tint
 * during orbital strikes, and the HUD overlay with the cinematic's captions.
 */
@Mod.EventBusSubscriber(modid = "planetcannon", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class ClientFx {
    /**
     * Holds only static state and handlers; the private constructor keeps it from being
     * instantiated.
     */
    private ClientFx() {
    }

    /**
     * Clock time in milliseconds of the most recent shot, shared by onFire, onFireVisual and every
     * reader of secondsSinceFire. The starting value lies 100 000 ms before clock zero, so while
     * the clock reads non-negative the elapsed time is at least 100 s and the 1.6 s recoil and
     * 0.25 s flash windows stay closed until a real shot.
     */
    private static long fireMillis = -100_000;

    /**
     * Hook called when a shot is fired; starts the recoil animation and
     * knocks the local shooter back.
     *
     * @param player The player who fired the cannon.
     */
    public static void onFire(Player player) {
        // Only the local player's own shot animates the camera and gets the knockback; a call for
        // any other player returns before fireMillis is touched.
        Minecraft mc = Minecraft.m_91087_();
        if (player != mc.f_91074_) {
            return;
        }
        fireMillis = Util.m_137550_();
        // Knock the shooter backwards, away from the muzzle.
        Vec3 look = player.m_20154_();
        // The push is the look vector reversed: horizontal parts scaled by 0.9, vertical part
        // -look.y*0.6+0.2 with a floor of 0.15, so the shooter is always lifted a little. Looking
        // level along (0,0,1) gives (0, 0.2, -0.9); looking straight down gives an upward 0.8;
        // looking straight up would give -0.4, which the floor raises to 0.15.
        player.m_5997_(-look.f_82479_ * 0.9, Math.max(0.15, -look.f_82480_ * 0.6 + 0.2), -look.f_82481_ * 0.9);
    }

    /**
     * Purely cosmetic: starts the recoil animation without any knockback.
     */
    public static void onFireVisual() {
        // Sets the same timestamp as onFire, so recoil, twirl, the FOV punch and the pale flash
        // play as for a real shot, but there is no local-player check and velocity is left alone.
        fireMillis = Util.m_137550_();
    }

    /** Seconds since the last shot was fired (for recoil camera animation). */
    public static float secondsSinceFire() {
        // Negative results are treated as no recoil by recoil and by the overlay's flash check.
        return (Util.m_137550_() - fireMillis) / 1000f;
    }

    /** Camera recoil curve: a fast attack followed by a damped oscillation. */
    public static float recoil() {
        // The attack term 1-e^(-70s) reaches about 0.97 within 0.05 s, while the release
        // e^(-4.5s)·cos(9s) crosses zero near 0.17 s and then oscillates with shrinking amplitude.
        // At s = 0.05 the product is 0.970 × 0.719 ≈ 0.70; beyond 1.6 s the leftover wobble is cut
        // to exactly 0.
        float s = secondsSinceFire();
        if (s < 0 || s > 1.6f) return 0;
        float attack = 1 - (float) Math.exp(-s * 70);
        float release = (float) (Math.exp(-s * 4.5) * Math.cos(s * 9));
        // The result goes negative in the oscillation's troughs; onCameraAngles applies it signed,
        // so the view swings back past rest, while onFov clamps it to zero.
        return attack * release;
    }

    /** Spin angle in degrees (0..360) shortly after firing, eased in and out. */
    public static float twirl() {
        // The window runs 0.18 s to 0.85 s after a shot; t maps it to 0..1 and goes through a
        // cubic ease-in-out (4t³ in the first half, 1-(2-2t)³/2 in the second), so the spin starts
        // and stops gently and ends on exactly 360. Example: s ≈ 0.3475 gives t = 0.25, eased to
        // 0.0625, which is 22.5 degrees.
        float s = secondsSinceFire();
        float start = 0.18f;
        float end = 0.85f;
        if (s < start || s > end) return 0;
        float t = (s - start) / (end - start);
        t = t < 0.5f ? 4 * t * t * t : 1 - (float) Math.pow(-2 * t + 2, 3) / 2;
        return t * 360f;
    }

    /** Aggregated strike effect parameters for this frame. */
    private static final class StrikeFx {
        float shake; // camera shake magnitude (degrees)
        float tint;  // screen tint / vignette opacity 0..1
        float flash; // white flash opacity 0..1
    }

    /** Scans nearby strikes using their virtual-age timeline. */
    private static StrikeFx gather(float partial) {
        // A fresh all-zero StrikeFx per call; it comes back unchanged when either client field
        // needed for the level or the camera position is null, so callers then apply no strike
        // effect.
        StrikeFx fx = new StrikeFx();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91063_ == null) return fx;
        Vec3 camPos = mc.f_91063_.m_109153_().m_90583_();

        // Walks the entities the client level hands out and keeps only orbital strikes; shake from
        // all strikes is summed, while tint and flash keep the strongest single strike.
        for (Entity ent : mc.f_91073_.m_104735_()) {
            if (!(ent instanceof OrbitalStrikeEntity s)) continue;
            // Effects follow the strike's timeline and weaken with the
            // distance to the camera; strikes beyond 400 blocks are ignored.
            float a = s.virtualAge(partial);
            // Distance is measured from the camera position with the first 10 blocks free: d =
            // max(0, distance - 10). The falloff 60/(60+d) halves the shake at d = 60 and is about
            // 0.13 at d = 400; strikes with d above 400 are skipped.
            double d = Math.max(0, camPos.m_82554_(s.m_20182_()) - 10);
            float falloff = (float) (60.0 / (60.0 + d));
            if (d > 400) continue;

            // Branches are tested in order, so each stage only covers ages the earlier tests did
            // not take: a linear ramp to 0.25 before ALIGN_END, a scream burst of 3.9 decaying
            // toward 0.4 with a 10-tick time constant, and a steady 0.4 for other ages before
            // CHARGE_START.
            float shake;
            if (a < OrbitalStrikeEntity.ALIGN_END) {
                shake = 0.25f * a / OrbitalStrikeEntity.ALIGN_END;
            } else if (a >= OrbitalStrikeEntity.SCREAM_START && a < OrbitalStrikeEntity.CHARGE_START) {
                // Scream: violent ground shake, decaying quickly.
                shake = 0.4f + 3.5f * (float) Math.exp(-(a - OrbitalStrikeEntity.SCREAM_START) / 10.0);
            } else if (a < OrbitalStrikeEntity.CHARGE_START) {
                shake = 0.4f;
            } else if (a < OrbitalStrikeEntity.BEAM_START) {
                // Charging starts at 0.5 and climbs 2.0 per 28 ticks, e.g. 1.5 fourteen ticks in;
                // the beam stage starts at 0.7 and climbs 1.0 per 16 ticks. Neither ramp is
                // clamped, so the peak depends on how long each stage lasts.
                shake = 0.5f + 2.0f * (a - OrbitalStrikeEntity.CHARGE_START) / 28f;
            } else if (a < OrbitalStrikeEntity.IMPACT) {
                shake = 0.7f + 1.0f * (a - OrbitalStrikeEntity.BEAM_START) / 16f;
            } else {
                // Impact: a hard kick decaying away, plus a rumble that
                // swells in and fades out along the tail timeline.
                float tr = s.tailTime(partial);
                // After impact the tail timeline takes over: a 9.5 kick decays with a 26-tick time
                // constant once T_HIT passes (about 3.5 after 26 ticks), plus a flat 0.6 while the
                // age is still before FADE_START.
                shake = 9.5f * (float) Math.exp(-Math.max(0, tr - OrbitalStrikeEntity.T_HIT) / 26.0)
                        + (a < OrbitalStrikeEntity.FADE_START ? 0.6f : 0f);
                // The rumble weight rises from 0 to 1 over the 14 ticks starting 6 before
                // T_CRATER_END and falls back to 0 over the 44 ticks after T_OPEN_END; at full
                // weight it adds 1.7 ± 0.8, wobbling with the tail time.
                float rum = Mth.m_14036_((tr - OrbitalStrikeEntity.T_CRATER_END + 6) / 14f, 0, 1) * (1 - Mth.m_14036_((tr - OrbitalStrikeEntity.T_OPEN_END) / 44f, 0, 1));
                shake += rum * (1.7f + 0.8f * Mth.m_14031_(tr * 0.35f));
            }
            // Scaled by distance and summed across strikes, so two close strikes can double the
            // shake until the cap of 10 after the loop.
            fx.shake += shake * falloff;

            float tint;
            // Tint ramps linearly to 0.7 during alignment, holds 0.7 until FADE_START, then falls
            // to 0 over 80 ticks.
            if (a < OrbitalStrikeEntity.ALIGN_END) tint = 0.7f * Mth.m_14036_(a / OrbitalStrikeEntity.ALIGN_END, 0, 1);
            else if (a < OrbitalStrikeEntity.FADE_START) tint = 0.7f;
            else tint = 0.7f * (1 - Mth.m_14036_((a - OrbitalStrikeEntity.FADE_START) / 80f, 0, 1));
            // Tint and flash fade out with distance.
            float tintFall = (float) Mth.m_14008_(1 - d / 300.0, 0, 1);
            // The tint and flash falloff is linear and harsher than the shake's: 1 at d = 0, 0.8
            // at d = 60, 0 from d = 300, so strikes between d = 300 and 400 still shake the view
            // without coloring it.
            fx.tint = Math.max(fx.tint, tint * tintFall);

            float flash = 0;
            // From age 1733 the flash starts at 1 and decays with a 16-tick time constant once the
            // tail time passes T_HIT; from BEAM_START up to that age it is a faint ramp of 0.15
            // per 16 ticks.
            if (a >= 1733) flash = (float) Math.exp(-Math.max(0, s.tailTime(partial) - OrbitalStrikeEntity.T_HIT) / 16.0);
            else if (a >= OrbitalStrikeEntity.BEAM_START) flash = 0.15f * (a - OrbitalStrikeEntity.BEAM_START) / 16f;
            fx.flash = Math.max(fx.flash, flash * tintFall);
        }
        // Cap the combined shake of several strikes.
        fx.shake = Math.min(fx.shake, 10.0f);
        return fx;
    }

    /** Charge progress 0..1 while the cannon is being used. */
    private static float chargeProgress(float partial) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        // Charge only counts while the local player is using an item and that item is a
        // PlanetCannonItem; otherwise it is 0, which turns off the charge shake, zoom, glow and
        // speed lines.
        if (p == null || !p.m_6117_() || !(p.m_21211_().m_41720_() instanceof PlanetCannonItem)) {
            return 0;
        }
        // Ticks since the use began, taken as the total use duration minus the remaining ticks,
        // plus the partial tick so the value moves smoothly between ticks; divided by FULL_CHARGE
        // and clamped, so holding past full charge stays at 1.
        float used = p.m_21211_().m_41779_() - p.m_21212_() + partial;
        return Mth.m_14036_(used / PlanetCannonItem.FULL_CHARGE, 0, 1);
    }

    // ---- HANDLERS ----

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Let the cinematic camera set its angles first.
        CinematicCamera.applyAngles(event);
        // Runs after CinematicCamera.applyAngles has set its angles; partial is the frame's
        // fraction of a tick and feeds the strike, charge and cinematic lookups.
        float partial = (float) event.getPartialTick();
        StrikeFx fx = gather(partial);
        float charge = chargeProgress(partial);
        // A small shake while charging, steady once fully charged.
        float shake = fx.shake + (charge >= 1 ? 0.25f : charge * 0.1f) + CinematicCamera.extraShake(partial);
        // Total shake is strike shake (capped at 10) plus a charge term (0.1 × charge while
        // filling, jumping to 0.25 at full) plus the cinematic's extra; the noise is driven by the
        // millisecond clock rather than game ticks.
        double time = Util.m_137550_() / 1000.0;
        // Sines at unrelated frequencies, weighted 0.6 and 0.4, make each axis wander without an
        // obvious period; the weights sum to 1, keeping yaw and pitch within ±shake degrees and
        // roll within ±0.8 × shake.
        float yaw = (float) (Math.sin(time * 47.0) * 0.6 + Math.sin(time * 83.0) * 0.4) * shake;
        float pitch = (float) (Math.sin(time * 53.0 + 1.0) * 0.6 + Math.sin(time * 97.0) * 0.4) * shake;
        float roll = (float) Math.sin(time * 31.0 + 2.0) * shake * 0.8f;
        // Firing recoil: the muzzle kicks up, then the whole frame settles.
        float r = recoil();
        // With recoil at about 0.70 this gives pitch -4.9 and roll +2.1 degrees; the negative
        // swings of the recoil curve tip the view the other way as it settles.
        pitch -= r * 7f;
        roll += r * 3f;
        // Additive on top of vanilla's own camera responses (e.g. the hurt
        // tilt) so nothing the player expects gets swallowed.
        event.setYaw(event.getYaw() + yaw);
        event.setPitch(event.getPitch() + pitch);
        event.setRoll(event.getRoll() + roll);
    }

    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov event) {
        // Only FOV calculations based on the configured setting are changed; any other call keeps
        // its value.
        if (!event.usedConfiguredFov()) return;
        float partial = (float) event.getPartialTick();
        // The bolt's FOV takes priority, then the cinematic's; both replace the value outright and
        // skip the charge zoom and recoil punch.
        if (CinematicCamera.isBolt()) {
            event.setFOV(CinematicCamera.boltFov(partial));
            return;
        }
        if (CinematicCamera.isActive()) {
            // The cinematic sets its own FOV.
            event.setFOV(CinematicCamera.fov(CinematicCamera.age(partial)));
            return;
        }
        float charge = chargeProgress(partial);
        // The charge zoom narrows with the square of charge, by at most 18%: a 70-degree view
        // becomes 66.85 at half charge and 57.4 at full charge.
        double fov = event.getFOV();
        // Zoom in slightly as the cannon fills.
        fov *= 1 - 0.18 * charge * charge;
        // Recoil punch: the view widens for an instant as the shot lifts
        // off. Only positive.
        fov += Math.max(0, recoil()) * 22.0;
        // A recoil of about 0.70 widens the view by about 15.4 degrees on top of the zoom.
        event.setFOV(fov);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        StrikeFx fx = gather((float) event.getPartialTick());
        // Returns when neither tint nor flash is active, leaving the fog color as computed.
        if (fx.tint <= 0 && fx.flash <= 0) return;
        float r = event.getRed();
        float g = event.getGreen();
        float b = event.getBlue();
        // Purple sky haze…
        r = Mth.m_14179_(fx.tint, r, 0.20f);
        // Each channel blends toward the haze color by the tint fraction: with tint 0.7, a red of
        // 0.8 becomes 0.8 + 0.7 × (0.20 - 0.8) = 0.38. The flash blend then works on the hazed
        // result.
        g = Mth.m_14179_(fx.tint, g, 0.04f);
        b = Mth.m_14179_(fx.tint, b, 0.34f);
        // …bleaching to near-white during the flash.
        float f = Math.min(1, fx.flash * 0.9f);
        // The flash from gather is at most 1, so after the 0.9 factor at least a tenth of the
        // hazed color remains even at full flash.
        r = Mth.m_14179_(f, r, 1.0f);
        g = Mth.m_14179_(f, g, 0.95f);
        b = Mth.m_14179_(f, b, 0.90f);
        event.setRed(r);
        event.setGreen(g);
        event.setBlue(b);
    }

    /**
     * GUI overlay: purple vignette and white flash washing over the screen
     * during a strike, charge glow, speed lines and the cinematic's captions.
     */
    public static final IGuiOverlay OVERLAY = (gui, graphics, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return; // nothing without a world
        // Strike and charge state are recomputed here as well as in the viewport handlers, from
        // the overlay's own partial tick.
        StrikeFx fx = gather(partialTick);
        float charge = chargeProgress(partialTick);

        // Strike tint at the top and bottom edges, a cyan glow while
        // charging, a brief pale flash on firing and the strike's white
        // flash.
        if (fx.tint > 0.01f) {
            // Band alpha is tint × 140, e.g. 98 at tint 0.7; the second color has zero alpha, so
            // each band fades from the screen edge to transparent a third of the way in, and the
            // bottom band swaps the two colors so both fade toward the middle.
            int a = (int) (fx.tint * 140);
            int col = (a << 24) | 0x2A0A50;
            graphics.m_280024_(0, 0, width, height / 3, col, 0x2A0A50);
            graphics.m_280024_(0, height - height / 3, width, height, 0x2A0A50, col);
        }
        if (charge > 0.01f) {
            // While filling, the glow's strength follows charge linearly up to alpha 90; at full
            // charge it pulses between 0.4 and 1.0 of that, driven by the millisecond clock
            // divided by 60.
            float pulse = charge >= 1 ? 0.7f + 0.3f * Mth.m_14031_(Util.m_137550_() / 60f) : charge;
            int a = (int) (pulse * 90);
            int col = (a << 24) | 0x30D0FF;
            graphics.m_280024_(0, 0, width, height / 4, col, 0x30D0FF);
            graphics.m_280024_(0, height - height / 4, width, height, 0x30D0FF, col);
        }
        // Recoil flash: a quick pale wash right after firing.
        float s = secondsSinceFire();
        if (s >= 0 && s < 0.25f) {
            // The pale wash starts at alpha 120 and falls linearly to 0 over the 0.25 s after a
            // shot, real or visual-only.
            int a = (int) ((1 - s / 0.25f) * 120);
            graphics.m_280509_(0, 0, width, height, (a << 24) | 0xBFF6FF);
        }
        if (fx.flash > 0.01f) {
            // Strike flash alpha is capped at 240.
            int a = (int) (Math.min(1, fx.flash) * 240);
            graphics.m_280509_(0, 0, width, height, (a << 24) | 0xFFF8F0);
        }
        // Speed lines on a full charge and during the fast cinematic beats.
        float speed = 0;
        // 0.55 at full charge; an active cinematic overrides it only inside its listed age
        // windows, and at other ages the charge value stays.
        if (charge >= 1) speed = 0.55f;
        if (CinematicCamera.isActive()) {
            float a = CinematicCamera.age(partialTick);
            if (a >= 1712 && a < OrbitalStrikeEntity.IMPACT) speed = 0.9f;
            else if (a >= OrbitalStrikeEntity.CHARGE_START && a < OrbitalStrikeEntity.BEAM_START) speed = 0.5f;
            else if (a >= 1570 && a < OrbitalStrikeEntity.CHARGE_START) speed = 0.2f;
        }
        if (speed > 0) {
            RenderSystem.enableBlend();
            // Flicker the lines' opacity every 40 ms.
            float jitter = (Util.m_137550_() / 40) % 2 == 0 ? 1f : 0.8f;
            // Line opacity is speed × jitter, alternating between full and 0.8 every 40 ms.
            graphics.m_280246_(1, 1, 1, speed * jitter);
            // Jump the lines sideways every 40 ms.
            int ox = (int) ((Util.m_137550_() / 40) % 3) * 4 - 4;
            graphics.m_280163_(ClientFx.SPEED_LINES, ox - 8, -8, 0, 0, width + 16, height + 16, width + 16, height + 16);
            // Resets the color to opaque white so later draws in this overlay are not tinted or
            // faded.
            graphics.m_280246_(1, 1, 1, 1);
        }
        // The cosmic bolt: scope optic over the field, impact title.
        if (CinematicCamera.isBolt()) {
            drawBoltOverlay(graphics, mc.f_91062_, width, height, partialTick);
        }

        // The cinematic: letterbox bars and captions.
        if (CinematicCamera.isActive()) {
            // Each bar takes up to 13% of the height, scaled by the letterbox factor; a 240-px GUI
            // at full letterbox gets 31-px bars. Later captions are placed relative to bar so they
            // stay clear of the bars.
            float lb = CinematicCamera.letterbox(partialTick);
            int bar = (int) (height * 0.13f * lb);
            graphics.m_280509_(0, 0, width, bar, 0xFF000000);
            graphics.m_280509_(0, height - bar, width, height, 0xFF000000);

            float a = CinematicCamera.age(partialTick);
            Font font = mc.f_91062_;
            // Opening title cards.
            typeCard(graphics, font, "cinematic.planetcannon.meanwhile", a, 52, 92, width * 0.06f, bar + 12, 1.8f, 0xE8E0FF, true);
            typeCard(graphics, font, "cinematic.planetcannon.loc1", a, 98, 218, width * 0.06f, height - bar - 46, 2.0f, 0xFFFFFF, false);
            typeCard(graphics, font, "cinematic.planetcannon.loc2", a, 110, 218, width * 0.06f, height - bar - 22, 1.2f, 0x9FD8FF, false);

            // Klaxon: pulsing red glow at the top and bottom.
            if (a >= OrbitalStrikeEntity.ALARM_START && a < 760) {
                // The pulse rises and falls with the age; alpha 60–140 is multiplied by a 3-tick
                // fade-in from ALARM_START and a 6-tick fade-out ending at age 760.
                float pulse = 0.5f + 0.5f * Mth.m_14031_(a * 1.1f);
                int al = (int) ((60 + 80 * pulse) * Mth.m_14036_((760 - a) / 6f, 0, 1) * Mth.m_14036_((a - OrbitalStrikeEntity.ALARM_START) / 3f, 0, 1));
                graphics.m_280024_(0, bar, width, bar + height / 4, (al << 24) | 0xC00000, 0xC00000);
                graphics.m_280024_(0, height - bar - height / 4, width, height - bar, 0xC00000, (al << 24) | 0xC00000);
            }
            // A warm glow from the top.
            if (a >= OrbitalStrikeEntity.ARRIVE && a < OrbitalStrikeEntity.EXTERIOR_START) {
                // Fades up to alpha 60 over the 8 ticks after ARRIVE and cuts off at
                // EXTERIOR_START; the gradient spans from the top bar to mid-screen.
                int al = (int) (60 * Mth.m_14036_((a - OrbitalStrikeEntity.ARRIVE) / 8f, 0, 1));
                graphics.m_280024_(0, bar, width, height / 2, (al << 24) | 0xFFC040, 0xFFC040);
            }

            // Dialogue captions.
            int dlg = Dialogue.activeAt(a);
            // The regular box skips the epic line and the quip, which have their own drawing below
            // and in drawQuip; a negative index means no line is active.
            if (dlg >= 0 && dlg != Dialogue.EPIC_LINE && dlg != Dialogue.QUIP_LINE) {
                drawDialogue(graphics, font, width, height, bar, a, Dialogue.LINES[dlg]);
            }
            // The closing quip in its speech bubble.
            if (a >= OrbitalStrikeEntity.EPI_QUIP) drawQuip(graphics, font, width, height, bar, a);

            // The fainting caption.
            if (a >= 574 && a < 626) {
                // k counts ticks into the 52-tick window: fade in over 4, full from 4 to 44, fade
                // out over the last 8.
                float k = a - 574;
                int al = (int) (255 * Mth.m_14036_(k / 4f, 0, 1) * Mth.m_14036_((52 - k) / 8f, 0, 1));
                if (al > 8) {
                    graphics.m_280168_().m_85836_();
                    graphics.m_280168_().m_252880_(width / 2f, bar + 16, 0);
                    graphics.m_280168_().m_85841_(1.6f, 1.6f, 1);
                    graphics.m_280653_(font,
                            Component.m_237115_("cinematic.planetcannon.fainted").m_130940_(ChatFormatting.ITALIC),
                            0, 0, (al << 24) | 0xFFD0A0);
                    graphics.m_280168_().m_85849_();
                }
            }
            // The alien's fall: a big tilted impact word.
            float d = a - AlienAnim.fallTime();
            // The word lasts 18 ticks after the fall time: it pops over 3 ticks with the back-out
            // overshoot to 5×, tilted by 12 degrees, and fades over its last 5. It is drawn twice,
            // first one pixel down-right in a dark color as a drop shadow.
            if (d >= 0 && d < 18) {
                float back = backOut(Mth.m_14036_(d / 3f, 0, 1));
                int al = (int) (255 * Mth.m_14036_((18 - d) / 5f, 0, 1));
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_252880_(width * 0.36f, height * 0.38f, 0);
                graphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(-12));
                graphics.m_280168_().m_85841_(5f * back, 5f * back, 1);
                Component plaf = Component.m_237115_("cinematic.planetcannon.plaf").m_130940_(ChatFormatting.BOLD);
                graphics.m_280653_(font, plaf, 1, 1, (al << 24) | 0x301000);
                graphics.m_280653_(font, plaf, 0, 0, (al << 24) | 0xFFE040);
                graphics.m_280168_().m_85849_();
            }
            // Keypad code entry readout.
            if (a >= 766 && a < OrbitalStrikeEntity.EPIC_START) {
                // Runs from age 766 until EPIC_START; drawKeypadHud handles its own fades.
                drawKeypadHud(graphics, font, width, height, a);
            }
            // Krax's line 15 stands alone, large, with no box.
            Dialogue.Line ep = Dialogue.LINES[Dialogue.EPIC_LINE];
            // The epic line lingers 4 ticks past its dialogue end and is drawn with no box: the
            // speaker name at 1.4× and the line at up to 3× with a back-out pop.
            if (a >= ep.from() && a < ep.to() + 4) {
                float k = a - ep.from();
                float back = backOut(Mth.m_14036_(k / 4f, 0, 1));
                Component name = Component.m_237115_("speaker.planetcannon.krax")
                        .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD);
                Component p2 = Component.m_237115_(ep.key()).m_130940_(ChatFormatting.BOLD);
                float sc = 3.0f * back;
                int maxW = (int) (width * 0.92f / 3.0f);
                // The 3× scale shrinks to fit 92% of the screen width, with maxW being that width
                // in unscaled font units. On a 400-wide screen maxW is 122, so a 150-unit line
                // drops to 3 × 122/150 ≈ 2.44 before the pop factor.
                if (font.m_92852_(p2) > maxW) sc *= maxW / (float) font.m_92852_(p2);
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_252880_(width / 2f, height - bar - 50, 0);
                graphics.m_280168_().m_85841_(1.4f, 1.4f, 1);
                graphics.m_280653_(font, name, 0, 0, 0xFFFFFFFF);
                graphics.m_280168_().m_85849_();
                graphics.m_280168_().m_85836_();
                // The line also jitters sideways by up to 1.5 px.
                graphics.m_280168_().m_252880_(width / 2f + Mth.m_14031_(a * 15f) * 1.5f, height - bar - 30, 0);
                graphics.m_280168_().m_85841_(sc, sc, 1);
                graphics.m_280653_(font, p2, 1, 1, 0xFF3A2A00);
                graphics.m_280653_(font, p2, 0, 0, 0xFFFFD040);
                graphics.m_280168_().m_85849_();
            }
            // SUMMON: the word popped in big, with a warm flash.
            if (a >= OrbitalStrikeEntity.PANIC_TICK && a < 972) {
                // k counts ticks since PANIC_TICK; the word pops over 4 ticks on the same curve as
                // backOut, written out inline, and its alpha falls to 0 over ticks 20–26.
                float k = a - OrbitalStrikeEntity.PANIC_TICK;
                float pop = Mth.m_14036_(k / 4f, 0, 1);
                float c1 = 1.70158f;
                float c3 = c1 + 1;
                float back = 1 + c3 * (float) Math.pow(pop - 1, 3) + c1 * (float) Math.pow(pop - 1, 2);
                int al = (int) (255 * Mth.m_14036_((26 - k) / 6f, 0, 1));
                if (al > 8) {
                    graphics.m_280168_().m_85836_();
                    graphics.m_280168_().m_252880_(width / 2f + Mth.m_14031_(a * 19f) * 3, height * 0.3f, 0);
                    graphics.m_280168_().m_85841_(3.6f * back, 3.6f * back, 1);
                    graphics.m_280653_(font,
                            Component.m_237115_("cinematic.planetcannon.summon").m_130940_(ChatFormatting.BOLD),
                            0, 0, (al << 24) | 0xFFE060);
                    graphics.m_280168_().m_85849_();
                }
                // For the first 3 ticks a warm full-screen flash drops from alpha 170 to 0.
                if (k < 3) {
                    graphics.m_280509_(0, 0, width, height, ((int) ((1 - k / 3f) * 170) << 24) | 0xFFF0C0);
                }
            }
            // The planets-called caption, typed out.
            if (a >= 966 && a < 1134) {
                // Typed at 1.5 characters per tick from age 966, capped at the translated text's
                // length, and faded over the 6 ticks before 1134.
                String full = Component.m_237115_("cinematic.planetcannon.planets_called").getString();
                float k = a - 966;
                int chars = Math.min(full.length(), (int) (k * 1.5f));
                int al = (int) (255 * Mth.m_14036_((1134 - a) / 6f, 0, 1));
                if (al > 8) {
                    graphics.m_280168_().m_85836_();
                    graphics.m_280168_().m_252880_(width * 0.06f, bar + 12, 0);
                    graphics.m_280168_().m_85841_(1.8f, 1.8f, 1);
                    graphics.m_280430_(font,
                            Component.m_237113_(full.substring(0, chars)).m_130940_(ChatFormatting.ITALIC),
                            0, 0, (al << 24) | 0xFFE8C0);
                    graphics.m_280168_().m_85849_();
                }
            }
            // Name and slot number of the planet in the current shot, in
            // the left margin.
            int planet = CinematicCamera.planetOfShot(a);
            // A negative result means the current shot shows no planet.
            if (planet >= 0) {
                int slot = PlanetPath.slotOf(planet);
                float since = a - PlanetPath.slotStart(planet);
                // vis fades in over the 8 ticks after the planet's slot start and out over the
                // last 6 ticks of SLOT; the label also slides in from 30 px to the left while vis
                // is below 1. The count line shows slot + 1 over a fixed 6.
                float vis = Mth.m_14036_(since / 8f, 0, 1) * Mth.m_14036_((OrbitalStrikeEntity.SLOT - since) / 6f, 0, 1);
                int al = (int) (vis * 255);
                if (al > 8) {
                    Component pname = Component.m_237115_("planet.planetcannon." + PlanetPath.BODIES[planet].name())
                            .m_130940_(ChatFormatting.BOLD);
                    graphics.m_280168_().m_85836_();
                    graphics.m_280168_().m_252880_(width * 0.08f - (1 - vis) * 30f, bar + 14, 0);
                    graphics.m_280168_().m_85841_(2.2f, 2.2f, 1);
                    graphics.m_280430_(font, pname, 0, 0, (al << 24) | 0xFFFFFF);
                    graphics.m_280430_(font, Component.m_237113_((slot + 1) + " / 6"), 0, 11, (al << 24) | 0xAACCFF);
                    graphics.m_280168_().m_85849_();
                }
            }
            // Each planet's "aligned" title as it locks in.
            for (int i = 0; i < PlanetPath.count(); i++) {
                // d1 counts ticks since planet i locked; each title shows for 38 ticks, pops to
                // 2.6× over 6, ramps alpha over the first 3 and fades over the last 10. At d1 =
                // 1.5 the alpha is 0.5 × 255 = 127. Titles whose lock times are under 38 ticks
                // apart overlap in the same spot.
                float d1 = a - PlanetPath.lockTime(i);
                float dur = 38f;
                if (d1 < 0 || d1 >= dur) continue;
                float pop = Mth.m_14036_(d1 / 6f, 0, 1);
                float c1 = 1.70158f;
                float c3 = c1 + 1;
                float back = 1 + c3 * (float) Math.pow(pop - 1, 3) + c1 * (float) Math.pow(pop - 1, 2);
                float out = Mth.m_14036_((dur - d1) / 10f, 0, 1);
                int al = (int) (Math.min(1, d1 / 3f) * out * 255);
                if (al > 8) {
                    float sc = 2.6f * back;
                    Component title = Component.m_237115_("planet.planetcannon." + PlanetPath.BODIES[i].name())
                            .m_130940_(ChatFormatting.BOLD);
                    graphics.m_280168_().m_85836_();
                    graphics.m_280168_().m_252880_(width / 2f, height * 0.66f, 0);
                    graphics.m_280168_().m_85841_(sc, sc, 1);
                    graphics.m_280653_(font, title, 0, -11, (al << 24) | 0xFFFFFF);
                    graphics.m_280653_(font,
                            Component.m_237115_("cinematic.planetcannon.aligned").m_130940_(ChatFormatting.BOLD),
                            0, 0, (al << 24) | 0xFFE680);
                    graphics.m_280168_().m_85849_();
                }
            }
            // The scream: large, shaking text that grows and fades.
            if (a >= OrbitalStrikeEntity.SCREAM_START && a < 1720) {
                // Fades in over 3 ticks, holds for 6, then decays with a 16-tick time constant;
                // scale grows 0.03 per tick from 2.4, and the shake amplitude shrinks with the
                // same decay.
                float k = a - OrbitalStrikeEntity.SCREAM_START;
                float in = Mth.m_14036_(k / 3f, 0, 1);
                float out = (float) Math.exp(-Math.max(0, k - 6) / 16.0);
                int al = (int) (255 * in * out);
                if (al > 8) {
                    float sc = 2.4f + k * 0.03f;
                    float shake = 3.0f * out;
                    Component scr = Component.m_237115_("cinematic.planetcannon.scream")
                            .m_130940_(ChatFormatting.BOLD);
                    graphics.m_280168_().m_85836_();
                    // The baseline is raised by 14 × scale so the growing text stays above the
                    // bottom bar.
                    graphics.m_280168_().m_252880_(width / 2f + Mth.m_14031_(a * 17f) * shake,
                            height - bar - 14f * sc + Mth.m_14089_(a * 13f) * shake, 0);
                    graphics.m_280168_().m_85841_(sc, sc, 1);
                    graphics.m_280653_(font, scr, 2, 2, (al << 24) | 0x3A2A00);
                    graphics.m_280653_(font, scr, 0, 0, (al << 24) | 0xFFF2C0);
                    graphics.m_280168_().m_85849_();
                }
            }
            // Zeus's lines in gold with his name, in the bottom bar; the
            // last one pulses and shakes.
            if (a >= 1560 && a < OrbitalStrikeEntity.SCREAM_START) {
                float za = a - OrbitalStrikeEntity.ZEUS_START;
                String key = za < 40 ? "cinematic.planetcannon.zeus1"
                        : za < 72 ? "cinematic.planetcannon.zeus2"
                        : "cinematic.planetcannon.zeus3";
                Component line = Component.m_237115_("cinematic.planetcannon.zeus_name")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .m_7220_(Component.m_237113_(": ").m_130940_(ChatFormatting.GOLD))
                        .m_7220_(Component.m_237115_(key).m_130940_(ChatFormatting.WHITE));
                float sc = key.endsWith("3") ? 2.0f + 0.15f * Mth.m_14031_(a * 2f) : 1.5f;
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_252880_(width / 2f, height - bar / 2f - 4f * sc, 0);
                graphics.m_280168_().m_85841_(sc, sc, 1);
                if (key.endsWith("3")) graphics.m_280168_().m_252880_(Mth.m_14031_(a * 13f) * 1.5f, Mth.m_14089_(a * 11f), 0);
                graphics.m_280653_(font, line, 0, 0, 0xFFFFFF);
                graphics.m_280168_().m_85849_();
            }
            // The attack's name, punched in and shrinking to size.
            if (a >= 1716 && a < 1752) {
                float k = a - 1716;
                // Scale punches from 4.5 down to 3.0 over 4 ticks, then wobbles by 0.05; alpha
                // reaches full in 2 ticks and fades over the 4 before 1752.
                float sc = 4.5f - 1.5f * Math.min(1, k / 4f) + (k > 4 ? 0.05f * Mth.m_14031_(a * 3) : 0);
                int alpha = (int) (255 * Math.min(1, k / 2f) * Math.min(1, (1752 - a) / 4f));
                if (alpha > 8) {
                    graphics.m_280168_().m_85836_();
                    graphics.m_280168_().m_252880_(width / 2f + Mth.m_14031_(a * 17f) * 2f, height * 0.28f, 0);
                    graphics.m_280168_().m_85841_(sc, sc, 1);
                    Component name = Component.m_237115_("cinematic.planetcannon.attack")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.ITALIC);
                    graphics.m_280653_(font, name, 1, 1, (alpha << 24) | 0x5A00A0);
                    graphics.m_280653_(font, name, 0, 0, (alpha << 24) | 0xFFE680);
                    graphics.m_280168_().m_85849_();
                }
            }
            // The skip hint in the bottom bar.
            graphics.m_280430_(font, Component.m_237115_("cinematic.planetcannon.skip"),
                    width - font.m_92852_(Component.m_237115_("cinematic.planetcannon.skip")) - 6,
                    height - bar + Math.max(2, bar / 2 - 4), 0x99FFFFFF);
            // The cut: a quick black blink between beats.
            float cut = CinematicCamera.cutFlash(partialTick);
            // The cut blink is black with alpha from cutFlash, drawn after every other cinematic
            // layer so it covers them.
            if (cut > 0.01f) graphics.m_280509_(0, 0, width, height, ((int) (cut * 255) << 24));
        }
    };

    /**
     * Back-out easing: maps 0 to 0 and 1 to 1 but overshoots in between, e.g. p = 0.5 gives about
     * 1.088, so titles scaled by it swell past full size and settle back.
     */
    private static float backOut(float p) {
        float c1 = 1.70158f;
        float c3 = c1 + 1;
        return 1 + c3 * (float) Math.pow(p - 1, 3) + c1 * (float) Math.pow(p - 1, 2);
    }

    /** A typed caption: reveals over time and fades out at its end. */
    private static void typeCard(GuiGraphics g, Font font, String key, float a, float from, float to,
                                 float x, float y, float scale, int rgb, boolean italic) {
        // Nothing is drawn outside the window from ≤ a < to.
        if (a < from || a >= to) return;
        String full = Component.m_237115_(key).getString();
        // Reveals 1.6 characters per tick, so 10 ticks in shows 16 characters, and fades over the
        // last 6 ticks; nothing is drawn while alpha is 8 or less or before the first character
        // appears.
        int chars = Math.min(full.length(), (int) ((a - from) * 1.6f));
        int al = (int) (255 * Mth.m_14036_((to - a) / 6f, 0, 1));
        if (al <= 8 || chars <= 0) return;
        MutableComponent c = Component.m_237113_(full.substring(0, chars));
        if (italic) c = c.m_130940_(ChatFormatting.ITALIC);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(scale, scale, 1);
        g.m_280430_(font, c, 0, 0, (al << 24) | rgb);
        g.m_280168_().m_85849_();
    }

    /**
     * Greedy wrapping on single spaces: words join the current line until its measured width would
     * pass maxW. A word wider than maxW still takes a whole line, since a line is never flushed
     * while empty; empty text yields an empty list.
     */
    private static List<String> wrap(Font font, String text, int maxW) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (String w : text.split(" ")) {
            String next = cur.length() == 0 ? w : cur + " " + w;
            if (font.m_92895_(next) > maxW && cur.length() > 0) {
                out.add(cur.toString());
                cur = new StringBuilder(w);
            } else {
                cur = new StringBuilder(next);
            }
        }
        if (cur.length() > 0) out.add(cur.toString());
        return out;
    }

    // Speaker → name-tag color and translation key.
    private static final int[] SPEAKER_COLOR = { 0x7FE0FF, 0x7CFF7C, 0xFFB060, 0xC890FF, 0xFFE070 };
    /**
     * Both tables are indexed by Dialogue.Line.speaker() and hold five entries each, so speaker
     * values must lie in 0–4.
     */
    private static final String[] SPEAKER_KEY = {
            "speaker.planetcannon.system",
            "speaker.planetcannon.krax",
            "speaker.planetcannon.zorg",
            "speaker.planetcannon.voice",
            "speaker.planetcannon.player" };

    /** The dialogue box: speaker name tag and typed text. */
    private static void drawDialogue(GuiGraphics g, Font font, int width, int height, int bar, float a,
                                     Dialogue.Line l) {
        // k counts ticks since the line began; alpha fades in over 4 ticks and out over the 4
        // before the line's end.
        float k = a - l.from();
        float alpha = Mth.m_14036_(k / 4f, 0, 1) * Mth.m_14036_((l.to() - a) / 4f, 0, 1);
        if (alpha <= 0.03f) return;
        float sc = 1.5f;
        // Wrap width in unscaled units: the smaller of 330 and 80% of the screen divided by the
        // 1.5 scale, e.g. 213 on a 400-wide screen.
        int maxW = (int) Math.min(330, (width * 0.8f) / sc);
        String full = Component.m_237115_(l.key()).getString();
        List<String> lines = wrap(font, full, maxW);
        // Two characters revealed per tick.
        int reveal = (int) (k * 2f);
        int boxW = 0;
        for (String s : lines) boxW = Math.max(boxW, font.m_92895_(s));
        boxW = Math.max(boxW, 80);
        int lineH = 10;
        // Height is 14 for the name row, 10 per wrapped line and 6 of padding; width is the widest
        // line but at least 80.
        int boxH = 14 + lines.size() * lineH + 6;
        float cx = width / 2f;
        // top puts the scaled box's bottom 10 px above the lower letterbox bar.
        float top = height - bar - 10 - boxH * sc;
        int al = (int) (alpha * 255);
        int bgA = (int) (alpha * 0xAA);
        int col = SPEAKER_COLOR[l.speaker()];
        boolean shaky = l.speaker() == Dialogue.KRAX && a >= OrbitalStrikeEntity.ALARM_START && a < OrbitalStrikeEntity.ARRIVE; // Krax's box shakes during the alarm
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx + (shaky ? Mth.m_14031_(a * 11f) * 1.2f : 0), top, 0);
        g.m_280168_().m_85841_(sc, sc, 1);
        // The box extends 8 units past the text on each side, centered on cx.
        int x0 = -boxW / 2 - 8;
        int x1 = boxW / 2 + 8;
        g.m_280509_(x0, 0, x1, boxH, (bgA << 24) | 0x05040C);
        // Speaker accent bar and name tag.
        g.m_280509_(x0, 0, x0 + 2, boxH, (al << 24) | col);
        // The left accent bar uses the full alpha, the bottom edge a third of it.
        g.m_280509_(x0, boxH - 1, x1, boxH, ((al / 3) << 24) | col);
        Component name = Component.m_237115_(SPEAKER_KEY[l.speaker()]).m_130940_(ChatFormatting.BOLD);
        g.m_280430_(font, name, x0 + 6, 3, (al << 24) | col);
        // Typed text.
        int shown = 0;
        for (int i = 0; i < lines.size(); i++) {
            String s = lines.get(i);
            // reveal counts characters across all lines, and shown adds one per line for the space
            // the wrap consumed, so typing runs through the original text in order; the loop stops
            // at the first line with nothing to show yet.
            int n = Math.max(0, Math.min(s.length(), reveal - shown));
            shown += s.length() + 1;
            if (n <= 0) break;
            MutableComponent c = Component.m_237113_(s.substring(0, n));
            // The voice speaks in italics; system and voice get their own text colors.
            if (l.speaker() == Dialogue.VOICE) c = c.m_130940_(ChatFormatting.ITALIC);
            int textCol = l.speaker() == Dialogue.VOICE ? 0xE6D0FF : l.speaker() == Dialogue.SYSTEM ? 0xC8F4FF : 0xFFFFFF;
            // Text starts at the box's inner left edge, below the name row.
            g.m_280430_(font, c, -boxW / 2, 15 + i * lineH, (al << 24) | textCol);
        }
        g.m_280168_().m_85849_();
    }

    /** Scope texture for the bolt overlay. */
    private static final ResourceLocation SCOPE =
            PlanetCannonMod.id("textures/gui/scope.png");

    /**
     * Layers in draw order: scope optic with its readout, launch speed lines, flash, letterbox
     * bars, then the impact title in phase 2; all timing comes from CinematicCamera's bolt clock,
     * phase and amounts.
     */
    private static void drawBoltOverlay(GuiGraphics g, Font font, int width, int height, float pt) {
        float scope = CinematicCamera.scopeAmount(pt);
        float clock = CinematicCamera.boltClock(pt);
        int phase = CinematicCamera.boltPhase(pt);
        // The optic: a cut-out that sways, swaying less as the scope
        // settles in.
        if (scope > 0.01f) {
            // The optic square is 1.35× the height at scope 0 and shrinks to exactly the height at
            // full scope; it sways up to 3 px, reduced to 1.5 px at full scope.
            int size = (int) (height * (1.0f + 0.35f * (1 - scope)));
            int x = (width - size) / 2 + (int) (Mth.m_14031_(clock * 0.21f) * 3f * (1 - 0.5f * scope));
            int y = (height - size) / 2 + (int) (Mth.m_14089_(clock * 0.17f) * 3f * (1 - 0.5f * scope));
            // Black with alpha scope × 255 covers the screen outside the square; each pair of side
            // bars is drawn only when the square leaves a gap on that axis.
            int c = (int) (scope * 255) << 24;
            if (x > 0) {
                g.m_280509_(0, 0, x, height, c);
                g.m_280509_(x + size, 0, width, height, c);
            }
            if (y > 0) {
                g.m_280509_(0, 0, width, y, c);
                g.m_280509_(0, y + size, width, height, c);
            }
            RenderSystem.enableBlend();
            // The scope texture fades with the same scope amount, then the color is reset to
            // opaque white.
            g.m_280246_(1, 1, 1, scope);
            g.m_280163_(SCOPE, x, y, 0, 0, size, size, size, size);
            g.m_280246_(1, 1, 1, 1);
            // Readout: range and the blinking lock, only in the held phase.
            if (scope > 0.6f && phase == 0) {
                int alpha = (int) (scope * 255);
                float blink = (Util.m_137550_() / 220) % 2 == 0 ? 1f : 0.55f;
                Component rng = Component.m_237110_("hud.planetcannon.range",
                        (int) CinematicCamera.boltRange());
                Component lock = Component.m_237115_("hud.planetcannon.lock");
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(width / 2f + size * 0.13f, height / 2f + size * 0.31f, 0);
                g.m_280168_().m_85841_(1.5f, 1.5f, 1);
                g.m_280614_(font, rng, 0, 0, (alpha << 24) | 0x78E8FF, false);
                g.m_280168_().m_85849_();
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(width / 2f - size * 0.13f - font.m_92852_(lock) * 1.5f, height / 2f + size * 0.31f, 0);
                g.m_280168_().m_85841_(1.5f, 1.5f, 1);
                g.m_280614_(font, lock, 0, 0, ((int) (alpha * blink) << 24) | 0x78FFA0, false);
                g.m_280168_().m_85849_();
            }
        }
        // Speed lines fading out right after the bolt launches.
        float u = clock - Math.max(1, CinematicCamera.boltDelay());
        // u counts ticks since launch, with the launch time taken as at least 1; the lines fade
        // from 0.55 to 0 over 14 ticks.
        if (u >= 0 && u < 14) {
            RenderSystem.enableBlend();
            g.m_280246_(1, 1, 1, 0.55f * (1 - u / 14f));
            g.m_280163_(SPEED_LINES, -8, -8, 0, 0, width + 16, height + 16, width + 16, height + 16);
            g.m_280246_(1, 1, 1, 1);
        }
        // The bolt's flash and its letterbox bars.
        float fl = CinematicCamera.boltFlash(pt);
        if (fl > 0.01f) {
            // Flash alpha is capped at 235.
            g.m_280509_(0, 0, width, height, ((int) (Math.min(1, fl) * 235) << 24) | 0xF4FBFF);
        }
        // Bars use the same 13% height as the cinematic's, scaled by boltBars.
        int bar = (int) (height * 0.13f * CinematicCamera.boltBars(pt));
        if (bar > 0) {
            g.m_280509_(0, 0, width, bar, 0xFF000000);
            g.m_280509_(0, height - bar, width, height, 0xFF000000);
        }
        // The impact title after the bolt lands.
        if (phase == 2) {
            // k counts ticks since the bolt finished (launch time, at least 1, plus duration); the
            // title pops over 5 ticks and fades over the 6 before BEAT.
            float k = clock - Math.max(1, CinematicCamera.boltDelay()) - CinematicCamera.boltDuration();
            float back = backOut(Mth.m_14036_(k / 5f, 0, 1));
            int al = (int) (255 * Mth.m_14036_((CosmicBoltEntity.BEAT - k) / 6f, 0, 1));
            if (al > 8) {
                Component t = Component.m_237115_("hud.planetcannon.impact")
                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.ITALIC);
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(width / 2f, height * 0.66f, 0);
                g.m_280168_().m_85841_(3.2f * back, 3.2f * back, 1);
                g.m_280653_(font, t, 1, 1, (al << 24) | 0x3A0A00);
                g.m_280653_(font, t, 0, 0, (al << 24) | 0xFF8A3C);
                g.m_280168_().m_85849_();
            }
        }
    }

    /** The closing quip in a comic speech bubble, tagged with the player's name. */
    private static void drawQuip(GuiGraphics g, Font font, int width, int height, int bar, float a) {
        Dialogue.Line l = Dialogue.LINES[Dialogue.QUIP_LINE];
        float k = a - l.from();
        // Nothing is drawn before the line's start or from its end on; alpha fades over the last 8
        // ticks.
        if (k < 0 || a >= l.to()) return;
        float fadeOut = Mth.m_14036_((l.to() - a) / 8f, 0, 1);
        int al = (int) (255 * fadeOut);
        if (al <= 8) return;
        // A big tilted "pff" drifting down before the bubble takes over.
        if (k < 34) {
            // For the first 34 ticks the word pops over 5 ticks to 6.5×, drifts down 0.5 px per
            // tick, turns from -10 degrees by 0.12 per tick and fades over ticks 26–34, while the
            // bubble is already drawing.
            float back = backOut(Mth.m_14036_(k / 5f, 0, 1));
            int pa = (int) (255 * Mth.m_14036_((34 - k) / 8f, 0, 1));
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(width * 0.30f, height * 0.4f + k * 0.5f, 0);
            g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(-10 + k * 0.12f));
            g.m_280168_().m_85841_(6.5f * back, 6.5f * back, 1);
            Component pff = Component.m_237115_("cinematic.planetcannon.pff")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.ITALIC);
            g.m_280653_(font, pff, 1, 1, (pa << 24) | 0x402000);
            g.m_280653_(font, pff, 0, 0, (pa << 24) | 0xFFD84A);
            g.m_280168_().m_85849_();
        }
        float sc = 1.9f;
        String full = Component.m_237115_(l.key()).getString();
        // Narrower wrap than the dialogue box: the smaller of 300 and 55% of the screen divided by
        // 1.9; the box is at least 40 wide, 11 per line plus 10.
        int maxW = (int) Math.min(300, (width * 0.55f) / sc);
        List<String> lines = wrap(font, full, maxW);
        int boxW = 40;
        for (String s : lines) boxW = Math.max(boxW, font.m_92895_(s));
        int lineH = 11;
        int boxH = 10 + lines.size() * lineH;
        // Pops in with an overshoot, like a comic bubble.
        float pop = backOut(Mth.m_14036_(k / 6f, 0, 1));
        int reveal = (int) (k * 1.5f);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(width * 0.68f, height * 0.3f, 0);
        g.m_280168_().m_85841_(sc * pop, sc * pop, 1);
        // The tilt is applied after scaling, so it turns around the bubble's center point.
        g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(2.5f));
        int x0 = -boxW / 2 - 8;
        int x1 = boxW / 2 + 8;
        // A dark rectangle 2 units larger on every side forms the outline under the white fill.
        g.m_280509_(x0 - 2, -2, x1 + 2, boxH + 2, al << 24); // outline
        g.m_280509_(x0, 0, x1, boxH, (al << 24) | 0xFFFFFF);
        // A light grey strip inside the bottom edge.
        g.m_280509_(x0 + 3, boxH - 3, x1 - 3, boxH - 1, (al << 24) | 0xE0E0E0);
        // Speech bubble tail: dark outline, then white fill.
        for (int i = 0; i < 6; i++) g.m_280509_(x0 + 12 + i * 2 - 8 - 6 + i, boxH + i * 2,
                x0 + 12 + i * 2 - 8 + 8 - 2 * i, boxH + i * 2 + 2, al << 24);
        // Dark tail strips above step 2 units down each and narrow from the left with their right
        // edge fixed at x0+12; these 4 white strips sit one unit higher with their right edge at
        // x0+10, leaving a dark rim.
        for (int i = 0; i < 4; i++) g.m_280509_(x0 + 12 + i * 2 - 8 - 4 + i, boxH + i * 2 - 1,
                x0 + 12 + i * 2 - 8 + 6 - 2 * i, boxH + i * 2 + 1, (al << 24) | 0xFFFFFF);
        int shown = 0;
        for (int i = 0; i < lines.size(); i++) {
            String s = lines.get(i);
            int n = Math.max(0, Math.min(s.length(), reveal - shown));
            shown += s.length() + 1;
            if (n <= 0) break;
            // Centering uses the full line width, so partly typed text does not slide as
            // characters appear.
            int lw = font.m_92895_(s);
            g.m_280614_(font, Component.m_237113_(s.substring(0, n))
                            .m_130940_(ChatFormatting.BOLD), -lw / 2, 5 + i * lineH,
                    (al << 24) | 0x1A1A1A, false);
        }
        g.m_280168_().m_85849_();
        // The player's name above the bubble.
        Minecraft mc = Minecraft.m_91087_();
        // The player's name sits 14 × 1.9 ≈ 27 px above the bubble's center and is drawn outside
        // its pop and tilt, so it appears at full size at once.
        if (mc.f_91074_ != null) {
            Component tag = mc.f_91074_.m_7755_();
            g.m_280653_(font, tag, (int) (width * 0.68f), (int) (height * 0.3f - 14f * sc),
                    (al << 24) | 0xFFE070);
        }
    }

    /** The keypad code entry readout. */
    private static void drawKeypadHud(GuiGraphics g, Font font, int width, int height, float a) {
        // The panel fades in over 4 ticks from age 766 and out over the 6 before EPIC_START,
        // sliding in from 40 px to the right as it fades in.
        float in = Mth.m_14036_((a - 766) / 4f, 0, 1) * Mth.m_14036_((OrbitalStrikeEntity.EPIC_START - a) / 6f, 0, 1);
        int al = (int) (in * 255);
        if (al <= 8) return;
        // Once granted, the border turns from red to green and the digit row gives way to the
        // access text.
        boolean granted = a >= OrbitalStrikeEntity.ACCESS_TICK;
        float sc = 1.6f;
        g.m_280168_().m_85836_();
        // The 130-unit panel at 1.6× ends 20 px from the right edge of the screen.
        g.m_280168_().m_252880_(width - 20 - 130 * sc + (1 - in) * 40, height * 0.3f, 0);
        g.m_280168_().m_85841_(sc, sc, 1);
        int border = granted ? 0x40FF60 : 0xFF4040;
        // The background reaches alpha 190; the four 1-unit strips after it form the border.
        g.m_280509_(0, 0, 130, 52, (int) (in * 190) << 24 | 0x06080A);
        g.m_280509_(0, 0, 130, 1, (al << 24) | border);
        g.m_280509_(0, 51, 130, 52, (al << 24) | border);
        g.m_280509_(0, 0, 1, 52, (al << 24) | border);
        g.m_280509_(129, 0, 130, 52, (al << 24) | border);
        g.m_280653_(font, Component.m_237115_("cinematic.planetcannon.code_title")
                .m_130940_(ChatFormatting.BOLD), 65, 5, (al << 24) | 0xFFD0D0);
        // The code's digits appear one by one; underscores until typed.
        if (!granted) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                // Digit i appears 5.6 ticks after KEYPAD_START + i × KEY_STEP and shows an
                // underscore before that; digits are separated by two spaces.
                boolean typed = a >= OrbitalStrikeEntity.KEYPAD_START + i * OrbitalStrikeEntity.KEY_STEP + 5.6f;
                sb.append(typed ? String.valueOf(AlienAnim.CODE[i]) : "_");
                if (i < 3) sb.append("  ");
            }
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(65, 22, 0);
            g.m_280168_().m_85841_(2.0f, 2.0f, 1);
            g.m_280137_(font, sb.toString(), 0, 0, (al << 24) | 0xFFFFFF);
            g.m_280168_().m_85849_();
        } else {
            // The access text blinks on and off every 3 ticks after ACCESS_TICK and stays on from
            // age 840.
            boolean blink = ((int) ((a - OrbitalStrikeEntity.ACCESS_TICK) / 3)) % 2 == 0 || a > 840;
            if (blink) {
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(65, 24, 0);
                g.m_280168_().m_85841_(1.3f, 1.3f, 1);
                g.m_280653_(font, Component.m_237115_("cinematic.planetcannon.access")
                        .m_130940_(ChatFormatting.BOLD), 0, 0, (al << 24) | 0x50FF70);
                g.m_280168_().m_85849_();
            }
        }
        g.m_280168_().m_85849_();
    }

    /**
     * Speed-line texture, stretched over the screen plus 8 px on each side by both OVERLAY and
     * drawBoltOverlay.
     */
    private static final ResourceLocation SPEED_LINES =
            PlanetCannonMod.id("textures/gui/speed_lines.png");
}
