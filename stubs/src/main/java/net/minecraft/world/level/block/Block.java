// Stand-in for Minecraft's net.minecraft.world.level.block.Block, not the real class: only what Planet Cannon calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/** A kind of block: its name, hardness (negative is unbreakable) and its one state. */
public class Block {

    private final String name;
    private final BlockState state;

    public Block(String name, float destroySpeed) {
        this.name = name;
        this.state = new BlockState(this, destroySpeed);
    }

    public BlockState m_49966_() { return state; }
    public String getName() { return name; }

    @Override
    public String toString() {
        return name;
    }
}
