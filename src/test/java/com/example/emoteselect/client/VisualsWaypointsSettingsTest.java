package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.example.emoteselect.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Visuals, waypoints and both locator bars, client settings, statistics requests. */
class VisualsWaypointsSettingsTest {
    private static final String HUB = "key B\ntick 1";
    private static final String VISUALS = HUB + "\nclick 213 169";
    private static final String WAYPOINTS = HUB + "\nclick 213 203";
    /** Mods menu, searching for a widget id, clicking its card left of the position button. */
    private static final String MODS_CARD = HUB + "\nclick 213 135\nclick 250 55\ntype %s\nclick 150 100";

    @TempDir
    Path game;

    @Test
    void visualsToggleQualityCyclesAndFullBrightRaisesAndRestoresGamma() throws Exception {
        String out = StandInGame.play(game, "join Alex", VISUALS, "click 280 52", "click 200 124", "tick 2",
                "click 280 28", "tick 1", "frame " + game.resolve("v.png"), "click 280 28", "tick 1", "click 200 124", "tick 1");
        assertTrue(out.contains("text \"High\"") && out.contains("text \"AUS\" at 294,24"), out);
        // Full Bright on: gamma 15; visuals off: back to 0.5; visuals on: 15; Full Bright off: 0.5.
        assertEquals(List.of("15.0", "0.5", "15.0", "0.5"), out.lines().filter(line -> line.startsWith("option options.gamma="))
                .map(line -> line.substring("option options.gamma=".length())).toList());
    }

    @Test
    void waypointsAreAddedListedDeletedAndADeathWaypointGoesAwayNearby() throws Exception {
        String out = StandInGame.play(game, "join Alex", "set pos 10 64 -5", WAYPOINTS, "click 150 65", "type Home",
                "click 233 65", "key ENTER", "frame " + game.resolve("w.png"), "key ESCAPE",
                "set pos 100 0 100", "set death", "tick 1", "set pos 0 0 0", "set respawn", "tick 1", WAYPOINTS,
                "frame " + game.resolve("w2.png"), "click 300 105", "frame " + game.resolve("w3.png"), "key ESCAPE",
                "set pos 104 0 100", "tick 1", WAYPOINTS, "frame " + game.resolve("w4.png"));
        String[] frames = out.split("frame written");
        assertTrue(frames[0].contains("text \"Home\" at 100,96") && frames[0].contains("text \"10 64 -5\""), frames[0]);
        assertEquals(0xFFFF3333, ImageIO.read(game.resolve("w.png").toFile()).getRGB(87, 100));
        assertTrue(frames[1].contains("text \"Home\" at 100,96") && frames[1].contains("text \"Tot\" at 100,128")
                && frames[1].contains("text \"100 0 100\""), frames[1]);
        assertFalse(frames[2].contains("\"Home\""), frames[2]);
        assertTrue(frames[2].contains("text \"Tot\" at 100,96"), frames[2]);
        assertTrue(frames[3].contains("text \"Keine Waypoints\""), frames[3]);
    }

    @Test
    void waypointsBelongToTheWorldTheyWereSetIn() throws Exception {
        String out = StandInGame.play(game, "join Alex singleplayer first", WAYPOINTS, "click 150 65", "type Home", "click 233 65",
                "key ENTER", "key ESCAPE", "leave", "join Alex singleplayer second", WAYPOINTS, "frame " + game.resolve("second.png"),
                "key ESCAPE", "leave", "join Alex singleplayer first", WAYPOINTS, "frame " + game.resolve("first.png"));
        String[] frames = out.split("frame written");
        assertTrue(frames[0].contains("text \"Keine Waypoints\""), frames[0]);
        assertTrue(frames[1].contains("text \"Home\""), frames[1]);
    }

    @Test
    void anEmptyWaypointNameGetsTheDefaultName() throws Exception {
        // "+" twice with nothing typed, then the name field and Enter with nothing typed.
        String out = StandInGame.play(game, "join Alex", WAYPOINTS, "click 255 65", "click 255 65", "click 150 65",
                "key ENTER", "frame " + game.resolve("e.png"));
        assertEquals(2, out.split("text \"Waypoint\" at").length - 1, out);
    }

