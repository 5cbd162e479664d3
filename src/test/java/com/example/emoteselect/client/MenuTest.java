package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.example.emoteselect.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {
    @TempDir
    Path game;

    @Test
    void keyBOpensTheHubWithItsButtons() throws Exception {
        String out = StandInGame.play(game, "join Alex", "key B", "tick 1", "frame " + game.resolve("hub.png"));
        for (String label : new String[] {"Menü", "Emotes & Cosmetics", "Freunde", "Mods", "Visual & Grafik", "Waypoints"}) {
            assertTrue(out.contains("text \"" + label + "\""), label);
        }
        assertTrue(game.resolve("hub.png").toFile().isFile());
    }

    @Test
    void aHubButtonOpensItsScreen() throws Exception {
        String out = StandInGame.play(game, "join Alex", "key B", "tick 1", "click 213 135", "frame " + game.resolve("mods.png"));
        assertTrue(out.contains("text \"FPS\""), out);
    }
}
