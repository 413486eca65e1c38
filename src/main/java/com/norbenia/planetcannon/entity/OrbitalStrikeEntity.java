/*
 * Runs a scripted orbital strike as a single entity. Each server tick adds one to the synced
 * real-age counter. That age is mapped through the mode's piecewise-linear segment table onto a
 * virtual timeline, and serverTick runs once for each whole virtual tick crossed. serverTick fires
 * sounds, lightning, beam damage, the impact, crater bands and rim scorching at fixed virtual
 * ages. Instances whose level has f_46443_ set run only clientTick, once per tick with the
 * truncated virtual age, for particles. The synced values (AGE, SIZE, YAW, OWNER, MODE) are shared
 * by both paths, while ownerId, targetEntityId and launchedBlocks are plain fields only the server
 * path reads.
 */
package com.norbenia.planetcannon.entity;

import com.norbenia.planetcannon.Config;
import com.norbenia.planetcannon.ModRegistry;
import com.norbenia.planetcannon.PlanetCannonMod;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Entity that plays out the orbital strike.
 *
 * <p>Real server ticks are mapped piecewise-linearly onto a <em>virtual</em> timeline whose
 * shape depends on the mode (long, medium or short). Sounds, particles, damage and crater
 * carving are keyed to the virtual age; the mapping tables are built from the head segments
 * of each mode plus a shared tail covering beam, impact and aftermath.
 */
public class OrbitalStrikeEntity extends Entity {
    public static final int LOCK_END = 20;

    // === Virtual timeline (ticks). ===
    public static final int SPACE_START = 30;
    public static final int EXT_INTRO = 90;
    public static final int COCKPIT_START = 220;
    public static final int COMM_TICK = 266;
    public static final int VOICE_TICK = 306;
    public static final int TALK_A = 396;
    public static final int TALK_B = 454;
    public static final int ALARM_START = 516;
    public static final int FAINT_TICK = 556;
    public static final int RUN_START = 594;
    public static final int ARRIVE = 754;
    public static final int KEYPAD_START = 768;
    public static final int KEY_STEP = 14;
    public static final int ACCESS_TICK = 828;
    public static final int COVER_OPEN = 838;
    public static final int EPIC_START = 854;
    public static final int PANIC_TICK = 946;
    public static final int EXTERIOR_START = 962;
    public static final int PRELUDE_END = 1138;
    public static final int PLANETS_START = 1202;
    public static final int SLOT = 56;
    public static final int TRAVEL = 42;
    public static final int ALIGN_END = 1536;
    public static final int ZEUS_START = 1550;
    public static final int ZEUS_FACE = 1598;
    public static final int SCREAM_START = 1654;
    public static final int CHARGE_START = 1690;
    /**
     * The first tail row of every segment table starts at this virtual value, and tailStart finds
     * the real start of the beam by matching it.
     */
    public static final int BEAM_START = 1718;
    /**
     * Equals BEAM_START + 16, the exact age at which beamHeadHeight reaches 0, so the beam head
     * touches the ground on the impact tick.
     */
    public static final int IMPACT = 1734;
    /**
     * serverTick carves one band per virtual tick from IMPACT on and scorches the rim on the tick
     * after the last band.
     */
    public static final int BANDS = 12;
    /**
     * Ends both the server burn column and the client beam and burst particles, so the beam is
     * active for virtual ages 1718 to 1793.
     */
    public static final int FADE_START = 1794;
    public static final int FADE_END = 1874;
    public static final int EPI_START = 1852;
    public static final int EPI_THIRD = EPI_START;
    public static final int EPI_FIRST = 1948;
    public static final int EPI_QUIP = 2012;
    public static final int EPI_WIDE = 2068;
    public static final int CINE_END = 2124;
    /**
     * The entity is removed on the first real tick whose virtual age reaches this value. For
     * example, medium mode gets there at real tick 776.
     */
    public static final int END = 2154;
    /**
     * ZEUS_DIST does three jobs in this class: the horizontal distance of Zeus from the strike
     * point, the height of the beam head before it drops (and the top of the burn column), and the
     * depth Zeus starts below his final height in zeusRise.
     */
    public static final float ZEUS_DIST = 150;
    public static final float ZEUS_HEIGHT = 112;
    public static final float ZEUS_HALF = 95;
    public static final float ZEUS_ASPECT = 1.7916666f;
    public static final float FACE_U = 0.581f;
    public static final float FACE_V = 0.312f;
    public static final float FACE_D = 0.715f;
    public static final float MOUTH_U = 0.578f;
    public static final float MOUTH_V = 0.43f;
    public static final float MOUTH_D = 0.9f;
    public static final float ZEUS_DEPTH = 0.331f;
    public static final float SKY_HEIGHT = ZEUS_DIST;

    /**
     * The key is resolved against the level's damage type registry each time damageSource builds a
     * source, so the type must exist in that registry when the beam or impact deals damage.
     */
    public static final ResourceKey<DamageType> ORBITAL_DAMAGE =
            ResourceKey.m_135785_(Registries.f_268580_, PlanetCannonMod.id("orbital"));

