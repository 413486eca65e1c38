// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes, not the real class: only what Planet Cannon calls.
package net.minecraft.core.particles;

/** The game's particle types that the mod sends. */
public final class ParticleTypes {

    private ParticleTypes() {
    }

    /**
     * This stub has only the particle types listed here, each built from its name, whereas the
     * game's ParticleTypes registers many more in the particle type registry.
     */
    public static final SimpleParticleType f_123778_ = new SimpleParticleType("campfire_signal_smoke");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("cloud");
    public static final SimpleParticleType f_123803_ = new SimpleParticleType("dripping_water");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("electric_spark");
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("enchant");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("explosion");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("explosion_emitter");
    public static final SimpleParticleType f_123804_ = new SimpleParticleType("falling_water");
    public static final SimpleParticleType f_123815_ = new SimpleParticleType("firework");
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("flame");
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("flash");
    public static final SimpleParticleType f_175827_ = new SimpleParticleType("glow");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("large_smoke");
    public static final SimpleParticleType f_123756_ = new SimpleParticleType("lava");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("reverse_portal");
    public static final SimpleParticleType f_235902_ = new SimpleParticleType("sonic_boom");
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("soul_fire_flame");
    public static final SimpleParticleType END_ROD = f_123810_;
    public static final SimpleParticleType ELECTRIC_SPARK = f_175830_;
    public static final SimpleParticleType REVERSE_PORTAL = f_123789_;
    public static final SimpleParticleType GLOW = f_175827_;
    public static final SimpleParticleType FLASH = f_123747_;
}
