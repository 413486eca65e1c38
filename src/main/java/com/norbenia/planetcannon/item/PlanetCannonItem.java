/*
 * Turns a held item into a charged weapon: holding use charges it, and letting go after enough
 * ticks fires a bolt at whatever the view ray hits. use either opens the mode screen (when
 * sneaking), refuses while on cooldown, or starts charging. onUseTick then plays the ready sounds
 * on the server and draws a particle swirl on the client. releaseUsing fizzles below MIN_CHARGE,
 * plays client effects, or calls fire on the server. fire traces blocks and then entities, spawns
 * a CosmicBoltEntity carrying the mode stored in the stack's tag, and applies the cooldown.
 */
package com.norbenia.planetcannon.item;

import com.norbenia.planetcannon.Config;
import com.norbenia.planetcannon.ModRegistry;
import com.norbenia.planetcannon.client.CannonModeScreen;
import com.norbenia.planetcannon.client.ClientFx;
import com.norbenia.planetcannon.client.PlanetCannonClientExtensions;
import com.norbenia.planetcannon.entity.CosmicBoltEntity;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

import org.joml.Vector3f;

public class PlanetCannonItem extends Item {

    public static final int MIN_CHARGE = 20;   // ticks needed before a shot is allowed
    /**
     * Tick count at which chargeProgress reaches 1 and the ready sounds play; for example, 30
     * ticks of use gives 0.75.
     */
    public static final int FULL_CHARGE = 40;

    /**
     * Dust colours given as RGB floats plus a particle scale; the charge ring mixes these three.
     */
    private static final DustParticleOptions CYAN_DUST = new DustParticleOptions(new Vector3f(0.4f, 0.95f, 1.0f), 1.2f);
    private static final DustParticleOptions VIOLET_DUST = new DustParticleOptions(new Vector3f(0.8f, 0.3f, 1.0f), 1.4f);
    private static final DustParticleOptions GOLD_DUST = new DustParticleOptions(new Vector3f(1.0f, 0.8f, 0.3f), 1.0f);

    /**
     * NBT key under which the selected mode, 0 to 2, is kept on the item stack itself.
     */
    public static final String MODE_TAG = "CinematicMode";

    public PlanetCannonItem(Properties properties) {
        super(properties);
    }

    // ---- Mode storage (kept on the stack) -----------------------------------

    public static int getMode(ItemStack stack) {
        // A stack with no tag reads as mode 0, and so does a stored value outside 0..2: a stored 5
        // reads back as 0.
        if (!stack.hasTag()) return 0;
        int m = stack.getTag().getInt(MODE_TAG);
        return (m < 0 || m > 2) ? 0 : m;
    }

    public static void setMode(ItemStack stack, int mode) {
        // Out-of-range input is clamped rather than reset, so setMode(stack, 5) stores 2 and
        // setMode(stack, -1) stores 0.
        stack.getOrCreateTag().putInt(MODE_TAG, Math.max(0, Math.min(2, mode)));
    }

    // ---- Use animation -----------------------------------------------------

    @Override
    public int getUseDuration(ItemStack stack) {
        return 72000; // effectively infinite; we fire manually on release
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        // No vanilla arm pose is used; the charging visuals come from the particles below and the
        // client extensions.
        return UseAnim.NONE;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return false; // no enchant glint
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Only replay the equip animation when the slot actually changes.
        return slotChanged;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Sneak-use only opens the mode screen. DistExecutor runs the screen code solely on the
        // client, and no charging starts.
        if (player.isShiftKeyDown()) {
            if (level.isClientSide) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CannonModeScreen.open(hand));
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }

        // The cooldown is checked before startUsingItem, so no charge begins. The message is sent
        // only from the server so it shows once.
        if (player.getCooldowns().isOnCooldown(this)) {
            if (!level.isClientSide) {
                player.displayClientMessage(
                        Component.translatable("message.planetcannon.cooldown").withStyle(ChatFormatting.LIGHT_PURPLE), true);
            }
            return InteractionResultHolder.fail(stack);
        }

