// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource, not the real class: only what Planet Cannon calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

/** One instance of damage: its type and who caused it. */
public class DamageSource {

    private final Holder<DamageType> type;
    @Nullable private final Entity direct;
    @Nullable private final Entity causing;

    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public DamageType type() {
        return type.m_203334_();
    }

    @Nullable
    public Entity getEntity() {
        return causing;
    }
}
