// Stand-in for Minecraft's net.minecraft.world.phys.AABB, not the real class: only what Planet Cannon calls.
package net.minecraft.world.phys;

import java.util.Optional;

/** An axis-aligned box between two corners. */
public class AABB {

    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x0, double y0, double z0, double x1, double y1, double z1) {
        minX = Math.min(x0, x1);
        minY = Math.min(y0, y1);
        minZ = Math.min(z0, z1);
        maxX = Math.max(x0, x1);
        maxY = Math.max(y0, y1);
        maxZ = Math.max(z0, z1);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.x, a.y, a.z, b.x, b.y, b.z);
    }

    /** Grows the box on the side each component of d points to. */
    public AABB expandTowards(Vec3 d) {
        return new AABB(minX + Math.min(0, d.x), minY + Math.min(0, d.y), minZ + Math.min(0, d.z),
                maxX + Math.max(0, d.x), maxY + Math.max(0, d.y), maxZ + Math.max(0, d.z));
    }

    public AABB inflate(double g) {
        return new AABB(minX - g, minY - g, minZ - g, maxX + g, maxY + g, maxZ + g);
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public boolean contains(Vec3 p) {
        return p.x >= minX && p.x < maxX && p.y >= minY && p.y < maxY && p.z >= minZ && p.z < maxZ;
    }

    /** Where the segment from a to b first enters the box (a itself when it starts inside). */
    public Optional<Vec3> clip(Vec3 a, Vec3 b) {
        double t0 = 0;
        double t1 = 1;
        double[] from = {a.x, a.y, a.z};
        double[] d = {b.x - a.x, b.y - a.y, b.z - a.z};
        double[] lo = {minX, minY, minZ};
        double[] hi = {maxX, maxY, maxZ};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9) {
                if (from[i] < lo[i] || from[i] > hi[i]) return Optional.empty();
                continue;
            }
            double ta = (lo[i] - from[i]) / d[i];
            double tb = (hi[i] - from[i]) / d[i];
            t0 = Math.max(t0, Math.min(ta, tb));
            t1 = Math.min(t1, Math.max(ta, tb));
        }
        return t0 <= t1 ? Optional.of(a.add(b.subtract(a).scale(t0))) : Optional.empty();
    }
}
