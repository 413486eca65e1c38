package com.norbenia.planetcannon.client.render;

import com.norbenia.planetcannon.item.PlanetCannonItem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The charge-up effect: whenever a player is drawing the cannon, electric arcs crackle around them and build with
 * the charge - small arcs from the start, broad skyward bolts past half, and tall bolts from high above at full
 * charge. Rendered in world space via {@link FxRenderTypes#BEAM} bolts plus vanilla {@code ELECTRIC_SPARK}
 * particles. The charge is read client-side from the use-item timer, so it is smooth.
 */
@Mod.EventBusSubscriber(modid = "planetcannon", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ChargeFx {

    private ChargeFx() {
    }

    /** Client-predicted charge (0..1) of a player's cannon, or 0 when they aren't drawing one. */
    private static float charge(Player p, float partial) {
        if (!p.m_6117_() || !(p.m_21211_().m_41720_() instanceof PlanetCannonItem)) return 0f;
        // Ticks of use so far plus the partial tick, so the charge rises smoothly between ticks.
        float used = p.m_21211_().m_41779_() - p.m_21212_() + partial;
        // Full charge takes 40 ticks of drawing. For example, 20 ticks gives 0.5 and anything past
        // 40 stays at 1.
        return Mth.m_14036_(used / PlanetCannonItem.FULL_CHARGE, 0f, 1f);
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // The event fires once per stage, so drawing only at this stage keeps every bolt from
        // being drawn several times a frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        float partial = event.getPartialTick();
        boolean any = false;

        PoseStack ps = event.getPoseStack();
        Vec3 cam = event.getCamera().m_90583_();
        MultiBufferSource.BufferSource buf = mc.m_91269_().m_110104_();
        // Slowed frame counter used as the random seed, so each bolt layout holds for more than one tick.
        long frame = (long) ((mc.f_91073_.m_46467_() + partial) * 0.75f);

        for (Player p : mc.f_91073_.m_6907_()) {
            float c = charge(p, partial);
            // A near-zero charge is skipped, and any stays false if every player is skipped, so no
            // flush happens.
            if (c <= 0.02f) continue;
            any = true;
            double px = Mth.m_14139_(partial, p.f_19854_, p.m_20185_());
            double py = Mth.m_14139_(partial, p.f_19855_, p.m_20186_());
            double pz = Mth.m_14139_(partial, p.f_19856_, p.m_20189_());
            ps.m_85836_();
            // The buffers take positions relative to the camera. Each player's pose push must be
            // matched by the pop at the end of the loop.
            ps.m_85837_(px - cam.f_82479_, py - cam.f_82480_, pz - cam.f_82481_);
            // The seed mixes the slowed frame with the player id, so two charging players get
            // different layouts. The same frame value always rebuilds the same bolts.
            Random r = new Random(frame * 31L + p.m_19879_() * 977L);

            // Short arcs between random points around the player; more and brighter as the charge grows.
            int n = 2 + (int) (c * 10);
            // Brightness swings between 0.3 and 1.0 on world time, and is shared by all players.
            float pulse = 0.65f + 0.35f * Mth.m_14031_((mc.f_91073_.m_46467_() + partial) * 1.7f);
            for (int i = 0; i < n; i++) {
                double a = r.nextDouble() * Math.PI * 2;
                double rad = 0.8 + r.nextDouble() * (0.9 + c * 2.4);
                double h = r.nextDouble() * 2.2;
                Vec3 s = new Vec3(Math.cos(a) * rad, h, Math.sin(a) * rad);
                double a2 = a + (r.nextDouble() - 0.5) * 1.3;
                double rad2 = rad * (0.5 + r.nextDouble() * 0.9);
                // The end height is clamped at 0, so an arc never dips below the player's feet.
                Vec3 e = new Vec3(Math.cos(a2) * rad2, Math.max(0, h + (r.nextDouble() - 0.35) * 2.4), Math.sin(a2) * rad2);
                Vox.bolt(buf, ps, s, e, 4, 0.14f + 0.1f * c, 0.018f + 0.02f * c, 0.45f, 0.7f, 1f,
                    (0.55f + 0.45f * c) * pulse, r);
            }

            // Past half charge: broad sky lightning rips up around the wielder.
            if (c > 0.5f) {
                // One bolt just past half charge, rising to 4 at full charge: (1 - 0.5) * 6 = 3,
                // plus 1.
                int m = 1 + (int) ((c - 0.5f) * 6);
                for (int i = 0; i < m; i++) {
                    double a = r.nextDouble() * Math.PI * 2;
                    double rad = 1.6 + r.nextDouble() * 2.6;
                    Vec3 s = new Vec3(Math.cos(a) * rad, 0.05, Math.sin(a) * rad);
                    Vec3 e = new Vec3(Math.cos(a) * rad * 0.4, 3.5 + c * 5.5, Math.sin(a) * rad * 0.4);
                    Vox.bolt(buf, ps, s, e, 7, 0.45f, 0.04f + 0.03f * c, 0.55f, 0.75f, 1f, 0.85f * pulse, r);
                }
            }

            // Full charge: tall bolts strike down from high above around the wielder.
            if (c >= 1f) {
                for (int i = 0; i < 3; i++) {
                    double a = r.nextDouble() * Math.PI * 2;
                    double rad = 1.2 + r.nextDouble() * 2.2;
                    Vec3 top = new Vec3(Math.cos(a) * rad * 0.6, 22 + r.nextDouble() * 6, Math.sin(a) * rad * 0.6);
                    Vec3 low = new Vec3(Math.cos(a) * rad, 0.05, Math.sin(a) * rad);
                    Vox.bolt(buf, ps, top, low, 14, 0.9f, 0.07f, 0.6f, 0.8f, 1f, 1f, r);
                }
            }
            ps.m_85849_();
        }
        // Flushed once after all players, so every bolt drawn this frame goes out in one batch.
        if (any) buf.m_109912_(FxRenderTypes.BEAM);
    }

    /** Extra electric sparks on the client around every charging player. */
    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so sparks spawn once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.m_91104_()) return;
        for (Player p : mc.f_91073_.m_6907_()) {
            // Partial is 0 here because the tick works in whole ticks.
            float c = charge(p, 0f);
            if (c <= 0.1f) continue;
            // This gives 1 spark per tick at a low charge and 5 per tick at full charge.
            int n = 1 + (int) (c * 4);
            for (int i = 0; i < n; i++) {
                double a = p.m_217043_().m_188500_() * Math.PI * 2;
                double rad = 0.7 + p.m_217043_().m_188500_() * (1 + c * 2);
                mc.f_91073_.m_7106_(ParticleTypes.f_175830_, p.m_20185_() + Math.cos(a) * rad,
                    p.m_20186_() + p.m_217043_().m_188500_() * 2.2, p.m_20189_() + Math.sin(a) * rad,
                    Math.cos(a) * 0.15, 0.05 + p.m_217043_().m_188500_() * 0.15, Math.sin(a) * 0.15);
            }
        }
    }
}
