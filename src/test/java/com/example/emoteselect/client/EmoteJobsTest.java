package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.example.emoteselect.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Emotes and cosmetics from the menu, as a player plays them in the stand-in game. */
class EmoteJobsTest {
    // Click targets on the 427x240 screen: the hub's "Emotes & Cosmetics", the emote screen's tabs,
    // its first two cards (lower on the tabs with a scale slider), the fourth card's star, the
    // ALL/FR button and the search box.
    private static final String HUB_EMOTES = "click 213 67";
    private static final String TAB_EMOTES = "click 70 45";
    private static final String TAB_PARTICLES = "click 70 105";
    private static final String TAB_NAMETAG = "click 70 135";
    private static final String TAB_AFK = "click 70 165";
    private static final String TAB_ARROWTRAIL = "click 70 195";
    private static final String FIRST_CARD = "click 150 100";
    private static final String SECOND_CARD = "click 255 100";
    private static final String FIRST_SLIDER_CARD = "click 150 115";
    private static final String FOURTH_CARD_STAR = "click 327 145";
    private static final String VISIBILITY = "click 232 45";
    private static final String SEARCH = "click 280 45";
    /** On the scale slider of the Particles and Arrowtrail tabs, 60% along: size 2. */
    private static final String TRAIL_SIZE_2 = "click 326 68";

    @TempDir
    Path game;

    /** What the game printed for the command {@code > line}, up to the next command. */
    private static String after(String out, String line) {
        int start = out.indexOf("> " + line + "\n");
        assertTrue(start >= 0, line);
        int end = out.indexOf("\n> ", start + 2);
        return out.substring(start, end < 0 ? out.length() : end);
    }

    private String frame(String name) {
        return "frame " + game.resolve(name);
    }

    private String drawn(String out, String name) {
        return after(out, frame(name));
    }

    /** The pose the frame printed for the entity's player model ("" when it was not drawn). */
    private String model(String out, String name, int entity) {
        String drawn = drawn(out, name);
        int start = drawn.indexOf("model PlayerModel of entity " + entity + " ");
        return start < 0 ? "" : drawn.substring(start, drawn.indexOf('\n', start));
    }

    @Test
    void anEmoteFromTheMenuPlaysInThirdPersonUntilAnAttackAndKeyROpensTheList() throws Exception {
        String out = StandInGame.play(game, "join Alex", "player Bob", "tick 2", "key B", "tick 1", HUB_EMOTES, FIRST_CARD,
                "tick 1", frame("playing.png"), "click 1 1", "tick 1", frame("stopped.png"), "key R", "tick 1", frame("list.png"));
        assertTrue(after(out, FIRST_CARD).contains("Bob <- EmoteSyncPayload[entityId=1, emoteId=anbeten]"), out);
        assertTrue(drawn(out, "playing.png").contains("camera THIRD_PERSON_BACK"), out);
        // Anbeten kneels: every part of the local player's model is lowered by 8.
        assertTrue(model(out, "playing.png", 1).contains("head rot 0.00/0.00/0.00 at 0.0/8.0/0.0"), out);
        assertTrue(after(out, "click 1 1").contains("Bob <- EmoteSyncPayload[entityId=1, emoteId=stop:anbeten]"), out);
        assertTrue(drawn(out, "stopped.png").contains("camera FIRST_PERSON"), out);
        assertTrue(drawn(out, "list.png").contains("text \"Animationen abspielen\""), out);
    }

    @Test
    void anEmoteThatStopsOnAHitOutlastsDamageTakenBeforeIt() throws Exception {
        // Klatschen's animation (a test resource) stops on a hit.
        String out = StandInGame.play(game, "join Alex", "player Bob", "tick 2", "set health 15", "tick 1", "key R", "tick 1",
                SEARCH, "type Klatschen", "click 150 100", "tick 5", "set health 10", "tick 1");
        assertFalse(after(out, "tick 5").contains("stop:klatschen"), out);
        assertTrue(out.substring(out.indexOf("> set health 10")).contains("Bob <- EmoteSyncPayload[entityId=1, emoteId=stop:klatschen]"), out);
    }

    @Test
    void anotherPlayersEmotePlaysOnTheirModelUntilStopped() throws Exception {
        String out = StandInGame.play(game, "join Alex", "player Bob", "tick 2", "as Bob EmoteRequestPayload t_pose \"\"", "tick 10",
                frame("t.png"), "as Bob EmoteRequestPayload stop:t_pose \"\"", "tick 1", frame("stop.png"),
                "as Bob EmoteRequestPayload t_pose \"\"", "tick 10", "as Bob EmoteRequestPayload \"\" \"\"", "tick 1", frame("clear.png"));
        assertTrue(model(out, "t.png", 3).contains("right_arm rot 0.00/0.00/1.57"), out);
        assertTrue(model(out, "stop.png", 3).contains("right_arm rot 0.00/0.00/0.00"), out);
        assertTrue(model(out, "clear.png", 3).contains("right_arm rot 0.00/0.00/0.00"), out);
    }

