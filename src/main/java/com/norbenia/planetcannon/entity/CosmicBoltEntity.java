/*
 * Flies a bolt from a fixed start point to a fixed target after a delay, then turns it into an
 * OrbitalStrikeEntity. Position is a pure function of the synced start, target, duration and delay
 * plus the tick value f_19797_, so both sides compute the same path from positionAt. The client
 * branch of m_8119_ only adds a trail and particles. The server branch plays muzzle effects at the
 * shot tick and lock effects on arrival, then spawns the strike BEAT ticks later and discards the
 * bolt. The owner, tracked entity id and mode held in plain fields are read back only at that
 * hand-off.
 */
package com.norbenia.planetcannon.entity;

import com.norbenia.planetcannon.ModRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The sweeping bolt. The whole trajectory is derived from a fixed start/target and a tick, so the client only needs the endpoints synced. After it flies, it becomes an OrbitalStrikeEntity. */
public class CosmicBoltEntity extends Entity {

    /**
     * The nine accessors carry the trajectory to the client: start and target coordinates as
     * floats, the flight duration and delay in ticks, and the owner UUID.
     */
    private static final EntityDataAccessor<Float> SX = SynchedEntityData.m_135353_(CosmicBoltEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SY = SynchedEntityData.m_135353_(CosmicBoltEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SZ = SynchedEntityData.m_135353_(CosmicBoltEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TX = SynchedEntityData.m_135353_(CosmicBoltEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TY = SynchedEntityData.m_135353_(CosmicBoltEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TZ = SynchedEntityData.m_135353_(CosmicBoltEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.m_135353_(CosmicBoltEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(CosmicBoltEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Integer> DELAY = SynchedEntityData.m_135353_(CosmicBoltEntity.class, EntityDataSerializers.f_135028_);

    public static final int AIM_DELAY = 18; // 0.9s

    /** Ticks between the target lock and the hand-off to the strike. */
    public static final int BEAT = 26;

    /**
     * Set only by the full constructor; a bolt built with just a type and level keeps null here
     * and hands null to the strike.
     */
    @Nullable private UUID ownerId;
    /**
     * -1 means no tracked entity; the value goes to the strike unchanged.
     */
    private int targetEntityId = -1;
    private int mode = 0; // copied into the spawned OrbitalStrikeEntity
    /**
     * Filled only in the client branch of m_8119_ and capped at the 14 most recent positions,
     * oldest first.
     */
    public final List<Vec3> trail = new ArrayList<>();

    /**
     * When only this constructor runs, the synced values keep the defaults from m_8097_.
     */
    public CosmicBoltEntity(EntityType<? extends CosmicBoltEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public CosmicBoltEntity(Level level, Vec3 start, Vec3 target, Player owner,
                            @Nullable Entity trackedEntity, int mode, int delay) {
        this(ModRegistry.COSMIC_BOLT.get(), level);
        this.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        this.f_19804_.m_135381_(SX, (float) start.f_82479_);
        this.f_19804_.m_135381_(SY, (float) start.f_82480_);
        this.f_19804_.m_135381_(SZ, (float) start.f_82481_);
        this.f_19804_.m_135381_(TX, (float) target.f_82479_);
        this.f_19804_.m_135381_(TY, (float) target.f_82480_);
        this.f_19804_.m_135381_(TZ, (float) target.f_82481_);
        // Duration is distance / 2.2 truncated, clamped to 40..90 ticks: 100 blocks gives 45, 50
        // blocks gives 22 → 40, 300 blocks gives 136 → 90.
        double dist = start.m_82554_(target);
        this.f_19804_.m_135381_(DURATION, Mth.m_14045_((int) (dist / 2.2), 40, 90));
        this.f_19804_.m_135381_(DELAY, delay);
        // owner must be non-null; its UUID is kept both locally and in the synced OWNER slot.
        this.ownerId = owner.m_20148_();
        this.f_19804_.m_135381_(OWNER, Optional.of(this.ownerId));
        this.targetEntityId = trackedEntity != null ? trackedEntity.m_19879_() : -1;
        this.mode = mode;
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(SX, 0f);
        f_19804_.m_135372_(SY, 0f);
        f_19804_.m_135372_(SZ, 0f);
        f_19804_.m_135372_(TX, 0f);
        f_19804_.m_135372_(TY, 0f);
        f_19804_.m_135372_(TZ, 0f);
        // A default of 20 keeps the division in positionAt non-zero before the real duration
        // arrives.
        f_19804_.m_135372_(DURATION, 20);
        f_19804_.m_135372_(DELAY, 0);
        f_19804_.m_135372_(OWNER, Optional.empty());
    }

    public Vec3 getStart() { return new Vec3(f_19804_.m_135370_(SX), f_19804_.m_135370_(SY), f_19804_.m_135370_(SZ)); }
    public Vec3 getTarget() { return new Vec3(f_19804_.m_135370_(TX), f_19804_.m_135370_(TY), f_19804_.m_135370_(TZ)); }
    public int getDuration() { return f_19804_.m_135370_(DURATION); }
    public int getDelay() { return f_19804_.m_135370_(DELAY); }
    public boolean isOwnedBy(UUID id) {
        // An empty OWNER slot yields false for any id.
        return f_19804_.m_135370_(OWNER).map(id::equals).orElse(false);
    }

    /** Position at a given flight-time (ticks since launch). Smooth arc toward an exact point. */
    public Vec3 positionAt(float t) {
        Vec3 s = getStart(), e = getTarget();
        // Progress fraction clamped to 0..1, so times past the duration stay at the target.
        float p = Mth.m_14036_(t / getDuration(), 0f, 1f);
        // For p = 0.25: 0.0625 × 2.5 = 0.15625; for p = 0.5 the result is 0.5.
        float eased = p * p * (3f - 2f * p); // smoothstep — gentle start and end
        Vec3 base = s.m_82549_(e.m_82546_(s).m_82490_(eased));
        double dist = s.m_82554_(e);
        // Vertical lift peaks at eased = 0.5 and is zero at both ends, so the bolt still ends
        // exactly on the target; a 50-block shot lifts 9 blocks, anything from 100 blocks up lifts
        // 18.
        double arc = Math.sin(eased * Math.PI) * Math.min(dist * 0.18, 18.0);
        Vec3 dir = e.m_82546_(s).m_82541_();
        Vec3 side = dir.m_82537_(new Vec3(0, 1, 0));
        // Falls back to the x axis when the m_82556_ result of side is below 1.0e-4, so the
        // normalisation below always has a usable vector.
        if (side.m_82556_() < 1.0e-4) side = new Vec3(1, 0, 0);
        side = side.m_82541_();
        // Sideways wobble of up to 0.35 blocks, scaled by (1 − p) so it fades to zero on arrival.
        double wiggle = Math.sin(t * 0.9) * 0.35 * (1f - p);
        return base.m_82520_(0, arc, 0).m_82549_(side.m_82490_(wiggle));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        int d = getDelay();
        int dur = getDuration();
        // With delay 0 the shot tick is 1, not 0, so the muzzle check below still matches a tick.
        int shotTick = Math.max(1, d);
        // Flight time is ticks since the delay ended, held at 0 while waiting; the position is
        // then frozen at the target once t exceeds the duration.
        float t = Math.max(0, this.f_19797_ - d);
        Vec3 pos = positionAt(Math.min(t, dur));
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);

        if (this.m_9236_().f_46443_) {
            // No trail or particles while waiting for the shot or after arrival.
            if (this.f_19797_ < shotTick || t > dur) return;
            trail.add(pos);
            while (trail.size() > 14) trail.remove(0);
            // Core particle swarm around the bolt.
            for (int i = 0; i < 3; i++) {
                this.m_9236_().m_6485_(i == 0 ? ParticleTypes.f_123810_ : ParticleTypes.f_175830_, true,
                        pos.f_82479_ + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                        pos.f_82480_ + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                        pos.f_82481_ + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                        (this.f_19796_.m_188500_() - 0.5) * 0.08,
                        (this.f_19796_.m_188500_() - 0.5) * 0.08,
                        (this.f_19796_.m_188500_() - 0.5) * 0.08);
            }
            this.m_9236_().m_6485_(ParticleTypes.f_123789_, true, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0, 0);
            return;
        }

        // Reached only when the branch above did not return.
        ServerLevel server = (ServerLevel) this.m_9236_();
        Vec3 start = getStart(), target = getTarget();

        // Muzzle — flash and fire sounds at the start point.
        if (this.f_19797_ == shotTick) {
            Vec3 look = target.m_82546_(start).m_82541_();
            server.m_6263_(null, start.f_82479_, start.f_82480_, start.f_82481_,
                    ModRegistry.SND_FIRE.get(), SoundSource.PLAYERS, 3.0f, 0.95f + this.f_19796_.m_188501_() * 0.1f);
            server.m_6263_(null, start.f_82479_, start.f_82480_, start.f_82481_,
                    ModRegistry.SND_BOLT.get(), SoundSource.PLAYERS, 2.0f, 0.7f);
            server.m_8767_(ParticleTypes.f_123747_, start.f_82479_, start.f_82480_, start.f_82481_, 2, 0, 0, 0, 0);
            server.m_8767_(ParticleTypes.f_123810_, start.f_82479_, start.f_82480_, start.f_82481_, 40, 0.15, 0.15, 0.15, 0.35);
            server.m_8767_(ParticleTypes.f_175830_, start.f_82479_, start.f_82480_, start.f_82481_, 30, 0.3, 0.3, 0.3, 0.6);
            // Placed half a block from the start along the firing direction.
            server.m_8767_(ParticleTypes.f_235902_, start.f_82479_ + look.f_82479_ * 0.5, start.f_82480_ + look.f_82480_ * 0.5,
                    start.f_82481_ + look.f_82481_ * 0.5, 1, 0, 0, 0, 0);
        }

        // Target lock — sounds and particles when the bolt arrives.
        if (this.f_19797_ == d + dur) {
            server.m_6263_(null, target.f_82479_, target.f_82480_, target.f_82481_,
                    ModRegistry.SND_LOCK.get(), SoundSource.PLAYERS, 6.0f, 1.0f);
            server.m_6263_(null, target.f_82479_, target.f_82480_, target.f_82481_,
                    SoundEvents.f_11913_, SoundSource.PLAYERS, 5.0f, 0.9f); // far beacon
            server.m_8767_(ParticleTypes.f_123747_, target.f_82479_, target.f_82480_ + 0.5, target.f_82481_, 3, 0.2, 0.2, 0.2, 0);
            server.m_8767_(ParticleTypes.f_123810_, target.f_82479_, target.f_82480_ + 0.5, target.f_82481_, 80, 0.3, 0.3, 0.3, 0.45);
            server.m_8767_(ParticleTypes.f_123813_, target.f_82479_, target.f_82480_ + 0.5, target.f_82481_, 6, 0.5, 0.2, 0.5, 0);
            server.m_8767_(ParticleTypes.f_123796_, target.f_82479_, target.f_82480_ + 0.3, target.f_82481_, 40, 0.4, 0.1, 0.4, 0.25);
        }

        // Hand off to the orbital strike one beat after the lock.
        if (this.f_19797_ >= d + dur + BEAT) {
            // Yaw in radians from the horizontal start-to-target direction, using z over x.
            float yaw = (float) Math.atan2(target.f_82481_ - start.f_82481_, target.f_82479_ - start.f_82479_);
            // The strike gets the target point, owner, tracked entity id and mode; the bolt itself
            // passes nothing else on.
            OrbitalStrikeEntity strike = new OrbitalStrikeEntity(server, target, ownerId, yaw, targetEntityId, mode);
            server.m_7967_(strike);
            this.m_146870_();
        }
        // Failsafe — discard if still alive well past the hand-off.
        if (this.f_19797_ > d + dur + BEAT + 60) this.m_146870_();
    }

    // ── interpolation ──
    @Override public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {}
    /**
     * Returns true for any distance.
     */
    @Override public boolean m_6783_(double distance) { return true; }

    @Override public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override public boolean m_142391_() { return false; }
    @Override public boolean m_6087_() { return false; }
    /**
     * Both tag methods are empty, so ownerId, targetEntityId and mode are never written to or read
     * from a tag.
     */
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
