/*
 * Plays each job of the cannon end to end through the example game. Every test gets a fresh world
 * from TestGame.start, which writes the config file before the game loads. The test then drives
 * the game with text commands such as use, hold, release, tick, look, spawn and frame. It checks
 * the printed output, the registries, the players' stacks and health, and which entity the client
 * camera uses. Firing goes through TestGame.shoot, so the hold length sets the charge: the tests
 * here show 19 ticks fizzling and 20 ticks firing. A few checks read ClientFx's wall-clock time
 * since the last shot, so they wait on it or bound it.
 */
package com.norbenia.planetcannon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbenia.planetcannon.client.ClientFx;
import com.norbenia.planetcannon.client.render.VoxelZeus;
import com.norbenia.planetcannon.entity.CosmicBoltEntity;
import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;
import com.norbenia.planetcannon.network.ModNetwork;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.example.Game;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job in the plan, played through the example game as a user plays it. */
class JobsTest {

    /**
     * JUnit gives each test its own instance and a new directory, so one test's world and config
     * edits never reach another.
     */
    @TempDir
    Path dir;

    /**
     * Only keys in the planetcannon namespace are counted, so vanilla entries in the same registry
     * leave the totals unchanged.
     */
    private static long count(Iterable<?> keys) {
        long n = 0;
        for (Object k : keys) if (((ResourceLocation) k).getNamespace().equals("planetcannon")) n++;
        return n;
    }

    @Test
    void loadRegistersEverythingAndFillsExactlyTwoTabs() {
        // With no settings the config file holds only the section header, so every value starts at
        // its default.
        TestGame.start(dir);
        assertEquals(1, count(ForgeRegistries.ITEMS.getKeys()));
        assertEquals(2, count(ForgeRegistries.ENTITY_TYPES.getKeys()));
        assertEquals(23, count(ForgeRegistries.SOUND_EVENTS.getKeys()));
        String report = Game.loadReport();
        // Exactly two report lines may name a creative tab, and the next check requires the combat
        // tab and the tools-and-utilities tab to be among them.
        assertEquals(2, report.lines().filter(l -> l.startsWith("creative tab")).count());
        assertTrue(report.contains("minecraft:combat") && report.contains("minecraft:tools_and_utilities"));
    }

    @Test
    void editedConfigChangesTheCraterAndOutOfRangeFallsBack() throws Exception {
        // 9999 is out of the accepted cooldown range; the next assertions show it reads back as 8
        // and that the file is rewritten with that value beside the header and keys such as
        // zeusLightning.
        Game game = TestGame.start(dir, "craterSize = 20", "cooldownSeconds = 9999");
        // The edited craterSize of 20 shows in all three crater dimensions.
        assertTrue(game.run("tooltip").contains("Crater: 20x20x20 blocks"));
        assertEquals(8, Config.COOLDOWN_SECONDS.get());
        String file = Files.readString(dir.resolve("config/planetcannon-common.toml"));
        assertTrue(file.contains("cooldownSeconds = 8") && file.contains("[planet_cannon]") && file.contains("zeusLightning"));
    }

    @Test
    void tooltipShowsSixTranslatedLinesWithModeAndCrater() {
        String out = TestGame.start(dir).run("tooltip");
        // The output is passed as the failure message, so a wrong line count prints everything the
        // tooltip produced.
        assertEquals(7, out.lines().count(), out);
        // With no config edits the mode reads Long and the crater uses the default side of 96.
        assertTrue(out.contains("tooltip: Mode: Long") && out.contains("tooltip: Crater: 96x96x96 blocks"), out);
    }

    @Test
    void modeScreenSetsTheModeOnBothSides() {
        Game game = TestGame.start(dir);
        // Sneaking while using opens the mode screen rather than charging.
        game.run("sneak on");
        game.run("use");
        assertTrue(game.run("screen").contains("[2]   Medium Cinematic"));
        // Entry [2] is Medium Cinematic, and it stores mode 1 on both the client and the server
        // stack.
        String out = game.run("click 2");
        assertEquals(1, TestGame.mode(game.localPlayer()));
        assertEquals(1, TestGame.mode(game.serverPlayer()));
        assertTrue(out.contains("action bar: Mode: Medium cinematic"), out);
        // Clicking entry 4 closes the screen, leaving no screen open.
        game.run("click 4");
        assertNull(Minecraft.m_91087_().screen);
    }

