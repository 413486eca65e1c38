package com.norbenia.planetcannon;

import static com.norbenia.planetcannon.entity.OrbitalStrikeEntity.MODE_LONG;
import static com.norbenia.planetcannon.entity.OrbitalStrikeEntity.MODE_MEDIUM;
import static com.norbenia.planetcannon.entity.OrbitalStrikeEntity.MODE_SHORT;
import static com.norbenia.planetcannon.entity.OrbitalStrikeEntity.tailStart;
import static com.norbenia.planetcannon.entity.OrbitalStrikeEntity.virtualOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbenia.planetcannon.client.Dialogue;
import com.norbenia.planetcannon.entity.CosmicBoltEntity;
import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;
import com.norbenia.planetcannon.entity.PlanetPath;
import com.norbenia.planetcannon.item.PlanetCannonItem;
import com.norbenia.planetcannon.network.ModNetwork;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.example.Game;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Checks the pure timing, path, dialogue, mode and packet rules the mod's jobs rest on. */
class TimelineRulesTest {

    @TempDir
    static Path dir;
    static Game game;

    @BeforeAll
    static void loadMod() throws Exception {
        game = new Game(dir);
    }

    @Test
    void virtualTimelineCutsAndTailFollowTheSegmentTables() {
        assertEquals(500f, virtualOf(500, MODE_LONG));
        assertEquals(1717.5f, virtualOf(1717.5f, MODE_LONG));
        assertEquals(500f, virtualOf(500, 7), "unknown modes play the long timeline");
        // Rows are half-open: medium real 10 already belongs to the row starting at PRELUDE_END.
        assertEquals(9.5f, virtualOf(9.5f, MODE_MEDIUM));
        assertEquals(1138f, virtualOf(10, MODE_MEDIUM));
        // Documented example: 1202 + 55 * 334 / 110 = 1369.
        assertEquals(1369f, virtualOf(95, MODE_MEDIUM), 1e-3);
        assertEquals(1536f, virtualOf(150, MODE_MEDIUM), 1e-3);
        // Short cuts at real 72 from about 1528 straight to CHARGE_START.
        assertEquals(1202 + 41 * 334 / 42f, virtualOf(71, MODE_SHORT), 1e-3);
        assertEquals(1690f, virtualOf(72, MODE_SHORT));
        for (int r = 0; r <= 82; r++) {
            float v = virtualOf(r, MODE_SHORT);
            assertFalse(v >= 1529 && v < 1690, "short real " + r + " runs skipped virtual " + v);
        }
        assertEquals(1718f, tailStart(MODE_LONG));
        assertEquals(241f, tailStart(MODE_MEDIUM));
        assertEquals(82f, tailStart(MODE_SHORT));
        for (int mode : new int[] {MODE_LONG, MODE_MEDIUM, MODE_SHORT}) {
            float tail = tailStart(mode);
            assertEquals(OrbitalStrikeEntity.BEAM_START, virtualOf(tail, mode), 1e-3, "beam at tail, mode " + mode);
            // IMPACT first runs at real tail + 44.
            assertTrue(virtualOf(tail + 43, mode) < OrbitalStrikeEntity.IMPACT, "mode " + mode);
            assertTrue(virtualOf(tail + 44, mode) >= OrbitalStrikeEntity.IMPACT, "mode " + mode);
            // From virtual 1800.1 at tail + 181 time runs 1:1, so END comes at tail + 535.
            assertEquals(1800.1f, virtualOf(tail + 181, mode), 1e-3);
            assertEquals(1900.1f, virtualOf(tail + 281, mode), 1e-3);
            assertTrue(virtualOf(tail + 534, mode) < OrbitalStrikeEntity.END, "mode " + mode);
            assertTrue(virtualOf(tail + 535, mode) >= OrbitalStrikeEntity.END, "mode " + mode);
            // Past the last row (real 100000) the last row is extrapolated at the same pace.
            assertEquals(100000f, virtualOf(200000, mode) - virtualOf(100000, mode), 0.05);
        }
    }