    @Test
    void locatorBarsShowWaypointsOnVanillaBarAndByModeOnTheCustomBar() throws Exception {
        String out = StandInGame.play(game, "join Alex server", "player Bob", "set pos 10 0 10", WAYPOINTS,
                "click 150 65", "type Home", "click 233 65", "key ENTER", "key ESCAPE", "set pos 0 0 -30", "tick 1",
                "frame " + game.resolve("off.png"),
                String.format(MODS_CARD, "waypoints"), "key ESCAPE", "tick 1", "frame " + game.resolve("on.png"),
                String.format(MODS_CARD, "locator_bar"), "click 200 144", "key ESCAPE", "key ESCAPE", "tick 1",
                "frame " + game.resolve("heads-off.png"), String.format(MODS_CARD, "player_head"), "key ESCAPE", "tick 1",
                "frame " + game.resolve("both.png"),
                String.format(MODS_CARD, "locator_bar"), "click 200 118", "key ESCAPE", "key ESCAPE", "frame " + game.resolve("p.png"),
                String.format(MODS_CARD, "locator_bar"), "click 200 118", "key ESCAPE", "key ESCAPE", "frame " + game.resolve("w.png"));
        assertFalse(redIn(game.resolve("off.png"), 207, 216));
        assertTrue(redIn(game.resolve("on.png"), 207, 216));
        String[] frames = out.split("frame written");
        // The waypoint is 42 m away, Bob 30 m; with the head widget off Bob keeps the vanilla dot and his marker.
        assertTrue(frames[2].contains("text \"42m\"") && frames[2].contains("text \"30m\""), frames[2]);
        assertTrue(ImageIO.read(game.resolve("heads-off.png").toFile()).getRGB(208, 206) != 0xCC000000);
        assertTrue(frames[3].contains("text \"42m\"") && frames[3].contains("text \"30m\""), frames[3]);
        assertTrue(frames[4].contains("text \"30m\"") && !frames[4].contains("\"42m\""), frames[4]);
        assertTrue(frames[5].contains("text \"42m\"") && !frames[5].contains("\"30m\""), frames[5]);
    }

    @Test
    void savedWaypointsComeBackOnTheVanillaBarAfterRejoining() throws Exception {
        StandInGame.play(game, "join Alex server", "set pos 10 0 10", WAYPOINTS, "click 150 65", "type Home", "click 233 65", "key ENTER",
                "key ESCAPE", String.format(MODS_CARD, "waypoints"), "key ESCAPE", "tick 1", "leave", "tick 1",
                "join Alex server", "set pos 0 0 -30", "tick 1", "frame " + game.resolve("rejoined.png"));
        assertTrue(redIn(game.resolve("rejoined.png"), 207, 216));
    }

    @Test
    void fontAndThemeCycleAreSavedAndTheMenusDrawWithThem() throws Exception {
        String gear = HUB + "\nclick 407 220";
        StandInGame.play(game, "join Alex", gear, "click 200 120", "click 200 120", "click 200 155");
        String out = StandInGame.play(game, "join Alex", gear, "frame " + game.resolve("s.png"), "key ESCAPE",
                HUB, "frame " + game.resolve("hub.png"), "click 213 169", "frame " + game.resolve("v.png"),
                "key ESCAPE", "click 213 203", "frame " + game.resolve("w.png"));
        assertTrue(out.contains("text \"Schriftart: Fett\"") && out.contains("text \"Theme: Blau\""), out);
        // Bold draws each text twice, a pixel apart; the panels and the Waypoints header line are in the blue theme's accent.
        assertTrue(out.contains("text \"Menü\" at 201,27\ntext \"Menü\" at 202,27"), out);
        assertTrue(out.contains("text \"Visual & Grafik\" at 100,18\ntext \"Visual & Grafik\" at 101,18"), out);
        assertTrue(out.contains("text \"Waypoints\" at 94,34\ntext \"Waypoints\" at 95,34"), out);
        assertEquals(0xFF65D8FF, ImageIO.read(game.resolve("hub.png").toFile()).getRGB(118, 14));
        assertEquals(0xFF65D8FF, ImageIO.read(game.resolve("v.png").toFile()).getRGB(75, 100));
        assertEquals(0xFF65D8FF, ImageIO.read(game.resolve("w.png").toFile()).getRGB(100, 77));
    }

    @Test
    void aSettingsFileThatCannotBeReadIsNotOverwritten() throws Exception {
        StandInGame.play(game, "join Alex", WAYPOINTS, "click 150 65", "type Home", "click 233 65", "key ENTER");
        Path settings;
        try (Stream<Path> files = Files.list(game.resolve(".emoteselect/players"))) {
            settings = files.filter(file -> !file.toString().endsWith("-chat.json")).findFirst().orElseThrow();
        }
        // a slip in editing it by hand: the closing brace is gone
        String edited = Files.readString(settings).strip().replaceAll("}$", "");
        Files.writeString(settings, edited);
        StandInGame.play(game, "join Alex", HUB + "\nclick 407 220", "click 200 120");
        assertEquals(edited, Files.readString(settings));
    }

    @Test
    void statisticsAreRequestedOnJoiningAndNotAgainWithinTheNextTicks() throws Exception {
        String out = StandInGame.play(game, "join Alex", "tick 40", "join Alex server", "tick 40");
        String request = "server <- ServerboundClientCommandPacket[action=REQUEST_STATS]";
        String[] connections = out.split("joined server world");
        assertEquals(1, connections[0].lines().filter(request::equals).count(), out);
        assertEquals(1, connections[1].lines().filter(request::equals).count(), out);
    }

    /** Whether any pixel in these rows is a strong red, the red waypoint's tint. */
    private static boolean redIn(Path png, int fromY, int toY) throws Exception {
        BufferedImage image = ImageIO.read(png.toFile());
        for (int y = fromY; y <= toY; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                if ((rgb >> 16 & 0xFF) > 150 && (rgb >> 8 & 0xFF) < 70 && (rgb & 0xFF) < 70) {
                    return true;
                }
            }
        }
        return false;
    }
}
