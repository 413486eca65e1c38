/*
 * Checks the config switches and block rules that a short strike obeys, running each strike to its
 * end with TestGame.fireAndFinish. Every game comes from shortStrikeGame, which writes the
 * settings, puts both players' stacks in short mode and sets the look. The settings are therefore
 * the only thing that differs between tests.
 */
package com.norbenia.planetcannon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.example.Game;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config switches and block rules a short strike rests on, each played to the strike's end. */
class StrikeRulesTest {

    @TempDir
    Path dir;

    private static Game shortStrikeGame(Path dir, String... settings) {
        Game game = TestGame.start(dir, settings);
        TestGame.shortMode(game);
        game.run("look 0 45");
        return game;
    }

    @Test
    void destroyBlocksOffLeavesTheGroundWholeAndStillDamagesThroughItsType() {
        Game game = shortStrikeGame(dir, "craterSize = 16", "destroyBlocks = false", "zeusLightning = false");
        // The creature is looked up right after spawning, so its state can be read once the strike
        // is over.
        game.run("spawn 3.5 65 4 5000");
        LivingEntity creature = (LivingEntity) game.serverLevel().getAllEntities().stream()
                .filter(e -> e.getType().getName().equals("creature")).findFirst().orElseThrow();
        String out = TestGame.fireAndFinish(game);
        // With destroyBlocks off no block changes are reported, and with zeusLightning off no
        // lightning bolt is added. The creature still dies, and its last damage carries the
        // planetcannon.orbital message id.
        assertFalse(out.contains("blocks changed"), out);
        assertFalse(out.contains("added lightning_bolt"), out);
        assertTrue(creature.m_21224_());
        assertEquals("planetcannon.orbital", creature.getLastDamageSource().type().msgId());
    }

    @Test
    void unbreakableBlocksSurviveTheCrater() {
        Game game = shortStrikeGame(dir, "craterSize = 16");
        BlockPos core = new BlockPos(0, 62, 2);
        // Flag 3 both notifies neighbours and sends the change to clients, so bedrock stands at
        // this spot before the strike.
        game.serverLevel().m_7731_(core, Blocks.BEDROCK.m_49966_(), 3);
        TestGame.fireAndFinish(game);
        assertSame(Blocks.BEDROCK, game.serverLevel().m_8055_(core).getBlock());
        // The block above the bedrock must be air afterwards, which shows the crater reached this
        // spot but left the bedrock in place.
        assertTrue(game.serverLevel().m_8055_(core.m_7494_()).m_60795_());
    }

    @Test
    void protectOwnerOffHurtsTheOwner() {
        Game game = shortStrikeGame(dir, "craterSize = 16", "protectOwner = false");
        String out = TestGame.fireAndFinish(game);
        // With protectOwner off the owner takes damage and ends below the full 20 health.
        assertTrue(game.serverPlayer().getHealth() < 20.0f, out);
    }
}