    @Test
    void boltWaitsAtStartBeforeLaunch() {
        ServerLevel level = game.serverLevel();
        Vec3 start = new Vec3(0.1, 70.3, 0.2);
        CosmicBoltEntity bolt = new CosmicBoltEntity(level, start, new Vec3(60, 65, 40), game.serverPlayer(), null, 0, 18);
        // The endpoints are synced as floats, so "the start" is the float-rounded start.
        Vec3 syncedStart = new Vec3((float) start.x, (float) start.y, (float) start.z);
        assertEquals(syncedStart, bolt.positionAt(0));
        level.m_7967_(bolt);
        for (int k = 1; k <= CosmicBoltEntity.AIM_DELAY; k++) {
            bolt.f_19797_++;
            bolt.m_8119_();
            assertEquals(syncedStart, bolt.m_20182_(), "tick " + k);
        }
        bolt.f_19797_++;
        bolt.m_8119_();
        assertFalse(syncedStart.equals(bolt.m_20182_()), "the bolt moves on the tick after the delay");
        bolt.m_146870_();
    }

    @Test
    void boltArcsOntoTargetWithinClampedDuration() {
        Player owner = game.serverPlayer();
        Vec3 s = new Vec3(0.1, 70.3, 0.2), e = new Vec3(60, 65, 40);
        CosmicBoltEntity bolt = new CosmicBoltEntity(game.serverLevel(), s, e, owner, null, 0, 18);
        Vec3 fs = new Vec3((float) s.x, (float) s.y, (float) s.z);
        Vec3 fe = new Vec3((float) e.x, (float) e.y, (float) e.z);
        double dist = fs.distanceTo(fe); // about 72 blocks: 72 / 2.2 = 32, raised to 40
        assertEquals(40, bolt.getDuration());
        assertEquals(0, fe.distanceTo(bolt.positionAt(40)), 1e-9);
        assertEquals(0, fe.distanceTo(bolt.positionAt(200)), 1e-9);
        // At p = 0.5 smoothstep gives 0.5 and sin(pi/2) = 1, so the lift is the full cap rule.
        Vec3 mid = bolt.positionAt(20);
        assertEquals((fs.y + fe.y) / 2 + Math.min(dist * 0.18, 18), mid.y, 1e-9);
        double sideways = Math.hypot(mid.x - (fs.x + fe.x) / 2, mid.z - (fs.z + fe.z) / 2);
        assertTrue(sideways <= 0.35 * 0.5 + 1e-9, "wiggle at mid-flight is at most half of 0.35: " + sideways);
        // A 300-block shot lifts 18 (cap) and takes 90 ticks (cap); 136 blocks truncates 61.8 to 61.
        CosmicBoltEntity far = new CosmicBoltEntity(game.serverLevel(), new Vec3(0, 70, 0), new Vec3(300, 70, 0), owner, null, 0, 0);
        assertEquals(90, far.getDuration());
        assertEquals(70 + 18, far.positionAt(45).y, 1e-9);
        CosmicBoltEntity mids = new CosmicBoltEntity(game.serverLevel(), new Vec3(0, 70, 0), new Vec3(136, 70, 0), owner, null, 0, 0);
        assertEquals(61, mids.getDuration());
    }

    @Test
    void planetsLandLastBodyFirstAndLockBeforeAlignEnd() {
        int n = PlanetPath.count();
        assertEquals(6, n);
        // mars (index 5) takes slot 0: descends at PRELUDE_END 1138 and lands 26 later.
        assertEquals(OrbitalStrikeEntity.PRELUDE_END, PlanetPath.descendStart(5));
        assertEquals(1164f, PlanetPath.landTime(5));
        assertEquals(1199f, PlanetPath.landTime(0)); // sun: 1138 + 5 * 7 + 26
        for (int i = 0; i + 1 < n; i++) {
            assertEquals(7f, PlanetPath.landTime(i) - PlanetPath.landTime(i + 1), "body " + i + " lands after " + (i + 1));
            assertEquals(56f, PlanetPath.lockTime(i) - PlanetPath.lockTime(i + 1));
        }
        assertTrue(PlanetPath.landTime(0) < OrbitalStrikeEntity.PLANETS_START, "all land before alignment starts");
        // mars locks first at 1202 + 42; sun last at 1202 + 5 * 56 + 42 = 1524.
        assertEquals(1244f, PlanetPath.lockTime(5));
        assertEquals(1524f, PlanetPath.lockTime(0));
        assertTrue(PlanetPath.lockTime(0) < OrbitalStrikeEntity.ALIGN_END);
        for (int i = 0; i < n; i++) {
            assertEquals(i, PlanetPath.bodyForSlot(PlanetPath.slotOf(i)));
            // align, lockTime and lockFlash share the 42-tick slide.
            assertEquals(1f, PlanetPath.align(i, PlanetPath.lockTime(i)));
            assertTrue(PlanetPath.align(i, PlanetPath.lockTime(i) - 1) < 1f);
            assertEquals(1f, PlanetPath.lockFlash(i, PlanetPath.lockTime(i)));
        }
        assertEquals(5, PlanetPath.bodyForSlot(0));
    }

