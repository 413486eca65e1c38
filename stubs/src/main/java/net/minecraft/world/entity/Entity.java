// Stand-in for Minecraft's net.minecraft.world.entity.Entity, not the real class: only what Planet Cannon calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Anything that lives in a level: id, UUID, position and its previous values, rotation, synced
 * data, motion and removal. Its tick moves it by its delta movement under gravity unless it has
 * no physics.
 */
public abstract class Entity {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public SynchedEntityData f_19804_;
    public RandomSource f_19796_;
    public int f_19797_;
    public boolean f_19794_;
    public boolean f_19811_;
    public int f_19802_;
    public boolean f_19864_;
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    public float f_19859_;
    public float f_19860_;

    private final EntityType<?> type;
    private final Level level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;
    private int fireTicks;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19796_ = new RandomSource(id * 341873128712L);
        this.uuid = UUID.randomUUID();
        this.f_19804_ = new SynchedEntityData();
        this.m_8097_();
    }

    /** Defines the synced values; called once from the constructor. */
    protected void m_8097_() {
    }

    /** Reads the entity's own saved values; the stand-in saves nothing. */
    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    public EntityType<?> getType() { return type; }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level m_9236_() { return level; }
    public Level level() { return level; }
    public Component m_7755_() { return Component.m_237113_(type.getName()); }

    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 m_20182_() { return position(); }
    public double getX() { return x; }
    public double m_20185_() { return x; }
    public double getY() { return y; }
    public double m_20186_() { return y; }
    public double getZ() { return z; }
    public double m_20189_() { return z; }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    public void m_6034_(double nx, double ny, double nz) {
        x = nx;
        y = ny;
        z = nz;
    }

    /** Moves without interpolation: the previous position is the new one too. */
    public void m_6027_(double nx, double ny, double nz) {
        m_6034_(nx, ny, nz);
        m_146867_();
    }

    public float m_146908_() { return yRot; }
    public float getYRot() { return yRot; }
    public float m_146909_() { return xRot; }
    public float getXRot() { return xRot; }
    public void m_146922_(float r) { yRot = r; }
    public void m_146926_(float r) { xRot = r; }

    public void m_146867_() {
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public float getEyeHeight() { return type.getHeight() * 0.85f; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }
    public Vec3 m_146892_() { return getEyePosition(); }
    public Vec3 getLookAngle() { return Vec3.m_82498_(xRot, yRot); }
    public Vec3 m_20154_() { return getLookAngle(); }

    public AABB getBoundingBox() {
        double w = type.getWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public float m_20270_(Entity o) { return (float) position().distanceTo(o.position()); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public void m_5997_(double dx, double dy, double dz) { deltaMovement = deltaMovement.add(dx, dy, dz); }

    /** Plain entities take no damage; living ones override this. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_20254_(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); }

    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() { removed = true; }
    public boolean isSpectator() { return false; }
    public boolean m_6087_() { return false; }
    public boolean isPickable() { return m_6087_(); }
    public boolean m_142391_() { return true; }
    public boolean m_6783_(double distanceSqr) { return distanceSqr < 64 * 64 * 64; }

    /** Interpolation towards a position sent by the server; the stand-in just goes there. */
    public void m_6453_(double nx, double ny, double nz, float yr, float xr, int steps, boolean teleport) {
        m_6034_(nx, ny, nz);
        m_146922_(yr);
        m_146926_(xr);
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    /**
     * Burns down fire and moves by the delta movement under gravity: a column higher than a small
     * step blocks the sideways part, and the fall ends on the top of the column.
     */
    public void m_8119_() {
        if (fireTicks > 0) fireTicks--;
        if (f_19794_ || deltaMovement.lengthSqr() < 1.0E-7 && onGround()) {
            deltaMovement = f_19794_ ? deltaMovement : Vec3.ZERO;
            return;
        }
        double nx = x + deltaMovement.x;
        double nz = z + deltaMovement.z;
        if (floorAt(nx, nz) > y + 0.6) {
            nx = x;
            nz = z;
            deltaMovement = new Vec3(0, deltaMovement.y, 0);
        }
        double ny = y + deltaMovement.y;
        int floor = floorAt(nx, nz);
        if (ny <= floor) {
            m_6034_(nx, floor, nz);
            deltaMovement = new Vec3(deltaMovement.x * 0.5, 0, deltaMovement.z * 0.5);
            onLanded();
            return;
        }
        m_6034_(nx, ny, nz);
        deltaMovement = new Vec3(deltaMovement.x * 0.98, (deltaMovement.y - 0.04) * 0.98, deltaMovement.z * 0.98);
    }

    private int floorAt(double px, double pz) {
        return level.m_6924_(null, Mth.m_14107_(px), Mth.m_14107_(pz));
    }

    /** Standing on the top of the column it is in. */
    public boolean onGround() {
        return y <= floorAt(x, z) + 0.01;
    }

    /** Called when a fall ends on the ground. */
    protected void onLanded() {
    }
}
