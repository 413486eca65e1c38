// Stand-in for Minecraft's net.minecraft.world.level.Level, not the real class: only what Planet Cannon calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A world: blocks by position between build heights -64 and 320 (where nothing was set, its
 * generator answers, air by default), its entities, and a record of the sounds played, particles
 * shown and blocks changed, so a caller can read what happened.
 */
public abstract class Level implements BlockGetter {

    /** A sound as played. */
    public record Sound(SoundEvent sound, Vec3 pos, float volume, float pitch) {
    }

    /** Particles as added or sent. */
    public record Particle(ParticleOptions type, Vec3 pos, int count) {
    }

    public final boolean f_46443_;
    public final boolean isClientSide;
    public final RandomSource random = new RandomSource(42L);

    private final Map<Long, BlockState> blocks = new HashMap<>();
    private BlockGetter generator = pos -> Blocks.f_50016_.m_49966_();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final RegistryAccess registries = new RegistryAccess();
    private final List<Sound> sounds = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private int blocksChanged;
    private long gameTime;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
        this.isClientSide = clientSide;
    }

    public boolean isClientSide() { return isClientSide; }
    public RegistryAccess m_9598_() { return registries; }
    public long m_46467_() { return gameTime; }
    public void advanceTime() { gameTime++; }
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }

    public boolean m_151570_(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    /** Sets what answers for the blocks nobody has set, as a world generator does. */
    public void setGenerator(BlockGetter generator) {
        this.generator = generator;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        BlockState set = blocks.get(key(pos.getX(), pos.getY(), pos.getZ()));
        return set != null ? set : generator.m_8055_(pos);
    }

    /** Places a block; the flags (neighbour updates, client sync) have no effect in the stand-in. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos) || m_8055_(pos) == state) return false;
        blocks.put(key(pos.getX(), pos.getY(), pos.getZ()), state);
        blocksChanged++;
        return true;
    }

    public int getBlocksChanged() { return blocksChanged; }

    /** One above the highest non-air block of the column, or the floor when it has none. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            if (!m_8055_(p.m_122178_(x, y, z)).m_60795_()) return y + 1;
        }
        return getMinBuildHeight();
    }

    public int getHeight(Heightmap.Types type, int x, int z) { return m_6924_(type, x, z); }

    /** Walks the ray in short steps and stops in the first non-air block, at the face it entered. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom();
        Vec3 d = ctx.getTo().subtract(from);
        int steps = Math.max(1, (int) Math.ceil(d.length() * 8));
        Vec3 prev = from;
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.add(d.scale(i / (double) steps));
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            if (!m_8055_(pos).m_60795_()) {
                AABB box = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
                return new BlockHitResult(box.clip(prev, p).orElse(p), pos, false);
            }
            prev = p;
        }
        Vec3 end = ctx.getTo();
        return new BlockHitResult(end, BlockPos.containing(end.x, end.y, end.z), true);
    }

    public boolean m_7967_(Entity e) {
        entities.put(e.m_19879_(), e);
        return true;
    }

    public boolean addFreshEntity(Entity e) { return m_7967_(e); }

    @Nullable
    public Entity m_6815_(int id) { return entities.get(id); }

    /** Every entity now in the level, in the order they joined. */
    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    /** Takes entities that were discarded out of the level. */
    public List<Entity> removeDiscarded() {
        List<Entity> gone = new ArrayList<>();
        entities.values().removeIf(e -> e.m_213877_() && gone.add(e));
        return gone;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (cls.isInstance(e) && !e.m_213877_() && e.getBoundingBox().intersects(box)) out.add(cls.cast(e));
        }
        return out;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : m_45976_(Entity.class, box)) {
            if (e != except && filter.test(e)) out.add(e);
        }
        return out;
    }

    /** Plays a sound for everyone near, except the given player, who plays it on its own side. */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        sounds.add(new Sound(sound, new Vec3(x, y, z), volume, pitch));
    }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        m_6263_(except, x, y, z, sound, source, volume, pitch);
    }

    public void m_6485_(ParticleOptions type, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(type, new Vec3(x, y, z), 1));
    }

    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        m_6485_(type, false, x, y, z, dx, dy, dz);
    }

    public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        m_7106_(type, x, y, z, dx, dy, dz);
    }

    protected void recordParticles(ParticleOptions type, Vec3 pos, int count) {
        particles.add(new Particle(type, pos, count));
    }

    /** The sounds played since the last call, which empties the record. */
    public List<Sound> takeSounds() {
        List<Sound> out = new ArrayList<>(sounds);
        sounds.clear();
        return out;
    }

    /** The particles shown since the last call, which empties the record. */
    public List<Particle> takeParticles() {
        List<Particle> out = new ArrayList<>(particles);
        particles.clear();
        return out;
    }
}
