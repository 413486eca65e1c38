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
    private final FluidState fluid;

    public BlockState(Block block, float destroySpeed, boolean fluid) {
        this.block = block;
        this.destroySpeed = destroySpeed;
        this.fluid = new FluidState(!fluid);
    }

    public Block getBlock() { return block; }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public float m_60800_(BlockGetter level, BlockPos pos) { return destroySpeed; }
    public FluidState m_60819_() { return fluid; }

    /** None of the stand-in's blocks carries a block entity. */
    public boolean m_155947_() { return false; }

    @Override
    public String toString() {
        return block.getName();
    }
}
