// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel, not the real class: only what Planet Cannon calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's copy of the level. */
public class ClientLevel extends Level {

    public ClientLevel() {
        super(true);
    }

    public Iterable<Entity> m_104735_() {
        return getAllEntities();
    }

    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e instanceof AbstractClientPlayer p) out.add(p);
        }
        return out;
    }
}