    @Test
    void chargePlaysReadyAtFortyTicksAndDrawsEffects() throws InterruptedException {
        Game game = TestGame.start(dir);
        assertTrue(game.run("use").contains("planetcannon:charge"));
        // Forty held ticks still lack the ready sound and the very next tick plays it, which pins
        // the boundary exactly; effect particles already show while charging.
        String early = game.run("hold 40");
        assertFalse(early.contains("planetcannon:ready"));
        assertTrue(early.contains("client particles"));
        assertTrue(game.run("hold 1").contains("planetcannon:ready"));
        // The recoil curve runs on the wall clock for 1.6 s; let an earlier test's shot settle.
        Thread.sleep(Math.max(0, (long) ((1.7f - ClientFx.secondsSinceFire()) * 1000)));
        // This frame is taken only after the wait above. For example, a shot 0.5 s earlier gives a
        // sleep of (1.7 − 0.5) × 1000 = 1200 ms, and a negative wait becomes 0, so the recoil
        // curve no longer shifts the field of view checked next.
        String frame = game.run("frame");
        assertTrue(frame.contains("fov 57.4"), frame);
        assertTrue(frame.contains("planetcannon_beam=") && frame.contains("gradients 2"), frame);
    }

    @Test
    void weakShotFizzlesWithoutCooldownOrBolt() {
        Game game = TestGame.start(dir);
        // Nineteen ticks is one short of the 20 that fire elsewhere, so this shot brings the
        // fizzle sound and message, no bolt and no cooldown.
        String out = TestGame.shoot(game, 19);
        assertTrue(out.contains("planetcannon:fizzle") && out.contains("action bar: Not enough charge!"), out);
        assertFalse(out.contains("cosmic_bolt"));
        assertTrue(game.run("status").contains("cooldown: 0"));
    }

    @Test
    void usingWhileCoolingDownFails() {
        Game game = TestGame.start(dir);
        TestGame.shoot(game, 20);
        // One tick after a 20-tick shot the cooldown is still running, so both sides must refuse
        // the next use.
        game.run("tick 1");
        String out = game.run("use");
        assertTrue(out.contains("client use: fail, server use: fail"), out);
        assertTrue(out.contains("action bar: The cannon is still recharging..."), out);
    }

    @Test
    void fireAimsAtTheCreatureAndSetsCooldownAndStat() {
        Game game = TestGame.start(dir);
        // The creature stands at z 30 and y 65, so the bolt's target must match those coordinates
        // within the tolerance.
        game.run("spawn 0.5 65 30");
        assertTrue(TestGame.shoot(game, 20).contains("added cosmic_bolt"));
        CosmicBoltEntity bolt = (CosmicBoltEntity) game.serverLevel().getAllEntities().stream()
                .filter(e -> e instanceof CosmicBoltEntity).findFirst().orElseThrow();
        assertEquals(30.0, bolt.getTarget().z, 1.0E-4);
        assertEquals(65.0, bolt.getTarget().y, 1.0E-4);
        ItemStack stack = game.serverPlayer().m_21120_(InteractionHand.MAIN_HAND);
        // A default shot leaves 160 ticks of cooldown, 8 seconds at 20 ticks per second, and the
        // item-used stat counts exactly one use.
        assertEquals(160, game.serverPlayer().getCooldowns().getTicksLeft(stack.m_41720_()));
        assertEquals(1, game.serverPlayer().getStat(Stats.ITEM_USED.get(stack.m_41720_())));
    }

    @Test
    void fireWithTheCinematicOffRecoilsAndKnocksBack() {
        Game game = TestGame.start(dir, "cinematicCamera = false");
        game.run("creative on");
        // Creative mode and the cinematic are both off the default here, and the cooldown left
        // drops from 160 to 40 ticks.
        TestGame.shoot(game, 20);
        // The recoil curve runs on the wall clock from the shot; the knock-back shows it started.
        assertTrue(ClientFx.secondsSinceFire() < 1.0f);
        // An upward speed above 0.1 right after the shot is the knock-back.
        assertTrue(game.localPlayer().getDeltaMovement().y > 0.1);
        assertEquals(40, game.serverPlayer().getCooldowns()
                .getTicksLeft(game.serverPlayer().m_21120_(InteractionHand.MAIN_HAND).m_41720_()));
    }

