// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundAddEntityPacket, not the real class: only what Planet Cannon calls.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/** Tells a client that a server entity exists: its type, ids, position and rotation. */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {

    public final int id;
    public final UUID uuid;
    public final EntityType<?> type;
    public final Vec3 pos;
    public final float yRot;
    public final float xRot;

    public ClientboundAddEntityPacket(Entity e) {
        this.id = e.m_19879_();
        this.uuid = e.m_20148_();
        this.type = e.getType();
        this.pos = e.m_20182_();
        this.yRot = e.m_146908_();
        this.xRot = e.m_146909_();
    }
}
