package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.example.emoteselect.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Mods menu's HUD widgets, keystrokes, the timer and the toggles with outside effects. */
class HudWidgetsTest {
    @TempDir
    Path game;

    /** Opens the Mods menu, searching its cards for the text unless it is empty. */
    private static Stream<String> mods(String search) {
        Stream<String> open = Stream.of("key B", "tick 1", "click 213 135");
        return search.isEmpty() ? open : Stream.concat(open, Stream.of("click 250 55", "type " + search));
    }

    private String frame(String name) {
        return "frame " + game.resolve(name);
    }

    /** What the game printed while drawing the named frame. */
    private String printed(String out, String name) {
        String start = "> frame " + game.resolve(name);
        return out.substring(out.indexOf(start), out.indexOf("frame written to " + game.resolve(name)));
    }

    private static String[] commands(Stream<?>... parts) {
        return Stream.of(parts).flatMap(part -> part.map(String::valueOf)).toArray(String[]::new);
    }

    @Test
    void modsMenuWidgetsShowTheirValuesCycleCornersAndFilter() throws Exception {
        List<String> toggles = new ArrayList<>();
        for (int widget = 0; widget < 28; widget++) {
            // the 21 HUD widgets: FPS .. KEYSTROKES and GAME_TIME .. AFK_TIMER, four cards a page
            if (widget < 15 || widget > 21) {
                toggles.add("click 150 " + (95 + 30 * (widget % 4)));
            }
            if (widget % 4 == 3) {
                toggles.add("click 315 138");
            }
        }
        String out = StandInGame.play(game, commands(
                Stream.of("join Alex", "tick 1200", "set pos 100 64 -20", "set rot 90 0", "set weather rain", "set item mainhand diamond_sword 1 5",
                    "set item offhand totem_of_undying 2", "set item head diamond_helmet 1 63", "set effect speed 30", "set time 18000",
                    "set stat deaths 2", "set stat player_kills 3", "set stat walk_one_cm 12345", "set ping 42"),
                mods(""), toggles.stream(), Stream.of("key ESCAPE", "tick 1", frame("hud.png")),
                mods("FPS"), Stream.of("click 266 95", "key ESCAPE", frame("corner.png")),
                mods("zeit"), Stream.of(frame("search.png"), "key ESCAPE", "key ESCAPE"),
                mods("Locatorbar"), Stream.of(frame("multiplayer.png"))));
        String hud = printed(out, "hud.png");
        for (String value : new String[] {"FPS: ", "Ping: 42 ms", "CPS: 0", "XYZ: 100 / 64 / -20", "Tempo: 0.00 b/s", "Richtung: west",
            "Biom: minecraft:plains", "Wetter: Regen", "300/363", "Werkzeug: 1556/1561", "Totems: 2", "Tode: 2", "Kills: 3", "W\"",
            "Ingame: 00:00", "Weltzeit: 0h 1m", "Uhrzeit: ", "TPS: n/a", "Distanz: 123 Blöcke", "AFK in: 1:5"}) {
            assertTrue(hud.contains("text \"" + value), value + "\n" + hud);
        }
        assertTrue(Pattern.compile("text \"\\d+s\"").matcher(hud).find(), hud);
        // FPS moved from the top left to the top right corner
        assertTrue(Pattern.compile("text \"FPS: \\d+\" at 3\\d\\d,9\n").matcher(printed(out, "corner.png")).find(), out);
        String search = printed(out, "search.png");
        assertTrue(search.contains("\"Ingame-Zeit\"") && search.contains("\"Weltzeit\"") && search.contains("\"Uhrzeit\""), search);
        assertFalse(search.contains("\"FPS\""), search);
        assertTrue(printed(out, "multiplayer.png").contains("text \"Nur Multi"), out);
    }

    @Test
    void keystrokesMoveScaleSaveAndLightUp() throws Exception {
        StandInGame.play(game, commands(Stream.of("join Alex"), mods("Keystrokes"), Stream.of("click 150 95", "click 266 95",
                "press 20 90", "drag 120 100", "release 120 100", "scroll 120 100 1", "key E")));
        String out = StandInGame.play(game, "join Alex", "hold W", "tick 1", frame("keys.png"));
        // moved by 100,10 and scaled to 1.1: keys are 20 px with 3 px gaps
        assertTrue(out.contains("text \"W\" at 142,99") && out.contains("text \"A\" at 119,122"), out);
        BufferedImage image = ImageIO.read(game.resolve("keys.png").toFile());
        int held = image.getRGB(140, 96);
        int released = image.getRGB(116, 118);
        assertTrue((held & 0xFF) > 0xC0 && (held >> 16 & 0xFF) < 0x80, Integer.toHexString(held));
        assertTrue((released & 0xFF) < 0x80, Integer.toHexString(released));
    }