    @Test
    void boltFliesWithItsCameraAndHandsOffToTheStrike() {
        Game game = TestGame.start(dir);
        game.run("look 0 20");
        TestGame.shoot(game, 20);
        // Thirty ticks after release the fire and bolt sounds have both played.
        String flight = game.run("tick 30");
        assertTrue(flight.contains("planetcannon:fire") && flight.contains("planetcannon:bolt"), flight);
        // The bolt is taken from the client level because the trail checked is read from that
        // copy.
        CosmicBoltEntity copy = (CosmicBoltEntity) game.clientLevel().getAllEntities().stream()
                .filter(e -> e instanceof CosmicBoltEntity).findFirst().orElseThrow();
        assertFalse(copy.trail.isEmpty());
        String frame = game.run("frame");
        assertTrue(frame.contains("hand render cancelled") && frame.contains("planetcannon_glow="), frame);
        // In flight the camera no longer rides the local player.
        assertNotSame(game.localPlayer(), Minecraft.m_91087_().m_91288_());
        String rest = game.run("tick 120");
        // After 120 more ticks the lock sound plays and the strike entity takes over from the
        // bolt.
        assertTrue(rest.contains("planetcannon:lock") && rest.contains("added orbital_strike"), rest);
        // Jump ends the cinematic, and one tick later the camera is back on the local player.
        game.run("jump");
        game.run("tick 1");
        assertSame(game.localPlayer(), Minecraft.m_91087_().m_91288_());
    }

    @Test
    void shortStrikeCarvesTheCraterSparesTheOwnerAndHurtsCreatures() {
        Game game = TestGame.start(dir, "craterSize = 16");
        TestGame.shortMode(game);
        game.run("spawn 0.5 65 12 100");
        game.run("look 0 45");
        // The counted box runs from (0, 60, 1) to (1, 64, 2), which is 2 × 5 × 2 = 20 positions;
        // all are solid before the strike and none after.
        assertTrue(game.run("count 0 60 1 1 64 2").contains("count: 20"));
        String out = TestGame.fireAndFinish(game);
        assertTrue(out.contains("planetcannon:beam") && out.contains("planetcannon:impact"), out);
        assertTrue(out.contains("removed orbital_strike"), out);
        assertTrue(game.run("count 0 60 1 1 64 2").contains("count: 0"));
        // The owner keeps the full 20 health, while every spawned creature is gone.
        assertEquals(20.0f, game.serverPlayer().getHealth());
        assertTrue(game.serverLevel().getAllEntities().stream().noneMatch(e -> e.getType().getName().equals("creature")));
    }

    @Test
    void strikeCinematicTakesTheCameraAndJumpGivesItBack() {
        Game game = TestGame.start(dir);
        game.run("look 0 45");
        TestGame.shoot(game, 20);
        // 120 ticks give the bolt time to hand off to the strike, and the next 300 let its
        // cinematic take the camera.
        game.run("tick 120");
        OrbitalStrikeEntity strike = TestGame.strike(game);
        assertNotNull(strike);
        game.run("tick 300");
        assertNotSame(game.localPlayer(), Minecraft.m_91087_().m_91288_());
        String frame = game.run("frame");
        // During the cinematic the hand and HUD overlays such as the hotbar are hidden, while the
        // skip caption is drawn.
        assertTrue(frame.contains("hand render cancelled") && frame.contains("overlays cancelled [minecraft:hotbar"), frame);
        assertTrue(frame.contains("drawn text: Press Jump to skip"), frame);
        game.run("jump");
        game.run("tick 1");
        assertSame(game.localPlayer(), Minecraft.m_91087_().m_91288_());
        // Once jump hands the camera back, a frame cancels nothing.
        assertFalse(game.run("frame").contains("cancelled"));
    }

