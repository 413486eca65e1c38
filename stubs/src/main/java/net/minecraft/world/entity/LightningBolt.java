// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt, not the real class: only what Planet Cannon calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A lightning flash that lasts a few ticks; a visual-only one harms nothing. */
public class LightningBolt extends Entity {

    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void m_20874_(boolean visual) { visualOnly = visual; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ >= 8) m_146870_();
    }
}
