// Stand-in for Minecraft's net.minecraft.world.entity.player.Player, not the real class: only what Planet Cannon calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

/** A player: abilities, cooldowns, stats, sneaking and the messages shown to it. */
public abstract class Player extends LivingEntity {

    /** A message as shown: on the action bar or in chat. */
    public record Message(Component text, boolean actionBar) {
    }

    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private boolean sneaking;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public boolean isShiftKeyDown() { return sneaking; }
    public void setShiftKeyDown(boolean down) { sneaking = down; }

    @Override
    public float getEyeHeight() { return 1.62f; }

    public void awardStat(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }
    public int getStat(Stat<?> stat) { return stats.getOrDefault(stat, 0); }

    public void displayClientMessage(Component text, boolean actionBar) { messages.add(new Message(text, actionBar)); }
    public void m_5661_(Component text, boolean actionBar) { displayClientMessage(text, actionBar); }

    /** The messages shown since the last call, which empties the list. */
    public List<Message> takeMessages() {
        List<Message> out = new ArrayList<>(messages);
        messages.clear();
        return out;
    }

    @Override
    public void m_8119_() {
        cooldowns.tick();
        super.m_8119_();
    }
}