    @Test
    void strikeFrameDrawsTheSceneThroughItsRenderer() {
        Game game = TestGame.start(dir, "cinematicCamera = false");
        game.run("look 0 45");
        TestGame.shoot(game, 20);
        game.run("tick 1500");
        String frame = game.run("frame");
        // Some planetcannon_ render type must be followed by a number of three or more digits, so
        // at least 100 of it went into this frame.
        assertTrue(frame.matches("(?s).*planetcannon_\\w+=\\d{3,}.*"), frame);
        // Zeus holds his bolt over Olympus's altar flames: seen from another spot, every flare
        // (flames, eyes, bolt tip) stays where it was in the world.
        while (TestGame.strike(game).virtualAge(0) < 1640) game.run("tick 1");
        List<Vector3f> here = flareCentres(game);
        // The bolt tip sits about 30 model units of VoxelZeus.S from FIST_BOLT.
        assertEquals(30 * VoxelZeus.S, VoxelZeus.BOLT_TIP.distance(VoxelZeus.FIST_BOLT), 2.0f);
        Player player = game.localPlayer();
        // Moving the player 3 blocks along +X shifts every camera-relative centre by −3 in X. For
        // example, a flare at x 5 becomes x 2, so here minus there must be (3, 0, 0) within 0.01.
        // A flare tied to the camera would instead give a difference of zero.
        player.m_6027_(player.getX() + 3, player.getY(), player.getZ());
        List<Vector3f> there = flareCentres(game);
        // Flares are paired by draw order, so both frames must draw the same number of them.
        assertEquals(here.size(), there.size());
        for (int i = 0; i < here.size(); i++) {
            assertEquals(0.0f, here.get(i).sub(there.get(i)).distance(3, 0, 0), 1.0E-2f, "flare " + i);
        }
    }

    /** Frames the scene and answers the centre of each flare quad drawn, relative to the camera. */
    private static List<Vector3f> flareCentres(Game game) {
        // A frame is drawn first, so the buffer holds this frame's vertices before they are read.
        game.run("frame");
        List<Vector3f> centres = new ArrayList<>();
        Minecraft.m_91087_().m_91269_().m_110104_().vertices().forEach((type, v) -> {
            if (!type.toString().contains("flare.png")) return;
            // Every four vertices form one quad. Its centre is the mean of its corners, so
            // (0,0,0), (2,0,0), (2,2,0) and (0,2,0) give (1,1,0). The i + 3 bound drops a trailing
            // group of fewer than four vertices.
            for (int i = 0; i + 3 < v.size(); i += 4) {
                // The first corner is copied into a new vector, so the adds and the divide leave
                // the buffer's own vertex unchanged.
                centres.add(new Vector3f(v.get(i)).add(v.get(i + 1)).add(v.get(i + 2)).add(v.get(i + 3)).div(4));
            }
        });
        return centres;
    }

    @Test
    void onlookerNearTheStrikeSeesShakeAndFog() {
        Game game = TestGame.start(dir, "cinematicCamera = false");
        // The calm frame, taken before firing, is the baseline whose first line is compared.
        String calm = game.run("frame");
        game.run("look 0 45");
        TestGame.shoot(game, 20);
        game.run("tick 1840");
        String near = game.run("frame");
        assertNotEquals(calm.lines().findFirst(), near.lines().findFirst(), near);
        // The first line must change once the strike is near, and it must no longer end with the
        // calm fog colour.
        assertFalse(near.lines().findFirst().orElseThrow().endsWith("fog 0.62 0.80 1.00"), near);
    }

    @Test
    void modePacketRoundTripsAndIsDroppedForAnEmptyHand() {
        Game game = TestGame.start(dir);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // The packet is encoded and then rebuilt from the same buffer, so the mode that arrives
        // has made the round trip.
        new ModNetwork.SetModePacket(2, InteractionHand.MAIN_HAND).encode(buf);
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.SetModePacket(buf));
        assertEquals(2, TestGame.mode(game.serverPlayer()));
        assertTrue(game.run("status").contains("action bar: Mode: Short cinematic"));
        // The off hand is empty, so this packet is dropped: the mode stays 2 and no action-bar
        // message appears.
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.SetModePacket(1, InteractionHand.OFF_HAND));
        assertEquals(2, TestGame.mode(game.serverPlayer()));
        assertFalse(game.run("status").contains("action bar"));
    }
}
