package com.norbenia.planetcannon.client;

import com.norbenia.planetcannon.item.PlanetCannonItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Custom first-person hold for the Planet Cannon (via {@link IClientItemExtensions#applyForgeHandTransform}):
 *
 *  - an inspect motion while {@link CinematicCamera#inspect} is running
 *  - idle breathing and sway, attack jab, the charge build, recoil and twirl
 */
public final class PlanetCannonClientExtensions implements IClientItemExtensions {

    public static final PlanetCannonClientExtensions INSTANCE = new PlanetCannonClientExtensions();

    // Singleton: only reachable through INSTANCE.
    private PlanetCannonClientExtensions() {
    }

    /** Hermite ease on 0..1. */
    private static float smooth01(float k) {
        k = Mth.m_14036_(k, 0.0f, 1.0f);
        // k²(3 − 2k) starts and ends with zero slope, e.g. 0.5 maps to 0.5 and 0.25 maps to
        // 0.15625.
        return k * k * (3.0f - 2.0f * k);
    }

    /** Plain item hold during the cinematic camera, bow-and-arrow pose otherwise. */
    @Override
    public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        return CinematicCamera.isActive()
                ? HumanoidModel.ArmPose.ITEM
                : HumanoidModel.ArmPose.BOW_AND_ARROW;
    }

    /**
     * Returning true tells Forge to skip its default first-person hand transform, so every branch
     * must place the item itself.
     */
    @Override
    public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm,
            ItemStack itemStack, float partialTick, float equipProcess, float swingProcess) {
        // Multiplying sideways offsets and rotations by side mirrors the whole motion for the left
        // hand.
        int side = (arm == HumanoidArm.RIGHT) ? 1 : -1;
        // Adding partialTick keeps the time-driven wobbles moving between ticks instead of
        // stepping once per tick.
        float t = player.f_19797_ + partialTick;

        // Base FP placement, offset downwards by the equip animation progress.
        poseStack.m_252880_(side * 0.56f, -0.52f + equipProcess * (-0.6f), -0.72f);

        // === INSPECT ============================================================================
        // Raise the cannon toward the centre, spin it once around the grip axis, then lower it.
        float ins = CinematicCamera.inspect(partialTick);
        // A negative value means no inspect. This branch returns early, so idle, jab, charge,
        // recoil and twirl are not applied while inspecting.
        if (ins >= 0.0f) {
            // up completes over the first 22% of the inspect and drop over the last 20%, e.g. ins
            // = 0.11 gives up = 0.5.
            float up = smooth01(ins / 0.22f);
            float drop = smooth01((ins - 0.80f) / 0.20f);
            poseStack.m_252880_(-side * 0.50f * up, 0.50f * up - 0.34f * drop, 0.30f * up);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-26.0f * up + 24.0f * drop));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(side * (-18.0f + Mth.m_14031_(ins * 5.5f) * 14.0f) * up));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(t * 0.07f) * 3.0f * side));
            // the twirl: one full turn around the grip axis
            float show = smooth01((ins - 0.30f) / 0.40f);
            // A whole 360° turn ends where it started, so holding show at 1 causes no visible
            // snap.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(-side * show * 360.0f));
            // trembles, smoothed out as it lowers
            float tr = 0.006f * up * (1.0f - drop);
            poseStack.m_252880_(Mth.m_14031_(t * 3.3f) * tr, Mth.m_14089_(t * 2.9f) * tr, Mth.m_14031_(t * 4.1f) * tr * 0.5f);
            return true;
        }

        // === IDLE: breathing + faint sway ======================================================
        poseStack.m_252880_(0.0f, Mth.m_14031_(t * 0.08f) * 0.012f, 0.0f);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(t * 0.05f) * 1.2f * side));

        // === ATTACK: a short thrusting jab ======================================================
        if (swingProcess > 0.0f) {
            float sw = Mth.m_14031_(swingProcess * (float) Math.PI);
            poseStack.m_252880_(0.0f, 0.0f, -sw * 0.30f);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-sw * 20.0f));
        }

        // === THE CHARGE BUILD ===================================================================
        // Drawn in toward the chest, then shuddering more as the charge fills; pulses when full.
        if (player.m_6117_() && player.m_21211_() == itemStack) {
            float used = (itemStack.m_41779_() - player.m_21212_() + partialTick);
            // Full charge after 40 units of used, e.g. used = 10 gives c = 0.25 and e = 0.15625.
            float c = Mth.m_14036_(used / PlanetCannonItem.FULL_CHARGE, 0.0f, 1.0f);
            float e = c * c * (3.0f - 2.0f * c);
            poseStack.m_252880_(-side * 0.30f * e, 0.10f * e, 0.12f * e);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(side * 4.0f * e));
            // Ranges from 0.004 at c = 0 to 0.022 near full, and 0.0352 once c reaches 1.
            float tremble = (0.004f + c * c * 0.018f) * (c >= 1.0f ? 1.6f : 1.0f);
            poseStack.m_252880_(Mth.m_14031_(t * 3.1f) * tremble, Mth.m_14089_(t * 2.7f) * tremble,
                    Mth.m_14031_(t * 4.3f) * tremble * 0.5f);
            if (c >= 1.0f) {
                float pulse = (Mth.m_14031_(t * 0.9f) + 1.0f) * 0.5f;
                poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(t * 1.9f) * 2.5f));
                poseStack.m_85841_(1.0f + pulse * 0.03f, 1.0f + pulse * 0.03f, 1.0f + pulse * 0.03f);
            }
        }

        // === RECOIL =============================================================================
        // Kick up and back on fire, driven by ClientFx.
        float r = ClientFx.recoil();
        if (r != 0.0f) {
            // Only positive r lifts the item; negative r still moves z and rotates but never
            // lowers it.
            poseStack.m_252880_(0.0f, Math.max(0.0f, r) * 0.18f, r * 0.5f);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(r * 55.0f));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(-side * r * 12.0f));
        }

        // Trick twirl: a spin around the grip axis, mirrored per hand via side.
        float spin = ClientFx.twirl();
        if (spin != 0.0f) {
            // Applied after recoil, so the spin happens within the already-kicked frame.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(-side * spin));
        }
        return true;
    }
}
