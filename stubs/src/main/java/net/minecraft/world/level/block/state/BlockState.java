// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState, not the real class: only what Planet Cannon calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

/** A block as placed in the level; the stand-in's blocks have one state each. */
public class BlockState {

    private final Block block;
    private final float destroySpeed;

    public BlockState(Block block, float destroySpeed) {
        this.block = block;
        this.destroySpeed = destroySpeed;
    }

    public Block getBlock() { return block; }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public float m_60800_(BlockGetter level, BlockPos pos) { return destroySpeed; }
    /** The stand-in has no fluids, so every block's fluid is empty. */
    public FluidState m_60819_() { return FluidState.EMPTY; }

    /** None of the stand-in's blocks carries a block entity. */
    public boolean m_155947_() { return false; }

    @Override
    public String toString() {
        return block.getName();
    }
}
