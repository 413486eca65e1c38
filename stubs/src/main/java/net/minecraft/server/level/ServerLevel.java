// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel, not the real class: only what Planet Cannon calls.
package net.minecraft.server.level;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The server's level. */
public class ServerLevel extends Level {

    public ServerLevel() {
        super(false);
    }

    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : getAllEntities()) {
            if (e.m_20148_().equals(id)) return e;
        }
        return null;
    }

    /** Sends a burst of particles to the clients near; the count is what was sent. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        recordParticles(type, new Vec3(x, y, z), count);
        return count;
    }
}