    @Test
    void friendsOnlyRequestsReachOnlyFriends() throws Exception {
        String out = StandInGame.play(game, "join Alex", "player Bob", "player Carl", "as Bob FriendRequestPayload accept Alex",
                "tick 2", "key R", "tick 1", VISIBILITY, frame("fr.png"), FIRST_CARD);
        assertTrue(drawn(out, "fr.png").contains("text \"FR\""), out);
        assertTrue(after(out, FIRST_CARD).contains("Bob <- EmoteSyncPayload[entityId=1, emoteId=anbeten]"), out);
        assertFalse(out.contains("Carl <-"), out);
    }

    @Test
    void withoutTheModTheEmotePlaysLocallyAndTheBridgeRelaysIt() throws Exception {
        String out = StandInGame.play(game, "join Alex vanilla", "player Bob", "tick 2", "key R", "tick 1", FIRST_CARD,
                "tick 1", frame("vanilla.png"), "join Alex bridge", "player Carl", "tick 2", "key R", "tick 1", FIRST_CARD);
        assertTrue(model(out, "vanilla.png", 1).contains("head rot 0.00/0.00/0.00 at 0.0/8.0/0.0"), out);
        assertFalse(out.contains("Bob <-"), out);
        assertTrue(out.contains("Carl <- EmoteBridgeSyncPayload[") && out.contains(", emoteId=anbeten]"), out);
    }

    @Test
    void cosmeticsStayBesideAnEmoteOneNametagStyleAndComeBackAfterRejoining() throws Exception {
        String out = StandInGame.play(game, "join Alex", "player Bob", "tick 2", "key R", "tick 1",
                TAB_PARTICLES, FIRST_SLIDER_CARD, TAB_NAMETAG, FIRST_CARD, SECOND_CARD, "tick 1", frame("styles.png"),
                TAB_EMOTES, FIRST_CARD, "tick 40", "key R", "tick 1", TAB_NAMETAG, frame("beside.png"),
                "join Alex", "player Carl", "tick 2");
        String styles = drawn(out, "styles.png");
        // Candy (first card) was turned off when Chromatic (second card) came on.
        assertTrue(styles.contains("text \"AUS\" at 194,114") && styles.contains("text \"AN\" at 299,114"), styles);
        assertTrue(after(out, "tick 40").contains("particle minecraft:angry_villager"), out);
        assertTrue(drawn(out, "beside.png").contains("text \"AN\" at 299,114"), out);
        assertTrue(model(out, "beside.png", 1).contains("head rot 0.00/0.00/0.00 at 0.0/8.0/0.0"), out);
        String rejoined = out.substring(out.lastIndexOf("> join Alex"));
        assertTrue(rejoined.contains("emoteId=particle_angry]") && rejoined.contains("emoteId=nametag_chromatic]"), rejoined);
        assertFalse(rejoined.contains("nametag_candy"), rejoined);
    }

    @Test
    void favouritesSearchAfkEmoteAndArrowTrail() throws Exception {
        String out = StandInGame.play(game, "join Alex", "player Bob", "tick 2", "key R", "tick 1", FOURTH_CARD_STAR, frame("fav.png"),
                SEARCH, "type kueken", frame("search.png"), "key ESCAPE", "key ESCAPE", "key R", "tick 1",
                TAB_AFK, FIRST_CARD, TAB_ARROWTRAIL, TRAIL_SIZE_2, FIRST_SLIDER_CARD, "key ESCAPE", "tick 2300", "tick 200", "set rot 30 0", "tick 3",
                "shoot", "tick 10", "tick 20");
        assertTrue(drawn(out, "fav.png").contains("text \"Gaming\" at 163,96"), out);
        String search = drawn(out, "search.png");
        assertTrue(search.contains("text \"Küken...\"") && !search.contains("Anbeten"), search);
        assertFalse(after(out, "tick 2300").contains("Bob <-"), out);
        assertTrue(after(out, "tick 200").contains("Bob <- EmoteSyncPayload[entityId=1, emoteId=anbeten]"), out);
        assertTrue(after(out, "tick 3").contains("emoteId=stop:anbeten]"), out);
        // Size 2 gives three particles a burst, a burst at the arrow and one at its last position
        // every other tick while it flies; none once it has landed.
        String flight = after(out, "tick 10");
        assertTrue(flight.contains("particle minecraft:angry_villager at -1.50, 1.52, 2.60")
                && flight.contains("particle minecraft:angry_villager at 0.00, 1.52, 0.00"), flight);
        assertEquals(24, flight.lines().filter(line -> line.startsWith("particle minecraft:angry_villager at ")).count(), flight);
        assertFalse(after(out, "tick 20").contains("particle"), out);

        String again = StandInGame.play(game, "join Alex", "tick 2", "key R", "tick 1", TAB_ARROWTRAIL, frame("trail.png"));
        assertTrue(drawn(again, "trail.png").contains("text \"AN\" at 194,132"), again);
    }
}
