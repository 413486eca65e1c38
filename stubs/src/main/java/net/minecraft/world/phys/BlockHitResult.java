// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult, not the real class: only what Planet Cannon calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** A ray's hit on a block, or its miss at the ray's end. */
public class BlockHitResult extends HitResult {

    private final BlockPos pos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, BlockPos pos, boolean miss) {
        super(location);
        this.pos = pos;
        this.miss = miss;
    }

    @Override
    public Type getType() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
