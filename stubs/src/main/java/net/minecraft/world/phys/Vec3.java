// Stand-in for Minecraft's net.minecraft.world.phys.Vec3, not the real class: only what Planet Cannon calls.
package net.minecraft.world.phys;

/** An immutable 3D vector of doubles; the mod reads its coordinates under both names. */
public class Vec3 {

    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public static final Vec3 f_82478_ = ZERO;

    public final double x;
    public final double y;
    public final double z;
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** The unit look vector for a pitch and a yaw in degrees, as the game measures them. */
    public static Vec3 m_82498_(float xRot, float yRot) {
        // Works in double with Math.sin and Math.cos, where the game uses float and Mth's
        // table-based sine, so the last digits can differ.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double h = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * h, -Math.sin(pitch), Math.cos(yaw) * h);
    }

    public Vec3 add(Vec3 o) { return add(o.x, o.y, o.z); }
    public Vec3 m_82549_(Vec3 o) { return add(o); }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 m_82520_(double dx, double dy, double dz) { return add(dx, dy, dz); }
    public Vec3 subtract(Vec3 o) { return add(-o.x, -o.y, -o.z); }
    public Vec3 m_82546_(Vec3 o) { return subtract(o); }
    public Vec3 m_82492_(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public Vec3 m_82490_(double f) { return scale(f); }
    public Vec3 m_82542_(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
    public double m_82526_(Vec3 o) { return x * o.x + y * o.y + z * o.z; }

    public Vec3 cross(Vec3 o) {
        return new Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
    }

    public Vec3 m_82537_(Vec3 o) { return cross(o); }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public double m_82556_() { return lengthSqr(); }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double m_82553_() { return length(); }

    /** A zero-length vector stays zero rather than turning into NaN. */
    public Vec3 normalize() {
        double l = length();
        return l < 1.0E-4 ? ZERO : new Vec3(x / l, y / l, z / l);
    }

    public Vec3 m_82541_() { return normalize(); }
    public double distanceTo(Vec3 o) { return subtract(o).length(); }
    public double m_82554_(Vec3 o) { return distanceTo(o); }
    public Vec3 m_165921_(Vec3 to, double t) { return add(to.subtract(this).scale(t)); }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, unlike the game's Double.compare: here 0.0 equals -0.0 and NaN never
        // equals itself.
        return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        // Rounds to two decimals, where the game prints each coordinate in full.
        return String.format("(%.2f, %.2f, %.2f)", x, y, z);
    }
}
