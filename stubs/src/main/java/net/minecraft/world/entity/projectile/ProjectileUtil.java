// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ProjectileUtil, not the real class: only what Planet Cannon calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Ray tests against entities. */
public final class ProjectileUtil {

    private ProjectileUtil() {
    }

    /** The nearest entity in the box that passes the filter and whose (slightly grown) box the segment crosses. */
    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity shooter, Vec3 from, Vec3 to,
            net.minecraft.world.phys.AABB box, Predicate<Entity> filter) {
        EntityHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : level.getEntities(shooter, box, filter)) {
            Optional<Vec3> hit = e.getBoundingBox().inflate(0.3).clip(from, to);
            if (hit.isPresent() && from.distanceTo(hit.get()) < bestDist) {
                bestDist = from.distanceTo(hit.get());
                best = new EntityHitResult(e, hit.get());
            }
        }
        return best;
    }
}
