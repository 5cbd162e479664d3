package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.example.emoteselect.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the woven render parts, read from what the stand-in game's frames print and draw. */
class RenderJobsTest {
    /** Opens the Mods screen and clicks into its search field. */
    private static final String[] MODS_SEARCH = {"key B", "tick 1", "click 213 135", "click 230 54"};

    @TempDir
    Path game;

    private String play(String... commands) throws Exception {
        return StandInGame.play(game, commands);
    }

    private static String[] concat(String[]... parts) {
        return Arrays.stream(parts).flatMap(Arrays::stream).toArray(String[]::new);
    }

    @Test
    void hotdogAndTPoseSetTheArms() throws Exception {
        String out = play("join Alex", "key R", "tick 1", "click 300 46", "type hotdog", "click 200 116", "tick 1", "frame " + game.resolve("a.png"),
                "key R", "tick 1", "click 300 46", "type T-Pose", "click 305 116", "tick 10", "frame " + game.resolve("b.png"));
        // Hotdog: both arms raised to the mouth, turned inwards, and its GeckoLib model drawn by the layer.
        assertTrue(out.contains("right_arm rot -1.24/-0.35/0.20 at -5.0/2.0/0.0, left_arm rot -1.27/0.35/-0.20"), out);
        assertTrue(out.contains("geckolib model emoteselect:hotdog"), out);
        // T-Pose: both arms straight out to the sides.
        assertTrue(out.contains("right_arm rot 0.00/0.00/1.57 at -5.0/2.0/0.0, left_arm rot 0.00/0.00/-1.57"), out);
    }

    @Test
    void nametagStyleAndModifierDrawTheNameLetterByLetter() throws Exception {
        String out = play("join Alex server", "player Bob", "player Carl", "set pos 0 0 -5", "as Bob EmoteRequestPayload nametag_candy \"\"",
                "as Bob EmoteRequestPayload nametag_mod_zigzag \"\"", "as Carl EmoteRequestPayload nametag_outline \"\"", "hold TAB", "tick 1",
                "frame " + game.resolve("a.png"));
        // In the world: one coloured letter each, zigzagging, in place of the plain tag.
        assertFalse(out.contains("world text \"Bob\""), out);
        assertTrue(out.contains("world text \"B\" at 0.23, 0.74, 5.00"), out);
        assertTrue(out.contains("world text \"o\" at 0.08, 0.62, 5.00"), out);
        assertTrue(out.contains("world text \"b\" at -0.08, 0.74, 5.00"), out);
        // The outline style: four dark copies behind each letter.
        assertEquals(4, out.lines().filter(line -> line.matches("world text \"C\" at .* color FF05070C .*")).count(), out);
        // In the player list held open with TAB the same.
        assertTrue(out.contains("text \"o\" at 181,23"), out);
        assertFalse(out.contains("text \"Bob\""), out);
    }

    @Test
    void freelookTurnsTheCameraButNotThePlayer() throws Exception {
        String out = play("join Alex", "hold LEFT_ALT", "frame " + game.resolve("a.png"), "set rot 30 10", "frame " + game.resolve("b.png"),
                "release LEFT_ALT", "frame " + game.resolve("c.png"));
        assertTrue(out.contains("yaw 30.0 pitch 10.0, player yaw 0.0 pitch 0.0"), out);
        assertTrue(out.substring(out.indexOf("> release")).contains("yaw 0.0 pitch 0.0, player yaw 0.0 pitch 0.0"), out);
    }

    @Test
    void aSecondPlayersHeadIsOnTheLocatorBar() throws Exception {
        play(concat(new String[] {"join Alex server", "player Bob", "set pos 0 0 -10"}, MODS_SEARCH,
                new String[] {"type Spielerk", "click 278 100", "key ESCAPE", "key ESCAPE", "tick 1", "frame " + game.resolve("a.png")}));
        // Bob straight ahead: his head sits mid-bar in a dark frame one pixel wider than the 9x9 marker.
        BufferedImage frame = ImageIO.read(game.resolve("a.png").toFile());
        assertEquals(0xCC000000, frame.getRGB(208, 206));
        assertEquals(0xCC000000, frame.getRGB(218, 216));
    }

    @Test
    void glintSpeedAndColourGoIntoTheGlintMatrix() throws Exception {
        String out = play(concat(new String[] {"join Alex"}, MODS_SEARCH, new String[] {"type Glint", "click 150 100", "click 200 110",
                "click 213 150", "click 150 170", "key ESCAPE", "key ESCAPE", "frame " + game.resolve("a.png"), "frame " + game.resolve("b.png")}));
        Matcher glint = Pattern.compile("glint armor_entity_glint tint 0.33 1.00 1.00 texture matrix 0.1576 0.0278 -0.0278 0.1576 "
                + "translation (\\S+) (\\S+) at (\\d+) ms").matcher(out);
        assertTrue(glint.find() && glint.find(), out);
        // Toggle on, speed 2.125 (mid-track), the second colour; the clock runs 8 per millisecond times the speed; the texture scrolls once per 110000 across and 30000 up.
        double time = Long.parseLong(glint.group(3)) * 2.125D * 8.0D;
        assertEquals(0.0D, turns(Double.parseDouble(glint.group(1)) + time % 110000 / 110000), 0.01D, out);
        assertEquals(0.0D, turns(Double.parseDouble(glint.group(2)) - time % 30000 / 30000), 0.01D, out);
    }

    /** The distance of a texture offset from a whole turn. */
    private static double turns(double offset) {
        return offset - Math.rint(offset);
    }

    @Test
    void waypointLabelAndDamageNumberInTheWorld() throws Exception {
        String out = play(concat(new String[] {"join Alex", "player Bob", "set pos 10 64 20", "key B", "tick 1", "click 213 203", "click 150 64",
                "type Home", "click 254 64", "key ESCAPE", "key ESCAPE", "set pos 0 64 0"}, MODS_SEARCH,
                new String[] {"type Scha", "click 278 100", "key ESCAPE", "key ESCAPE", "set target Bob", "click 200 100", "tick 1",
                        "frame " + game.resolve("a.png")}));
        assertTrue(out.contains("world text \"◆ Home 23m\" at 11.25, -0.27, 20.50 color FF65C7FF"), out);
        assertTrue(out.contains("world text \"0.5♥\""), out);
    }
}