    @Test
    void keystrokesDraggedToTheBottomEdgeStayWholeOnScreen() throws Exception {
        String out = StandInGame.play(game, commands(Stream.of("join Alex"), mods("Keystrokes"), Stream.of("click 150 95", "click 266 95",
                "press 20 90", "drag 20 300", "release 20 300", "key E", "key ESCAPE", "key ESCAPE", frame("bottom.png"))));
        // four rows of 18 px and three gaps of 3 px: the Shift and Space row ends at the bottom edge, 240
        assertTrue(printed(out, "bottom.png").contains("text \"Space\" at 58,228"), out);
    }

    @Test
    void timerDurationCyclesCountsDownAndExpires() throws Exception {
        String out = StandInGame.play(game, commands(Stream.of("join Alex"),
                mods("Timer"), Stream.of("click 200 128", frame("cycled.png"), "click 150 128", "key ESCAPE", frame("running.png")),
                // stop it, then set 0 min 1 s in the duration screen the timer's settings open
                mods("Timer"), Stream.of("click 150 128", "click 150 128 right", "click 200 80", "click 150 120", "key BACKSPACE",
                    "key BACKSPACE", "type 0", "click 250 120", "key BACKSPACE", "type 1", "click 200 150", "key ESCAPE", "key ESCAPE",
                    frame("short.png"))));
        assertTrue(printed(out, "cycled.png").contains("text \"10m\""), out);
        assertTrue(printed(out, "running.png").contains("text \"◷ 10:00\""), out);
        assertTrue(printed(out, "short.png").contains("text \"◷ 0:01\""), out);
        Thread.sleep(1100);
        String later = StandInGame.play(game, "join Alex", frame("expired.png"), frame("after.png"));
        String expired = printed(later, "expired.png");
        assertTrue(expired.contains("item activation 1 minecraft:clock") && expired.contains("sound minecraft:item.totem.use")
                && expired.contains("particle minecraft:totem_of_undying"), later);
        assertFalse(printed(later, "after.png").contains("◷"), later);
    }

    @Test
    void damageNumbersLocatorBarChatHeadsAndPacksReachTheirEffect() throws Exception {
        String out = StandInGame.play(game, commands(Stream.of("join Alex", "player Bob", "set target Bob"),
                mods("Schaden"), Stream.of("click 150 95", "key ESCAPE"),
                mods("Chat Heads"), Stream.of("click 150 95", "key ESCAPE", "tick 1"),
                mods("Visual Tool"), Stream.of("click 150 95", "key ESCAPE"),
                mods("Re-Covered"), Stream.of("click 150 95", "click 150 95", "key ESCAPE"),
                mods("Locatorbar"), Stream.of("click 150 155", "click 150 140", "key ESCAPE", "key ESCAPE"),
                Stream.of("click 0 0", "tick 3", frame("effects.png"))));
        assertTrue(out.contains("chat heads hidden"), out);
        assertTrue(out.contains("resource packs reloaded: vanilla, emoteselect:visual_tool_durability\n"), out);
        assertTrue(out.contains("resource packs reloaded: vanilla, emoteselect:visual_tool_durability, emoteselect:re_covered\n"), out);
        assertTrue(out.indexOf("emoteselect:re_covered\n") < out.lastIndexOf("resource packs reloaded: vanilla, emoteselect:visual_tool_durability\n"), out);
        String effects = printed(out, "effects.png");
        assertTrue(effects.contains("world text \"0.5♥\""), effects);
        assertTrue(effects.contains("text \"S\" at 210,9") && effects.contains("text \"W\" at 293,9"), effects);
    }

    @Test
    void aPackTurnedOffStaysOffThoughOlderSettingsStillListIt() throws Exception {
        // An older version's shared settings list the pack among the widgets.
        Files.writeString(Files.createDirectories(game.resolve("config")).resolve("emoteselect-client.json"),
                "{\"uiWidgets\": [\"visual_tool_durability\"]}");
        String first = StandInGame.play(game, commands(Stream.of("tick 1", "join Alex", "tick 1"), mods("Visual Tool"), Stream.of("click 150 95")));
        assertTrue(first.contains("resource packs reloaded: vanilla, emoteselect:visual_tool_durability\n"), first);
        assertTrue(first.substring(first.indexOf("> click 150 95")).contains("resource packs reloaded: vanilla\n"), first);
        String again = StandInGame.play(game, "tick 1", "join Alex", "tick 1");
        assertFalse(again.contains("visual_tool_durability"), again);
    }
}
