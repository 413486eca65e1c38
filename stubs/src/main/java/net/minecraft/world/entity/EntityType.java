// Stand-in for Minecraft's net.minecraft.world.entity.EntityType, not the real class: only what Planet Cannon calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity: how to make one, and its size. */
public class EntityType<T extends Entity> {

    public static final EntityType<LightningBolt> f_20465_ =
            Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0, 0).m_20712_("lightning_bolt");
    public static final EntityType<Marker> f_147036_ =
            Builder.<Marker>m_20704_(Marker::new, MobCategory.MISC).m_20699_(0, 0).m_20712_("marker");
    /** Players are made by the game, not by their type. */
    public static final EntityType<Player> PLAYER =
            Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("player");

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final String name;

    private EntityType(Builder<T> b, String name) {
        this.factory = b.factory;
        this.width = b.width;
        this.height = b.height;
        this.name = name;
    }

    public T m_20615_(Level level) { return factory.create(this, level); }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public String getName() { return name; }

    @Override
    public String toString() {
        return name;
    }

    /** Makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    /**
     * Collects a type's settings; build names it. The stand-in has no client tracking, fire or
     * summon commands, so only the factory and the size are kept.
     */
    public static class Builder<T extends Entity> {

        private final EntityFactory<T> factory;
        private float width = 0.6f;
        private float height = 1.8f;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float w, float h) {
            width = w;
            height = h;
            return this;
        }

        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int ticks) { return this; }
        public Builder<T> m_20719_() { return this; }
        public Builder<T> m_20698_() { return this; }

        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(this, name);
        }
    }
}