    @Test
    void dialogueWindowsAreHalfOpenWithQuietGaps() {
        assertEquals(-1, Dialogue.activeAt(0));
        assertEquals(0, Dialogue.activeAt(228));
        assertEquals(0, Dialogue.activeAt(275.9f));
        assertEquals(-1, Dialogue.activeAt(276));
        assertEquals(-1, Dialogue.activeAt(277)); // gap between l1 [228, 276) and l2 [280, 304)
        assertEquals(1, Dialogue.activeAt(280));
        // LINES has no overlapping windows (l10 starts at about 632.7, after l9 ends at 630),
        // so the later-entry-wins rule has no case to check.
        // The player's closing lines, QUIP_LINE the last of them.
        assertEquals(16, Dialogue.activeAt(1886));
        assertEquals(-1, Dialogue.activeAt(1944));
        assertEquals(-1, Dialogue.activeAt(1950));
        assertEquals(17, Dialogue.activeAt(1956));
        assertEquals(Dialogue.QUIP_LINE, Dialogue.activeAt(2089));
        assertEquals(-1, Dialogue.activeAt(2090));
        assertEquals(Dialogue.PLAYER, Dialogue.LINES[Dialogue.QUIP_LINE].speaker());
        assertEquals("dialog.planetcannon.l16", Dialogue.LINES[Dialogue.EPIC_LINE].key());
    }

    @Test
    void cannonModeClampsWritesButZeroesBadReads() {
        ItemStack stack = new ItemStack(ModRegistry.PLANET_CANNON.get());
        assertFalse(stack.hasTag());
        assertEquals(0, PlanetCannonItem.getMode(stack));
        PlanetCannonItem.setMode(stack, 5);
        assertEquals(2, stack.getTag().getInt(PlanetCannonItem.MODE_TAG));
        assertEquals(2, PlanetCannonItem.getMode(stack));
        PlanetCannonItem.setMode(stack, -3);
        assertEquals(0, stack.getTag().getInt(PlanetCannonItem.MODE_TAG));
        PlanetCannonItem.setMode(stack, 1);
        assertEquals(1, PlanetCannonItem.getMode(stack));
        // Values written around setMode are read as 0, not clamped to the nearest mode.
        stack.getOrCreateTag().putInt(PlanetCannonItem.MODE_TAG, 7);
        assertEquals(0, PlanetCannonItem.getMode(stack));
        stack.getOrCreateTag().putInt(PlanetCannonItem.MODE_TAG, -1);
        assertEquals(0, PlanetCannonItem.getMode(stack));
    }

    @Test
    void setModePacketWrapsToSignedByteBeforeClamping() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        new ModNetwork.SetModePacket(200, InteractionHand.MAIN_HAND).encode(buf);
        assertEquals(2, buf.readableBytes());
        // Re-encode the decoded packet to see what it holds: 200 as a signed byte is -56.
        FriendlyByteBuf again = new FriendlyByteBuf();
        new ModNetwork.SetModePacket(buf).encode(again);
        assertEquals(-56, again.readByte());
        assertTrue(again.readBoolean());

        ServerPlayer player = game.serverPlayer();
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        PlanetCannonItem.setMode(held, 1);
        player.takeMessages();
        // Unwrapped, 200 would clamp to 2; wrapped to -56 it clamps to 0.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.SetModePacket(200, InteractionHand.MAIN_HAND));
        assertEquals(0, PlanetCannonItem.getMode(held));
        List<Player.Message> messages = player.takeMessages();
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).actionBar());
        assertEquals(Component.m_237115_("message.planetcannon.mode_0").getString(), messages.get(0).text().getString());
    }
}
