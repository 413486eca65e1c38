// Stand-in for Minecraft's net.minecraft.world.level.block.BaseFireBlock, not the real class: only what Planet Cannon calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** Fire; the stand-in has one kind of it. */
public final class BaseFireBlock {

    private BaseFireBlock() {
    }

    /** The fire that would burn at a position. */
    public static BlockState m_49245_(BlockGetter level, BlockPos pos) {
        return Blocks.FIRE.m_49966_();
    }
}
