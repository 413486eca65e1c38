// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter, not the real class: only what Planet Cannon calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Something that answers the block at a position. */
public interface BlockGetter {

    BlockState m_8055_(BlockPos pos);
}
