// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks, not the real class: only what Planet Cannon calls.
package net.minecraft.world.level.block;

/** The blocks the mod places, and the ground the example builds its world from. */
public final class Blocks {

    private Blocks() {
    }

    public static final Block f_50016_ = new Block("air", 0f);
    public static final Block f_152490_ = new Block("amethyst_block", 1.5f);
    public static final Block f_50137_ = new Block("basalt", 1.25f);
    public static final Block f_50730_ = new Block("blackstone", 1.5f);
    public static final Block f_50282_ = new Block("chiseled_quartz_block", 0.8f);
    public static final Block f_50723_ = new Block("crying_obsidian", 50f);
    public static final Block f_50450_ = new Block("magma_block", 0.5f);
    public static final Block f_50080_ = new Block("obsidian", 50f);
    public static final Block f_50333_ = new Block("quartz_block", 0.8f);
    public static final Block f_50714_ = new Block("quartz_bricks", 0.8f);
    public static final Block f_50283_ = new Block("quartz_pillar", 0.8f);
    public static final Block f_50472_ = new Block("smooth_quartz", 2f);
    public static final Block STONE = new Block("stone", 1.5f);
    public static final Block GRASS_BLOCK = new Block("grass_block", 0.6f);
    /** Unbreakable, as its negative hardness says. */
    public static final Block BEDROCK = new Block("bedrock", -1.0f);
    public static final Block FIRE = new Block("fire", 0.0f);
}
