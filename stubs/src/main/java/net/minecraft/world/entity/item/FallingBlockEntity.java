// Stand-in for Minecraft's net.minecraft.world.entity.item.FallingBlockEntity, not the real class: only what Planet Cannon calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A block in flight: it leaves the level when it starts falling and is set down where it lands. */
public class FallingBlockEntity extends Entity {

    public static final EntityType<FallingBlockEntity> TYPE = EntityType.Builder
            .<FallingBlockEntity>m_20704_((t, l) -> new FallingBlockEntity(l, null), MobCategory.MISC)
            .m_20699_(0.98f, 0.98f).m_20712_("falling_block");

    public boolean f_31943_ = true;
    private final BlockState state;

    private FallingBlockEntity(Level level, BlockState state) {
        super(TYPE, level);
        this.state = state;
    }

    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity e = new FallingBlockEntity(level, state);
        e.m_6027_(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(e);
        return e;
    }

    @Override
    protected void onLanded() {
        BlockPos at = m_20183_();
        // Only the server's copy knows its block; the client's copy just goes away.
        if (state != null && m_9236_().m_8055_(at).m_60795_()) m_9236_().m_7731_(at, state, 3);
        m_146870_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ > 600) m_146870_();
    }
}