    /**
     * Holds the real tick count, not the virtual age. Only the server path increments it, and
     * every virtual-age query derives its value from it through virtualOf.
     */
    private static final EntityDataAccessor<Integer> AGE =
            SynchedEntityData.m_135353_(OrbitalStrikeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SIZE =
            SynchedEntityData.m_135353_(OrbitalStrikeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> YAW =
            SynchedEntityData.m_135353_(OrbitalStrikeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(
            OrbitalStrikeEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Integer> MODE =
            SynchedEntityData.m_135353_(OrbitalStrikeEntity.class, EntityDataSerializers.f_135028_);

    /**
     * segments maps 2 to the short table, 1 to the medium table and any other value to the long
     * table.
     */
    public static final int MODE_LONG = 0;
    public static final int MODE_MEDIUM = 1;
    public static final int MODE_SHORT = 2;

    // === Tail timings: real-tick offsets from the end of the head segments. ===
    public static final int T_SLOW = 8;
    public static final int T_FRAMES = 38;
    public static final int T_HIT = 43;
    public static final int T_HIT_END = 45;
    public static final int T_CRATER_END = 47;
    public static final int T_OPEN_END = 157;
    public static final int T_RAMP_END = 181;

    // === Segment maps: (realStart, realEnd, virtualStart, virtualEnd) per row. Piecewise
    //     linear; a row whose virtual start differs from the previous end is a hard cut. ===
    private static final float[][] LONG_HEAD = {{0, BEAM_START, 0, BEAM_START}};

    /**
     * The first 10 real ticks run at normal pace, then the timeline jumps to PRELUDE_END. Planets
     * run at about 2.1 and 3.0 virtual ticks per real tick, and the Zeus and charge spans at 2.0,
     * so the beam starts at real tick 241.
     */
    private static final float[][] MEDIUM_HEAD = {
        {0, 10, 0, 10},
        {10, 40, PRELUDE_END, PLANETS_START},
        {40, 150, PLANETS_START, ALIGN_END},
        {150, 227, ALIGN_END, CHARGE_START},
        {227, 241, CHARGE_START, BEAM_START}
    };

    /**
     * Jumps to PRELUDE_END after 10 ticks and covers the planets at about 3.2 and 8.0 virtual
     * ticks per real tick. It then cuts from ALIGN_END straight to CHARGE_START, skipping the Zeus
     * span (1550 to 1653) entirely, and reaches the beam at real tick 82.
     */
    private static final float[][] SHORT_HEAD = {
        {0, 10, 0, 10},
        {10, 30, PRELUDE_END, PLANETS_START},
        {30, 72, PLANETS_START, ALIGN_END},
        {72, 82, CHARGE_START, BEAM_START}
    };

    /**
     * Adds the shared tail after the head's last real end r0. For medium (r0 = 241), real 241–249
     * covers virtual 1718–1726 at full pace, and 249–279 slows to 1726–1733. Real 284–286 crosses
     * IMPACT, and 288–398 stretches 46 virtual ticks over 110 real ones. From real 422 on, the
     * pace is 1 again. The last row's virtual end is chosen so that its slope is exactly 1
     * whatever r0 is.
     */
    private static float[][] withTail(float[][] head) {
        float r0 = head[head.length - 1][1];
        float[][] tail = {
            {r0, r0 + T_SLOW, BEAM_START, BEAM_START + 8},
            {r0 + T_SLOW, r0 + T_FRAMES, BEAM_START + 8, IMPACT - 1},
            {r0 + T_FRAMES, r0 + T_HIT, IMPACT - 1, 1733.98f},
            {r0 + T_HIT, r0 + T_HIT_END, 1733.98f, 1734.05f},
            {r0 + T_HIT_END, r0 + T_CRATER_END, 1734.05f, 1734.1f},
            {r0 + T_CRATER_END, r0 + T_OPEN_END, 1734.1f, 1780.1f},
            {r0 + T_OPEN_END, r0 + T_RAMP_END, 1780.1f, 1800.1f},
            // Last row runs at real pace until the entity is removed.
            {r0 + T_RAMP_END, 100000, 1800.1f, 101800.1f - (r0 + T_RAMP_END)}
        };
        // The tail rows follow the head rows in order, which segmentOf relies on because it scans
        // for the first row whose real end exceeds the input.
        float[][] all = new float[head.length + tail.length][];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }

    /**
     * Built once when the class loads. The shown code only reads these tables afterwards.
     */
    private static final float[][] LONG_SEGMENTS = withTail(LONG_HEAD);
    private static final float[][] MEDIUM_SEGMENTS = withTail(MEDIUM_HEAD);
    private static final float[][] SHORT_SEGMENTS = withTail(SHORT_HEAD);

    private static float[][] segments(int mode) {
        return mode == MODE_SHORT ? SHORT_SEGMENTS : mode == MODE_MEDIUM ? MEDIUM_SEGMENTS : LONG_SEGMENTS;
    }

    /**
     * Returns the first row whose real end is greater than real, so a boundary value belongs to
     * the later row. In medium mode, real 10 is mapped by row 1 and lands on virtual 1138, not 10.
     * Inputs past the final end (100000) fall back to the last row.
     */
    private static int segmentOf(float real, int mode) {
        float[][] sg = segments(mode);
        for (int i = 0; i < sg.length; i++) {
            if (real < sg[i][1]) return i;
        }
        return sg.length - 1;
    }

    /** Real server tick → virtual tick. */
    public static float virtualOf(float real, int mode) {
        float[] sg = segments(mode)[segmentOf(real, mode)];
        return sg[2] + (real - sg[0]) * (sg[3] - sg[2]) / (sg[1] - sg[0]);
    }

    /** Real tick where the beam begins. */
    public static float tailStart(int mode) {
        // The first row with virtual start BEAM_START is always the first tail row, because no
        // head row starts there. This gives 1718 for long, 241 for medium and 82 for short.
        for (float[] x : segments(mode)) if (x[2] == BEAM_START) return x[0];
        return 0;
    }

    /** Real ticks since the beam began. */
    public float tailTime(float partial) {
        // partial adds a fraction of a real tick. For example, medium real age 260 with partial
        // 0.5 gives 19.5. The result is negative before the beam.
        return getRealAge() + partial - tailStart(getMode());
    }

    /**
     * Three coloured dust options, each an RGB colour and a size, used only by the impact burst.
     */
    private static final net.minecraft.core.particles.DustParticleOptions CYAN =
            new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.35f, 0.95f, 1f), 2.0f);
    private static final net.minecraft.core.particles.DustParticleOptions VIOLET =
            new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.75f, 0.25f, 1f), 2.5f);
    private static final net.minecraft.core.particles.DustParticleOptions GOLD =
            new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1f, 0.8f, 0.25f), 2f);

    @Nullable
    private UUID ownerId;
    /** Number of blocks launched as falling debris so far. */
    private int launchedBlocks = 0;
    /** Optional tracked entity: the strike drifts toward it until the charge phase. */
    private int targetEntityId = -1;

    /**
     * With only type and level, the synced values keep the defaults declared in m_8097_, and
     * ownerId and targetEntityId stay unset.
     */
    public OrbitalStrikeEntity(EntityType<? extends OrbitalStrikeEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    /**
     * shotYaw is stored as given and is later fed directly to cos and sin, so it is treated as
     * radians. The crater size is read from Config at creation, so later config changes do not
     * affect a strike already running.
     */
    public OrbitalStrikeEntity(
            Level level, Vec3 pos, @Nullable UUID ownerId, float shotYaw, int targetEntityId, int mode) {
        this(ModRegistry.ORBITAL_STRIKE.get(), level);
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.ownerId = ownerId;
        this.targetEntityId = targetEntityId;
        this.f_19804_.m_135381_(SIZE, Config.CRATER_SIZE.get());
        this.f_19804_.m_135381_(YAW, shotYaw);
        this.f_19804_.m_135381_(OWNER, Optional.ofNullable(ownerId));
        this.f_19804_.m_135381_(MODE, Mth.m_14045_(mode, MODE_LONG, MODE_SHORT));
    }

    @Override
    protected void m_8097_() {
        // Registers all five synced values. The SIZE default of 64 applies only when the full
        // constructor does not overwrite it from Config.
        this.f_19804_.m_135372_(AGE, 0);
        this.f_19804_.m_135372_(SIZE, 64);
        this.f_19804_.m_135372_(YAW, 0f);
        this.f_19804_.m_135372_(OWNER, Optional.empty());
        this.f_19804_.m_135372_(MODE, MODE_LONG);
    }

    /** Horizontal direction the shot launched — picks which side Zeus rises on. */
    public float getShotYaw() {
        return this.f_19804_.m_135370_(YAW);
    }

    public boolean isOwnedBy(UUID id) {
        // Reads the synced OWNER value instead of the ownerId field, and returns false when no
        // owner was set.
        return this.f_19804_.m_135370_(OWNER).map(id::equals).orElse(false);
    }

    /** Offset from the strike point to where Zeus stands, in the direction of the shot yaw. */
    public Vec3 zeusOffset() {
        // For example, yaw 0 gives (150, 112, 0), so Zeus sits 150 blocks along +x and 112 blocks
        // up.
        float yaw = getShotYaw();
        return new Vec3(
                Math.cos(yaw) * ZEUS_DIST,
                ZEUS_HEIGHT,
                Math.sin(yaw) * ZEUS_DIST);
    }

    /** Vertical offset of Zeus while rising: −{@link #ZEUS_DIST} before {@link #ZEUS_START},
     * easing up to 0 over the following 34 ticks. */
    public static float zeusRise(float age) {
        // This is a cubic ease-out: at age 1567, p = 0.5 eases to 0.875, which gives −18.75. It
        // reaches 0 at 1584.
        float p = Mth.m_14036_((age - ZEUS_START) / 34f, 0f, 1f);
        // One minus the cube of the remaining fraction.
        p = 1f - (1f - p) * (1f - p) * (1f - p);
        return -ZEUS_DIST * (1f - p);
    }

    public int getRealAge() {
        // Incremented only by the server path of m_8119_. Other readers see the synced value.
        return this.f_19804_.m_135370_(AGE);
    }

    public int getMode() {
        return this.f_19804_.m_135370_(MODE);
    }

    /** Virtual age — what gameplay and effects drive off. */
    public int getAge() {
        // Truncates the interpolated value. For example, medium real 41 maps to 1205.04 and
        // returns 1205.
        return (int) virtualOf(getRealAge(), getMode());
    }

    public float virtualAge(float partial) {
        // Interpolates between real ticks with partial, so the virtual age moves smoothly inside
        // fast or slow segments.
        return virtualOf(getRealAge() + partial, getMode());
    }

    public int getCraterSize() {
        return this.f_19804_.m_135370_(SIZE);
    }

    @Nullable
    public Entity getOwner() {
        // Resolves only when the level is a ServerLevel and ownerId was set by the full
        // constructor. Otherwise it returns null, and the damage source then has no owner.
        if (this.ownerId != null && this.m_9236_() instanceof ServerLevel server) {
            return server.m_8791_(this.ownerId);
        }
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            clientTick(getAge());
            return;
        }
        // AGE is stored before any serverTick call, so getAge() and burnColumn inside the loop see
        // this tick's virtual age.
        int real = getRealAge() + 1;
        this.f_19804_.m_135381_(AGE, real);
        int mode = getMode();
        // Run every virtual tick crossed during this real tick; across a hard cut, start at
        // the new segment's virtual start instead of replaying the skipped span.
        float v0 = virtualOf(real - 1, mode);
        float v1 = virtualOf(real, mode);
        // In a fast segment several ages run in one real tick. For example, medium real 41 has v0
        // 1202 and v1 1205.04, so ages 1203 to 1205 run.
        int from = (int) Math.floor(v0) + 1;
        int to = (int) Math.floor(v1);
        int sa = segmentOf(real - 1, mode), sb = segmentOf(real, mode);
        // In medium mode at real 10, the previous tick sits in row 0 (virtual end 10) and this one
        // in row 1 (virtual start 1138). from becomes 1138, so only PRELUDE_END runs, and the cut
        // never replays ages 11 to 1137.
        if (sa != sb && segments(mode)[sa][3] != segments(mode)[sb][2]) from = (int) Math.ceil(segments(mode)[sb][2]);
        // In slow segments the loop can be empty. For example, medium real 290 goes from about
        // 1734.52 to 1734.94, so from is 1735, to is 1734, and nothing runs.
        for (int v = from; v <= to; v++) serverTick((ServerLevel) this.m_9236_(), v);
        // End once the virtual timeline reaches END.
        if (v1 >= END) this.m_146870_();
    }

    /**
     * age increases without repeats, and skipped spans are never visited, so each equality trigger
     * below fires at most once per strike, and never when its age falls inside a cut.
     */
    private void serverTick(ServerLevel level, int age) {
        // Entity-targeted strike: drift toward the target until the charge starts; after that
        // the position stays fixed.
        if (targetEntityId >= 0 && age < CHARGE_START) {
            // Runs once per virtual tick, so in fast segments the strike drifts several steps
            // within one real tick.
            Entity te = level.m_6815_(targetEntityId);
            if (te != null && te.m_6084_()) {
                Vec3 p = m_20182_().m_165921_(te.m_20182_(), 0.3);
                m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
            }
        }
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        // Zeus sounds are placed at the strike position plus this offset, so they follow both the
        // target drift and the shot yaw.
        Vec3 zo = zeusOffset();

        // 1) Zeus appears.
        if (age == ZEUS_START) {
            level.m_6263_(
                    null,
                    x + zo.f_82479_,
                    y + zo.f_82480_,
                    z + zo.f_82481_,
                    SoundEvents.f_12090_,
                    SoundSource.PLAYERS,
                    30,
                    0.5f);
            level.m_6263_(
                    null,
                    x + zo.f_82479_,
                    y + zo.f_82480_,
                    z + zo.f_82481_,
                    SoundEvents.f_12563_,
                    SoundSource.PLAYERS,
                    20,
                    0.5f);
        }
        // 2) Zeus speaks.
        if (age == 1562) {
            level.m_6263_(
                    null,
                    x + zo.f_82479_,
                    y + zo.f_82480_,
                    z + zo.f_82481_,
                    ModRegistry.SND_ZEUS.get(),
                    SoundSource.PLAYERS,
                    24,
                    1.0f);
            level.m_6263_(
                    null,
                    x + zo.f_82479_,
                    y + zo.f_82480_,
                    z + zo.f_82481_,
                    SoundEvents.f_12090_,
                    SoundSource.PLAYERS,
                    16,
                    0.7f);
        }
        // 3) The scream.
        if (age == SCREAM_START) {
            level.m_6263_(
                    null,
                    x + zo.f_82479_,
                    y + zo.f_82480_,
                    z + zo.f_82481_,
                    ModRegistry.SND_SCREAM.get(),
                    SoundSource.PLAYERS,
                    40,
                    1.0f);
            level.m_6263_(
                    null,
                    x + zo.f_82479_,
                    y + zo.f_82480_,
                    z + zo.f_82481_,
                    SoundEvents.f_12090_,
                    SoundSource.PLAYERS,
                    30,
                    0.5f);
            // A burst of lightning around the strike site, if enabled in the config.
            if (Config.ZEUS_LIGHTNING.get()) {
                // Five bolts land 20 to 70 blocks from the strike point.
                for (int i = 0; i < 5; i++) strikeLightning(level, 20 + f_19796_.m_188500_() * 50);
            }
        }
        // While Zeus is in the sky, a lightning strike every 5 ticks until the beam starts.
        if (age > ZEUS_START && age < BEAM_START && age % 5 == 0 && Config.ZEUS_LIGHTNING.get()) {
            // Long and medium modes get 33 bolts here (1555 to 1715). Short mode jumps from 1536
            // to 1690 and gets only the 6 bolts from 1690 to 1715.
            strikeLightning(level, 18 + f_19796_.m_188500_() * 40);
        }

        // 4) Alignment chime at the end of the prelude.
        if (age == PRELUDE_END) {
            level.m_6263_(
                    null, x, y + 40, z, ModRegistry.SND_ALIGN.get(), SoundSource.PLAYERS, 16, 1.0f);
            level.m_6263_(null, x, y, z, SoundEvents.f_11736_, SoundSource.PLAYERS, 4, 0.6f);
        }
        // 4b) Three further alignment chimes, the first slightly higher.
        if (age == 1252 || age == 1322 || age == 1392) {
            // The three chimes are 70 virtual ticks apart, and the first plays at pitch 0.9
            // instead of 0.8.
            level.m_6263_(null, x, y + 40, z, ModRegistry.SND_ALIGN.get(), SoundSource.PLAYERS, 16,
                    age == 1252 ? 0.9f : 0.8f);
        }

        // Per-planet sounds, played at each planet's position along its path.
        for (int i = 0; i < PlanetPath.count(); i++) {
            // The PlanetPath times are truncated to whole ticks so that each equality check can
            // match exactly one virtual age.
            if (age == (int) PlanetPath.slotStart(i) + TRAVEL) {
                Vec3 po = PlanetPath.offset(i, age);
                float pitch = 0.6f + 0.15f * PlanetPath.slotOf(i);
                level.m_6263_(null, x + po.f_82479_, y + po.f_82480_, z + po.f_82481_,
                        ModRegistry.SND_READY.get(), SoundSource.PLAYERS, 16, pitch);
                level.m_6263_(null, x + po.f_82479_, y + po.f_82480_, z + po.f_82481_,
                        SoundEvents.f_11739_, SoundSource.PLAYERS, 12, pitch);
            }
            if (age == (int) PlanetPath.landTime(i)) {
                Vec3 po = PlanetPath.offset(i, age);
                level.m_6263_(null, x + po.f_82479_, y + po.f_82480_, z + po.f_82481_,
                        SoundEvents.f_12090_, SoundSource.PLAYERS, 14, 0.6f + 0.1f * PlanetPath.slotOf(i));
                level.m_6263_(null, x + po.f_82479_, y + po.f_82480_, z + po.f_82481_,
                        ModRegistry.SND_BOLT.get(), SoundSource.PLAYERS, 16, 0.5f);
            }
            if (age == (int) PlanetPath.slotStart(i)) {
                Vec3 po = PlanetPath.offset(i, age);
                level.m_6263_(null, x + po.f_82479_, y + po.f_82480_, z + po.f_82481_,
                        ModRegistry.SND_BOLT.get(), SoundSource.PLAYERS, 12, 0.5f);
            }
        }

        // 5) The sky charges ahead of the beam.
        if (age == CHARGE_START) {
            // CHARGE_START is reached in every mode, including short mode, where a cut lands
            // exactly on it.
            level.m_6263_(null, x, y + 150, z, ModRegistry.SND_CHARGE.get(), SoundSource.PLAYERS, 24, 0.5f);
            level.m_6263_(null, x, y + 150, z, SoundEvents.f_215772_, SoundSource.PLAYERS, 24, 0.5f);
        }
        if (age == 1712) {
            // Fires 6 virtual ticks before the beam starts.
            level.m_6263_(null, x, y + 20, z, ModRegistry.SND_FIRE.get(), SoundSource.PLAYERS, 24, 0.6f);
        }

        // 6) End of the alignment.
        if (age == ALIGN_END) {
            // Short mode never runs this tick.
            level.m_6263_(null, x, y + 80, z, ModRegistry.SND_READY.get(), SoundSource.PLAYERS, 16, 0.6f);
            level.m_6263_(null, x, y + 80, z, SoundEvents.f_11860_, SoundSource.PLAYERS, 10, 1.4f);
        }

        // 7) Beam on.
        if (age == BEAM_START) level.m_6263_(null, x, y + 30, z, ModRegistry.SND_BEAM.get(), SoundSource.PLAYERS, 20, 1.0f);
        // The beam column burns everything inside it until the fade starts.
        if (age >= BEAM_START && age < FADE_START) burnColumn(level);
        // 8) The strike lands.
        if (age == IMPACT) {
            impact(level);
            // Lightning just outside the crater rim.
            if (Config.ZEUS_LIGHTNING.get()) {
                for (int i = 0; i < 6; i++) {
                    strikeLightning(level, getCraterSize() * 0.5 + 4 + f_19796_.m_188500_() * 20);
                }
            }
        }
        // Ticks since impact. The shockwave uses it to size the ring.
        int bt = age - IMPACT;
        if (age >= IMPACT && age < IMPACT + BANDS && Config.DESTROY_BLOCKS.get()) {
            // Bands 0 to 11 are cut at virtual ages 1734 to 1745. Medium mode spreads them over
            // about 26 real ticks, because this span of the tail is slowed.
            carveBand(level, age - IMPACT);
        }
        // Once the last band is carved, scorch the rim.
        if (age == IMPACT + BANDS && Config.DESTROY_BLOCKS.get() && Config.SCORCHED_RIM.get()) scorchRim(level);

        // Explosion clouds inside the crater every third tick after impact.
        if (age > IMPACT && age < IMPACT + 50 && age % 3 == 0) {
            double r = getCraterSize() * 0.5;

            for (int i = 0; i < 3; i++) {
                double a = f_19796_.m_188500_() * Math.PI * 2;
                double d = f_19796_.m_188500_() * r;
                double px = x + Math.cos(a) * d;
                double pz = z + Math.sin(a) * d;
                level.m_8767_(ParticleTypes.f_123812_, px,
                        y - r * 0.3 + f_19796_.m_188500_() * r * 0.4, pz, 1, 0, 0, 0, 0);
            }
            level.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.PLAYERS, 6,
                    0.5f + f_19796_.m_188501_() * 0.3f);
        }
        // Expanding shockwave ring from the impact point.
        if (age >= IMPACT && age < IMPACT + 44) {
            double r = getCraterSize() * 0.5;
            // For a crater of 64, r is 32. The ring starts at radius 16 and grows 3.52 per virtual
            // tick, so at bt 10 it is 51.2 blocks out.
            double wave = r * 0.5 + bt * r * 0.11;
            int n = 22;

            for (int i = 0; i < n; i++) {
                // Each of the 22 particles gets a random angle inside its own equal sector, so the
                // ring stays evenly filled without a fixed pattern.
                double a = (i + f_19796_.m_188500_()) * Math.PI * 2 / n;
                double px = x + Math.cos(a) * wave;
                double pz = z + Math.sin(a) * wave;
                level.m_8767_(ParticleTypes.f_123755_, px, y + 1, pz, 1, 0.5, 0.3, 0.5, 0.05);
                if (i % 2 == 0)
                    level.m_8767_(ParticleTypes.f_123744_, px, y + 1, pz, 2, 0.6, 0.4, 0.6, 0.12);
            }

            if (age % 4 == 0) {
                level.m_8767_(ParticleTypes.f_123813_,
                        x + (f_19796_.m_188500_() - 0.5) * r,
                        y + f_19796_.m_188500_() * r * 0.6,
                        z + (f_19796_.m_188500_() - 0.5) * r,
                        3, r * 0.2, r * 0.1, r * 0.2, 0);
                level.m_6263_(null, x, y, z, SoundEvents.f_12090_, SoundSource.PLAYERS, 14,
                        0.5f + f_19796_.m_188501_() * 0.3f);
            }
        }

        // Two late rumbles.
        if (age == IMPACT + 12 || age == IMPACT + 30) {
            // These fire at 1746 and 1764, the first on the same tick as the rim scorch.
            level.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.PLAYERS, 14, 0.3f);
            level.m_6263_(null, x, y, z, SoundEvents.f_11892_, SoundSource.PLAYERS, 14, 0.5f);
        }
    }

    private void strikeLightning(ServerLevel level, double dist) {
        // The bolt lands at a random angle at the given horizontal distance. Its height comes from
        // the MOTION_BLOCKING heightmap at the floored x and z.
        double a = f_19796_.m_188500_() * Math.PI * 2;
        double lx = m_20185_() + Math.cos(a) * dist, lz = m_20189_() + Math.sin(a) * dist;
        int ly = level.m_6924_(
                net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(lx), Mth.m_14107_(lz));
        var bolt = EntityType.f_20465_.m_20615_(level);
        // If the created bolt is null, the strike simply spawns nothing.
        if (bolt != null) {
            bolt.m_6027_(lx, ly, lz);
            bolt.m_20874_(true);
            level.m_7967_(bolt);
        }
    }

    private net.minecraft.world.damagesource.DamageSource damageSource(ServerLevel level) {
        // The source is rebuilt on each call and carries this entity plus the resolved owner,
        // which is null if no owner resolves.
        Holder<DamageType> type = level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ORBITAL_DAMAGE);
        return new net.minecraft.world.damagesource.DamageSource(type, this, this.getOwner());
    }

    private boolean isProtectedOwner(Entity e) {
        // Compares the plain ownerId field with e.m_20148_(), and is only active when
        // PROTECT_OWNER is on.
        return Config.PROTECT_OWNER.get() && this.ownerId != null && this.ownerId.equals(e.m_20148_());
    }

    /** Damages and ignites living entities inside the beam column, from the beam head up to
     * the sky. */
    private void burnColumn(ServerLevel level) {
        int age = getAge();
        // The head height comes from getAge(), the virtual age at the end of the current real
        // tick, so every call within one real tick uses the same box. Once the head reaches 0 at
        // 1734, the box spans from the ground up to 150 blocks.
        float headY = (float) m_20186_() + beamHeadHeight(age);
        // An 8 by 8 column around the strike point.
        net.minecraft.world.phys.AABB column = new net.minecraft.world.phys.AABB(
                m_20185_() - 4,
                headY,
                m_20189_() - 4,
                m_20185_() + 4,
                m_20186_() + ZEUS_DIST,
                m_20189_() + 4);
        for (net.minecraft.world.entity.LivingEntity e :
                level.m_45976_(net.minecraft.world.entity.LivingEntity.class, column)) {
            if (isProtectedOwner(e)) continue;
            // Reset the hurt cooldown so the beam hits every tick.
            e.f_19802_ = 0;
            // This runs once per virtual tick, so in fast or slow segments the number of 40-point
            // hits per real tick varies with the segment's pace.
            e.m_6469_(damageSource(level), 40.0F);
            e.m_20254_(10);
        }
    }

    private void impact(ServerLevel level) {
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        // r is the crater radius, half of the synced crater size.
        double r = getCraterSize() * 0.5;
        level.m_6263_(null, x, y, z, ModRegistry.SND_IMPACT.get(), SoundSource.PLAYERS, 30, 1.0f);
        level.m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.PLAYERS, 12, 0.4f);
        level.m_6263_(null, x, y, z, SoundEvents.f_215771_, SoundSource.PLAYERS, 12, 0.5f);
        level.m_6263_(null, x, y, z, SoundEvents.f_12090_, SoundSource.PLAYERS, 20, 0.6f);
        level.m_8767_(ParticleTypes.f_123747_, x, y + 1, z, 10, 2, 2, 2, 0);
        level.m_8767_(ParticleTypes.f_123812_, x, y, z, 12, r * 0.35, r * 0.25, r * 0.35, 0);
        level.m_8767_(ParticleTypes.f_123810_, x, y + 1, z, 400, 1.0, 1.0, 1, 1.6);
        level.m_8767_(ParticleTypes.f_235902_, x, y + 1, z, 8, r * 0.3, 0.5, r * 0.3, 0);
        // Coloured dust clouds over the crater.
        level.m_8767_(CYAN, x, y + 1, z, 300, r * 0.5, 2, r * 0.5, 0);
        level.m_8767_(VIOLET, x, y + 1, z, 300, r * 0.5, 3, r*0.5, 0);
        level.m_8767_(GOLD, x, y + 1, z, 200, r * 0.4, 4, r * 0.4, 0);
        level.m_8767_(ParticleTypes.f_123744_, x, y + 1, z, 600, r * 0.25, 1.5, r * 0.25, 0.9);
        level.m_8767_(ParticleTypes.f_123755_, x, y + 2, z, 300, r * 0.3, 2, r * 0.3, 0.4);
        level.m_8767_(ParticleTypes.f_123756_, x, y + 2, z, 200, r * 0.4, 2, r * 0.4, 1.0);
        level.m_8767_(ParticleTypes.f_123815_, x, y + 1, z, 350, 0.6, 0.6, 0.6, 1.3);
        level.m_8767_(ParticleTypes.f_175830_, x, y + 3, z, 300, r * 0.5, 6, r * 0.5, 0.9);
        level.m_8767_(ParticleTypes.f_123812_, x, y + r * 0.2, z, 6, r * 0.5, r * 0.3, r * 0.5, 0);
        level.m_6263_(null, x, y, z, SoundEvents.f_11892_, SoundSource.PLAYERS, 16, 0.4f);
        level.m_6263_(null, x, y, z, SoundEvents.f_11894_, SoundSource.PLAYERS, 10, 0.5f);

        // Damage, knock back and ignite living entities within reach, scaled by distance.
        double reach = r + 10;
        net.minecraft.world.phys.AABB box =
                new net.minecraft.world.phys.AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach);
        var src = damageSource(level);
        for (net.minecraft.world.entity.LivingEntity e :
                level.m_45976_(net.minecraft.world.entity.LivingEntity.class, box)) {
            if (isProtectedOwner(e)) continue;
            double d = e.m_20182_().m_82554_(this.m_20182_());
            if (d > reach) continue;
            // f falls linearly from 1 at the centre to 0 at reach. At d 21, f is 0.5 and damage is
            // MAX_DAMAGE × 0.625, never below a quarter of MAX_DAMAGE inside reach.
            float f = (float) (1.0 - d / reach);
            float dmg = (float) (Config.MAX_DAMAGE.get() * (0.25 + 0.75 * f));
            // Close to the center, damage is at least four times the entity's max health plus
            // absorption.
            if (d < r * 0.6) {
                dmg = Math.max(dmg, (e.m_21233_() + e.m_6103_()) * 4.0f);
            }
            e.f_19802_ = 0;
            e.m_6469_(src, dmg);
            Vec3 push = e.m_20182_().m_82546_(this.m_20182_());
            // A zero-length offset falls back to straight up. At f 0.5 the push is 1.5
            // horizontally and 1.05 vertically.
            push = (push.m_82556_() < 0.0001 ? new Vec3(0, 1, 0) : push.m_82541_())
                    .m_82490_(3.0 * f)
                    .m_82520_(0, 1.5 * f + 0.3, 0);
            e.m_5997_(push.f_82479_, push.f_82480_, push.f_82481_);
            e.f_19864_ = true;
            e.m_20254_(10);
        }
        // A protected owner close by still gets pushed away, without damage.
        Entity owner = this.getOwner();
        // Runs whenever the owner resolves and is within 1.6 × reach (67.2 for a crater of 64),
        // independent of PROTECT_OWNER. A zero-length offset is skipped.
        if (owner != null && owner.m_20270_(this) < reach * 1.6) {
            Vec3 push = owner.m_20182_().m_82546_(this.m_20182_());
            if (push.m_82556_() > 0.0001) {
                push = push.m_82541_().m_82490_(1.2).m_82520_(0, 0.6, 0);
                owner.m_5997_(push.f_82479_, push.f_82480_, push.f_82481_);
                owner.f_19864_ = true;
            }
        }
    }

    // === Crater carving: a jagged bowl cut one concentric band per virtual tick, center-out ===
    private static double hash(int x, int y, int z) {
        // Mixes the three coordinates into 16 bits and scales them to a value from 0 to 1
        // inclusive. The same block always gives the same value, so carveBand and scorchRim agree
        // on the edge.
        long h = x * 73856093L ^ y * 19349663L ^ z * 83492791L;
        h ^= h >>> 13;
        h *= 1540483477L;
        h ^= h >>> 15;
        return (h & 0xFFFF) / 65535.0;
    }

    /** Jagged crater boundary: low-frequency lobes + per-block tooth noise. */
    private double edgeRadius(double R, int dx, int dy, int dz, BlockPos c) {
        // wave stays within ±0.1 and the hash term adds 0 to 0.05, so the edge radius lies between
        // 0.8R and 1.05R. For R 32, that is 25.6 to 33.6 blocks.
        double ang = Math.atan2(dz, dx);
        double wave = 0.06 * Math.sin(ang * 5 + dy * 0.35) + 0.04 * Math.sin(ang * 11 - dy * 0.2);
        return R * (0.9 + wave + 0.05 * hash(c.m_123341_() + dx, c.m_123342_() + dy, c.m_123343_() + dz));
    }

    // Cap on the number of blocks launched as falling debris.
    private static final int MAX_LAUNCHED = 320;

    private void carveBand(ServerLevel level, int band) {
        double R = getCraterSize() * 0.5;
        // Each band is R/12 wide in normalized distance. For R 32, band 0 covers 0 to about 2.67.
        double r0 = R * band / BANDS, r1 = R * (band + 1) / BANDS;
        // lastBand selects flags 3 instead of 18 below. The neighbour-update bit is set only for
        // the outermost band, which borders the untouched terrain.
        boolean lastBand = band == BANDS - 1;
        BlockPos c = m_20183_();
        // The loop scans a cube of side 2·ceil(R)+1 on every band. For R 32, that is 65³ positions
        // per call.
        int ir = Mth.m_14165_(R);
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        net.minecraft.world.level.block.state.BlockState air =
                Blocks.f_50016_.m_49966_();
        for (int dx = -ir; dx <= ir; dx++)
            for (int dy = -ir; dy <= ir; dy++)
                for (int dz = -ir; dz <= ir; dz++) {
                    double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // Fast rejects. The edge never exceeds 1.05R, so anything beyond 1.06R cannot
                    // be cut. The edge is at least 0.8R, so nd is at most 1.25d, and d below
                    // 0.8·r0 can never reach the band. 0.78 sits just under that bound.
                    if (d > R * 1.06 || d < r0 * 0.78) continue;
                    double edge = edgeRadius(R, dx, dy, dz, c);
                    // Scales distance so the edge maps to R. Bands therefore follow the jagged
                    // outline, and the final band ends exactly at the edge.
                    double nd = d / edge * R;
                    // Only blocks whose normalized distance falls in this band, inside the edge.
                    if (nd < r0 || nd >= r1 || d > edge) continue;
                    m.m_122178_(c.m_123341_() + dx, c.m_123342_() + dy, c.m_123343_() + dz);
                    // Skip positions outside the build height.
                    if (level.m_151570_(m)) continue;
                    net.minecraft.world.level.block.state.BlockState state = level.m_8055_(m);
                    if (state.m_60795_() || state.m_60800_(level, m) < 0) continue; // air or unbreakable
                    // A few plain blocks near or above the center height are thrown out as
                    // falling blocks; the rest are removed.
                    if (launchedBlocks < MAX_LAUNCHED && dy >= -2 && f_19796_.m_188501_() < 0.02f
                            && state.m_60819_().m_76178_() && !state.m_155947_())
                    {
                        // The launch applies only while the cap allows, at dy of -2 or higher,
                        // with a 2% chance per block, and only for states whose fluid check passes
                        // and that pass the m_155947_ test.
                        BlockPos imm = m.m_7949_();
                        var fb = net.minecraft.world.entity.item.FallingBlockEntity.m_201971_(level, imm, state);
                        // Thrown horizontally away from the center and upward.
                        Vec3 out = new Vec3(dx, 0, dz);
                        // Blocks directly above or below the centre have no horizontal direction,
                        // so they get only the vertical throw of 1.2 to 2.6. All others also move
                        // 0.8 to 1.8 outward.
                        out = out.m_82556_() < 1e-4 ? Vec3.f_82478_ : out.m_82541_();
                        fb.m_20334_(out.f_82479_ * (0.8 + f_19796_.m_188500_()),
                                1.2 + f_19796_.m_188500_() * 1.4, out.f_82481_ * (0.8 + f_19796_.m_188500_()));
                        fb.f_31943_ = false;
                        fb.f_19864_ = true;
                        launchedBlocks++;
                    } else {
                        // Flags 18 for inner bands, 3 for the last band.
                        level.m_7731_(m, air, lastBand ? 3 : 18);
                    }
                }
        // Forty particles sit on the band's outer radius r1, so the visible ring grows with each
        // band.
        for (int i = 0; i < 40; i++) {
            double a = f_19796_.m_188500_() * Math.PI * 2;
            level.m_8767_(
                    ParticleTypes.f_123778_,
                    m_20185_() + Math.cos(a) * r1,
                    m_20186_() + f_19796_.m_188500_() * 3,
                    m_20189_() + Math.sin(a) * r1,
                    1,
                    0.3,
                    0.3,
                    0.3,
                    0.05);
        }
    }

    // === The scorched rim: a shell just outside the crater edge is partly replaced with
    //     blocks from the palette, with occasional pillars and fires on top. ===
    private void scorchRim(ServerLevel level) {
        double R = getCraterSize() * 0.5;
        BlockPos c = m_20183_();
        // Two extra blocks of scan radius leave room for the shell, which reaches up to 2.4 beyond
        // the edge.
        int ir = Mth.m_14165_(R) + 2;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // There are sixteen entries, and several blocks appear twice. Since the pick is uniform
        // over entries, each repeated block is chosen with twice the weight of a single entry.
        var palette = new net.minecraft.world.level.block.state.BlockState[]{
                Blocks.f_50450_.m_49966_(), Blocks.f_50450_.m_49966_(), Blocks.f_50080_.m_49966_(),
                Blocks.f_50723_.m_49966_(), Blocks.f_50730_.m_49966_(), Blocks.f_50137_.m_49966_(),
                Blocks.f_50730_.m_49966_(), Blocks.f_152490_.m_49966_(), Blocks.f_50333_.m_49966_(),
                Blocks.f_50472_.m_49966_(), Blocks.f_50282_.m_49966_(), Blocks.f_50283_.m_49966_(),
                Blocks.f_50714_.m_49966_(), Blocks.f_50333_.m_49966_(), Blocks.f_50472_.m_49966_(),
                Blocks.f_50714_.m_49966_()};
        var pillar = Blocks.f_50283_.m_49966_();

        for (int dx = -ir; dx <= ir; dx++) for (int dy = -ir; dy <= ir; dy++) for (int dz = -ir; dz <= ir; dz++) {
            double d = Math.sqrt(dx * dx + dy * dy + dz * dz), edge = edgeRadius(R, dx, dy, dz, c);
            // Keeps only the shell between the jagged edge and 2.4 blocks beyond it. It uses the
            // same edgeRadius values as carveBand, so the shell hugs the carved wall.
            if (d <= edge || d > edge + 2.4) continue;
            m.m_122178_(c.m_123341_() + dx, c.m_123342_() + dy, c.m_123343_() + dz);
            if (level.m_151570_(m)) continue;
            var state = level.m_8055_(m);
            // Skips air, positions that fail the fluid check, and states that pass the m_155947_
            // test, matching the launch filter in carveBand.
            if (state.m_60795_() || !state.m_60819_().m_76178_() || state.m_155947_()) continue;
            if (state.m_60800_(level, m) < 0) continue; // unbreakable

            // 70% of the rim blocks are replaced.
            if (f_19796_.m_188501_() < 0.70f) level.m_7731_(m, palette[f_19796_.m_188503_(palette.length)], 3);
            BlockPos above = m.m_7494_();
            // Rarely, a short pillar with a cap block on top.
            if (dy >= -1 && f_19796_.m_188501_() < 0.012f && level.m_8055_(above).m_60795_()) {
                // Pillars are 2 to 6 blocks tall. The last block placed is the cap, and building
                // stops at the first position that is not air, so the cap can be missing.
                int hgt = 2 + f_19796_.m_188503_(5);
                for (int k = 0; k < hgt; k++) {
                    BlockPos p = m.m_6630_(k + 1);
                    if (!level.m_8055_(p).m_60795_()) break;
                    level.m_7731_(p, k == hgt - 1 ? Blocks.f_50282_.m_49966_()
                            : pillar, 3);
                }
            }
            // Occasional fire on top of lower rim blocks.
            if (f_19796_.m_188501_() < 0.07f && level.m_8055_(above).m_60795_() && dy < 0) {
                // The fire goes only on rim blocks below the centre height (dy < 0) whose top is
                // still air after any pillar was placed.
                level.m_7731_(above, net.minecraft.world.level.block.BaseFireBlock.m_49245_(level, above), 3);
            }
        }
    }

    /** Height of the beam head above the strike point: {@link #ZEUS_DIST} before
     * {@link #BEAM_START}, then dropping to 0 over 16 ticks. */
    public static float beamHeadHeight(float age) {
        if (age < BEAM_START) return ZEUS_DIST;
        // An ease-in: the head falls slowly at first. At age 1726, p is 0.5 and the height is 150
        // × 0.75 = 112.5, reaching 0 at IMPACT.
        float p = Mth.m_14036_((age - BEAM_START) / 16f, 0f, 1f);
        return ZEUS_DIST * (1f - p * p);
    }

    /**
     * Runs once per client tick with the truncated virtual age and does not replay crossed ages,
     * so a span the server compresses or skips shows only a few frames here.
     */
    private void clientTick(int age) {
        Level level = this.m_9236_();
        double x = m_20185_(), y = m_20186_(), z = m_20189_();

        // Particles falling around Zeus while he is in the sky.
        if (age > 1560 && age < 1728) {
            Vec3 zo = zeusOffset();

            for (int i = 0; i < 6; i++) {
                level.m_6485_(
                        i % 2 == 0 ? ParticleTypes.f_123804_ : ParticleTypes.f_123803_,
                        true,
                        x + zo.f_82479_ + (f_19796_.m_188500_() - 0.5) * 70,
                        y + zo.f_82480_ + 10 + f_19796_.m_188500_() * 20,
                        z + zo.f_82481_ + (f_19796_.m_188500_() - 0.5) * 70,
                        0,
                        -1.5,
                        0);
            }
        }

        double R = getCraterSize() * 0.5;

        // Before impact: a ring of rising particles that widens over the first 20 ticks, plus
        // particles falling over the target.
        if (age < IMPACT) {
            // The ring radius is capped at 18. For a crater of 64, age 10 gives 9 and age 20 or
            // later gives 18. A small crater of 8 caps at 6. In medium and short modes the age
            // jumps from 10 to 1138, so the ring goes straight to full size.
            float circle = Math.min(1, age / 20f) * (float) Math.min(18, R + 2);

            for (int i = 0; i < 4; i++) {
                double a = f_19796_.m_188500_() * Math.PI * 2;
                double rr = circle * (0.85 + f_19796_.m_188500_() * 0.15);
                level.m_6485_(
                        i % 2 == 0 ? ParticleTypes.f_123810_ : ParticleTypes.f_175827_,
                        true,
                        x + Math.cos(a) * rr,
                        y + 0.2,
                        z + Math.sin(a) * rr,
                        0,
                        0.08 + f_19796_.m_188500_() * 0.1,
                        0);
            }
            level.m_6485_(ParticleTypes.f_123809_, true, x + (f_19796_.m_188500_() - 0.5) * 6,
                    y + 0.5 + f_19796_.m_188500_() * 3, z + (f_19796_.m_188500_() - 0.5) * 6, 0, -0.5, 0);
        }
        // Charge: particles drawn in toward the beam origin in the sky.
        if (age > CHARGE_START - 10 && age < BEAM_START) {
            // This covers ages 1681 to 1717. Particles start 20 to 35 blocks out near beam height.
            for (int i = 0; i < 6; i++) {
                double a = f_19796_.m_188500_() * Math.PI * 2, rr = 20 + f_19796_.m_188500_() * 15;
                double px = x + Math.cos(a) * rr, pz = z + Math.sin(a) * rr;
                double py = y + ZEUS_DIST - 8 + f_19796_.m_188500_() * 10;
                // Each velocity is 6% of the particle's offset to a point 5 blocks below ZEUS_DIST
                // over the strike, so the particles converge there.
                level.m_6485_(ParticleTypes.f_123810_, true, px, py, pz,
                        (x - px) * 0.06, (y + ZEUS_DIST - 5 - py) * 0.06, (z - pz) * 0.06);
            }
        }
        // Beam on: particles streaming down the column between the beam head and the sky.
        if (age >= BEAM_START && age < FADE_START) {
            float head = beamHeadHeight(age);
            for (int i = 0; i < 8; i++) {
                double a = f_19796_.m_188500_() * Math.PI * 2;
                double rr = 2 + f_19796_.m_188500_() * 4;
                // The heights are spread between the current beam head and ZEUS_DIST, so the
                // stream shortens its empty gap as the head falls.
                double py = y + head + f_19796_.m_188500_() * (ZEUS_DIST - head);
                level.m_6485_(
                        i % 3 == 0 ? ParticleTypes.f_175830_ : ParticleTypes.f_123810_,
                        true,
                        x + Math.cos(a) * rr,
                        py,
                        z + Math.sin(a) * rr,
                        Math.cos(a) * 0.1,
                        -1.2 - f_19796_.m_188500_(),
                        Math.sin(a) * 0.1);
            }
        }
        // After impact: particles bursting out of the crater until the fade starts.
        if (age >= IMPACT && age < FADE_START) {
            for (int i = 0; i < 10; i++) {
                double a = f_19796_.m_188500_() * Math.PI * 2;
                double sp = 0.6 + f_19796_.m_188500_() * 1.2;
                // All ten particles start at the crater centre and fly outward at random angles,
                // at speeds of 0.6 to 1.8.
                level.m_6485_(
                        i % 2 == 0 ? ParticleTypes.f_123810_ : ParticleTypes.f_123745_,
                        true,
                        x,
                        y + 0.5,
                        z,
                        Math.cos(a) * sp,
                        0.3 + f_19796_.m_188500_() * 0.8,
                        Math.sin(a) * sp);
            }
            // Every other age, one particle appears within half the crater size of the centre.
            if (age % 2 == 0) {
                level.m_6485_(
                        ParticleTypes.f_123756_,
                        true,
                        x + (f_19796_.m_188500_() - 0.5) * R,
                        y,
                        z + (f_19796_.m_188500_() - 0.5) * R,
                        0,
                        0,
                        0);
            }
        }
        // Rising particles over the crater from impact until the end.
        if (age >= IMPACT && age < END) {
            for (int i = 0; i < 3; i++) {
                double a = f_19796_.m_188500_() * Math.PI * 2;
                double d = f_19796_.m_188500_() * R;
                // The particles start inside the crater radius, R × 0.4 below the strike point
                // plus up to 4, and keep rising until END.
                level.m_6485_(
                        ParticleTypes.f_123778_,
                        true,
                        x + Math.cos(a) * d,
                        y - R * 0.4 + f_19796_.m_188500_() * 4,
                        z + Math.sin(a) * d,
                        0,
                        0.12 + f_19796_.m_188500_() * 0.1,
                        0);
            }
        }
    }

    // === Lifecycle / persistence ===
    public boolean m_6783_(double distance) {
        return true;
    }

    public boolean m_142391_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Nothing is persisted.
    }

    /**
     * Writes nothing either, so owner, target, mode, size, yaw and age are all absent from the
     * tag.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

}