        // Starting use is what makes the game call onUseTick each tick and releaseUsing when the
        // button is let go.
        player.startUsingItem(hand);
        if (!level.isClientSide) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    ModRegistry.SND_CHARGE.get(), SoundSource.PLAYERS, 1.4f, 1.0f);
        }
        return InteractionResultHolder.consume(stack);
    }

    /** 0..1 charge progress from ticks of use-time. */
    public static float chargeProgress(int usedTicks) {
        // Ticks are mapped linearly and clamped: 10 ticks give 0.25, and 60 ticks give 1.0.
        return Mth.clamp(usedTicks / (float) FULL_CHARGE, 0.0f, 1.0f);
    }

    @Override
    public void onUseTick(Level level, LivingEntity living, ItemStack stack, int remainingUseDuration) {
        // Remaining duration counts down from getUseDuration, so the subtraction counts up from 0;
        // a remaining value of 71960 means 40 ticks used.
        int used = getUseDuration(stack) - remainingUseDuration;
        float charge = chargeProgress(used);

        if (!level.isClientSide) {
            // An exact equality check makes both ready sounds play once, on the tick charge
            // completes, instead of on every later tick.
            if (used == FULL_CHARGE) {
                level.playSound(null, living.getX(), living.getY(), living.getZ(),
                        ModRegistry.SND_READY.get(), SoundSource.PLAYERS, 1.2f, 1.0f);
                level.playSound(null, living.getX(), living.getY(), living.getZ(),
                        SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.PLAYERS, 0.8f, 1.6f);
            }
            // The server stops here, so all particle work below runs only on the client.
            return;
        }

        // ----- Charge-up particle swirl at the muzzle -----
        Vec3 look = living.getLookAngle();
        // The right vector is the look direction crossed with world up. Looking straight up or
        // down makes it nearly zero, so the X axis is used instead.
        Vec3 right = look.cross(new Vec3(0, 1, 0));
        if (right.lengthSqr() < 1.0E-4) right = new Vec3(1, 0, 0);
        right = right.normalize();
        Vec3 up = right.cross(look).normalize();

        boolean main = living.getUsedItemHand() == InteractionHand.MAIN_HAND;
        // The sign is +1 when the item is in the right hand (main hand with right main arm, or off
        // hand with left main arm); otherwise the muzzle shifts to the left.
        double side = (main ? 1 : -1) * (living.getMainArm() == HumanoidArm.RIGHT ? 1 : -1);
        Vec3 muzzle = living.getEyePosition()
                .add(look.scale(1.4))
                .add(right.scale(0.28 * side))
                .add(up.scale(-0.18));

        // Converging energy orbs
        int arms = 3;
        // The orbit radius shrinks from 2.55 at zero charge to 0.35 at full charge; at charge 0.5
        // it is 1.45.
        float radius = 2.2f * (1.0f - charge) + 0.35f;
        for (int k = 0; k < arms; k++) {
            // The three arms sit 120 degrees apart and rotate 0.55 radians per tick.
            double ang = used * 0.55 + k * (Math.PI * 2 / arms);
            Vec3 off = right.scale(Math.cos(ang) * radius)
                    .add(up.scale(Math.sin(ang) * radius))
                    .add(look.scale(0.6 * (1.0f - charge)));
            Vec3 p = muzzle.add(off);
            // Velocity points back at the muzzle at 18% of the offset, so the orbs drift inward as
            // they live.
            Vec3 v = muzzle.subtract(p).scale(0.18);
            ParticleOptions ptype = (k == 0) ? ParticleTypes.END_ROD
                    : (k == 1) ? ParticleTypes.ELECTRIC_SPARK : ParticleTypes.REVERSE_PORTAL;
            level.addParticle(ptype, p.x, p.y, p.z, v.x, v.y, v.z);
        }

        // Expanding ring that reaches full diameter by the time charge completes
        if (used % 2 == 0) {
            // The ring is drawn every second tick. Its radius grows from 0.6 to 1.0 with charge,
            // and it spins 0.2 radians per tick.
            for (int i = 0; i < 10; i++) {
                double ang = (i / 10.0) * Math.PI * 2 + used * 0.2;
                double rr = 0.6 + 0.4 * charge;
                Vec3 p = muzzle.add(right.scale(Math.cos(ang) * rr))
                        .add(up.scale(Math.sin(ang) * rr));
                // Multiples of 3 are gold; the rest are cyan when even and violet when odd. So i =
                // 0, 1, 2, 3, 4 gives gold, violet, cyan, gold, cyan.
                DustParticleOptions dust = (i % 3 == 0) ? GOLD_DUST : (i % 2 == 0 ? CYAN_DUST : VIOLET_DUST);
                level.addParticle(dust, p.x, p.y, p.z, 0, 0, 0);
            }
        }

        // Bright core near the muzzle at full charge
        if (charge >= 1.0f) {
            // From 40 used ticks onward, four random glow particles jitter within half a block of
            // the muzzle each tick.
            for (int i = 0; i < 4; i++) {
                level.addParticle(ParticleTypes.GLOW,
                        muzzle.x + (level.random.nextDouble() - 0.5) * 0.5,
                        muzzle.y + (level.random.nextDouble() - 0.5) * 0.5,
                        muzzle.z + (level.random.nextDouble() - 0.5) * 0.5,
                        (level.random.nextDouble() - 0.5) * 0.2,
                        level.random.nextDouble() * 0.15,
                        (level.random.nextDouble() - 0.5) * 0.2);
            }
            // The flash fires every sixth tick once full charge is held.
            if (used % 6 == 0) {
                level.addParticle(ParticleTypes.FLASH, muzzle.x, muzzle.y, muzzle.z, 0, 0, 0);
            }
        }
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity living, int remainingUseDuration) {
        // Only players can fire; other living users release without effect.
        if (!(living instanceof Player player)) return;
        int used = getUseDuration(stack) - remainingUseDuration;

        // A release before 20 ticks ends on both sides. Only the server plays the fizzle and sends
        // the message.
        if (used < MIN_CHARGE) {
            if (!level.isClientSide) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        ModRegistry.SND_FIZZLE.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
                player.displayClientMessage(
                        Component.translatable("message.planetcannon.weak").withStyle(ChatFormatting.LIGHT_PURPLE), true);
            }
            return;
        }

        // The client only plays effects; the bolt is spawned by the server branch below.
        if (level.isClientSide) {
            // Client-side firing effects, skipped in cinematic-safe mode
            if (!Config.cinematicSafe()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientFx.onFire(player));
            }
            return;
        }

        fire((ServerLevel) level, player, chargeProgress(used), stack);
    }

    private void fire(ServerLevel level, Player player, float charge, ItemStack stack) {
        // The ray runs from the eye along the look vector for the configured number of blocks.
        int range = Config.RANGE.get();
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 end = eye.add(look.scale(range));

        // Blocks are tested by their outline shape and fluids are ignored. With no block hit, the
        // target is the far end of the ray.
        BlockHitResult blockHit = level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, player));
        Vec3 target = blockHit.getType() == HitResult.Type.MISS ? end : blockHit.getLocation();

        // Entity raytrace along the shot path
        AABB search = player.getBoundingBox().expandTowards(target.subtract(eye)).inflate(1.5);
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level, player, eye, target, search,
                e -> !e.isSpectator() && e.isPickable() && e != player && !(e instanceof CosmicBoltEntity));

        Entity targetEntity = null;
        if (entityHit != null) {
            targetEntity = entityHit.getEntity();
            // An entity on the path takes priority over the block hit, and the bolt aims at that
            // entity's position.
            target = targetEntity.position();
        } else if (blockHit.getType() == HitResult.Type.MISS) {
            // Drop misses onto the ground surface below the end point
            int groundY = level.getHeight(Heightmap.Types.MOTION_BLOCKING,
                    Mth.floor(target.x), Mth.floor(target.z));
            target = new Vec3(target.x, Math.max(groundY, level.getMinBuildHeight() + 1), target.z);
        }

        // Muzzle offset in front of and to the right of the eye
        Vec3 right = look.cross(new Vec3(0, 1, 0));
        if (right.lengthSqr() < 1.0E-4) right = new Vec3(1, 0, 0);
        right = right.normalize();
        // Unlike the swirl muzzle, this one is always offset to the right regardless of hand, and
        // it drops along world down rather than the camera's up vector.
        Vec3 muzzle = eye.add(look.scale(1.4)).add(right.scale(0.28)).add(0, -0.18, 0);

        // The bolt receives the stored mode, and a start delay of AIM_DELAY when
        // Config.cinematicSafe() is set, otherwise 0.
        CosmicBoltEntity bolt = new CosmicBoltEntity(level, muzzle, target, player, targetEntity,
                getMode(stack), Config.cinematicSafe() ? CosmicBoltEntity.AIM_DELAY : 0);
        level.addFreshEntity(bolt);

        // Survival players get the configured seconds times 20 ticks; creative players get a fixed
        // 40 ticks, which is two seconds.
        if (!player.getAbilities().instabuild) {
            player.getCooldowns().addCooldown(this, Config.COOLDOWN_SECONDS.get() * 20);
        } else {
            player.getCooldowns().addCooldown(this, 40);
        }
        player.awardStat(Stats.ITEM_USED.get(this));
    }

    @Override
    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.planetcannon.line1").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.translatable("tooltip.planetcannon.line2").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("tooltip.planetcannon.line3").withStyle(ChatFormatting.LIGHT_PURPLE));
        // Because getMode only returns 0 to 2, this picks one of the keys mode_0, mode_1 or
        // mode_2.
        tooltip.add(Component.translatable("tooltip.planetcannon.mode_" + getMode(stack))
                .withStyle(ChatFormatting.YELLOW));
        tooltip.add(Component.translatable("tooltip.planetcannon.menu")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        // The same crater size value fills all three placeholders of the translated line.
        int s = Config.craterSizeSafe();
        tooltip.add(Component.translatable("tooltip.planetcannon.crater", s, s, s).withStyle(ChatFormatting.GOLD));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Client rendering hooks are supplied by a single shared extensions instance.
        consumer.accept(PlanetCannonClientExtensions.INSTANCE);
    }
}
