package com.norbenia.planetcannon;

import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;
import com.norbenia.planetcannon.item.PlanetCannonItem;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.example.Game;

/** Starts the example game for a test, with config values written the way a user edits them. */
final class TestGame {

    private TestGame() {
    }

    /** A new world in dir; each setting is a TOML line such as "craterSize = 16". */
    static Game start(Path dir, String... settings) {
        try {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/planetcannon-common.toml"),
                    "[planet_cannon]\n" + String.join("\n", settings) + "\n");
            return new Game(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sets the short cinematic on both sides' stacks, as the mode screen would. */
    static void shortMode(Game game) {
        for (Player p : new Player[] {game.localPlayer(), game.serverPlayer()}) {
            PlanetCannonItem.setMode(p.m_21120_(InteractionHand.MAIN_HAND), OrbitalStrikeEntity.MODE_SHORT);
        }
    }

    /** Uses the cannon, holds it for the ticks given and lets go; answers what the release printed. */
    static String shoot(Game game, int ticks) {
        game.run("use");
        game.run("hold " + ticks);
        return game.run("release");
    }

    /** Fires a full-strength shot and ticks until the strike has ended. */
    static String fireAndFinish(Game game) {
        StringBuilder out = new StringBuilder(shoot(game, 40));
        for (int i = 0; i < 40 && strike(game) == null; i++) out.append(game.run("tick 10"));
        while (strike(game) != null) out.append(game.run("tick 50"));
        return out.toString();
    }

    static OrbitalStrikeEntity strike(Game game) {
        for (Entity e : game.serverLevel().getAllEntities()) {
            if (e instanceof OrbitalStrikeEntity s) return s;
        }
        return null;
    }

    static int mode(Player player) {
        return PlanetCannonItem.getMode(player.m_21120_(InteractionHand.MAIN_HAND));
    }
}
