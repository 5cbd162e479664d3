package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.example.emoteselect.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Friends, location sharing and chat, played through the B menu's Friends and Chat tabs with Bob on the other side. */
class SocialJobsTest {
    private static final String FRIENDS_TAB = "click 213 101";
    private static final String CHAT_TAB = "click 85 77";

    @TempDir
    Path game;

    @Test
    void friendRequestsAreSentAcceptedDeclinedAndFriendsRemoved() throws Exception {
        String out = StandInGame.play(game, "join Alex", "player Bob", "player Cara", "key B", "tick 1", FRIENDS_TAB,
                "click 254 46", "type Bob", "key ENTER",
                "as Bob FriendRequestPayload request Alex", "as Cara FriendRequestPayload request Alex", "tick 1", "frame " + game.resolve("a.png"),
                "click 170 100", "click 223 98", "tick 1", "frame " + game.resolve("b.png"),
                "click 331 97", "frame " + game.resolve("c.png"));
        assertTrue(out.contains("Bob <- FriendEventPayload[action=incoming, playerName=Alex]"), out);
        String[] frames = out.split("frame written");
        assertTrue(frames[0].contains("text \"Anfrage\" at 154,111") && frames[0].contains("text \"Anfrage\" at 259,111"), frames[0]);
        assertTrue(out.contains("Bob <- FriendEventPayload[action=accepted, playerName=Alex]"), out);
        assertTrue(out.contains("Cara <- FriendEventPayload[action=declined, playerName=Alex]"), out);
        assertTrue(frames[1].contains("text \"bob\"") && !frames[1].contains("text \"Anfrage\""), frames[1]);
        assertFalse(frames[2].contains("text \"bob\""), frames[2]);
        assertTrue(preferences().contains("\"friends\": []"));
    }

    @Test
    void locationIsRequestedSharedAndShownOnTheCard() throws Exception {
        String out = StandInGame.play(game, "join Alex", "player Bob", "set pos 10.5 64 -3.2", "key B", "tick 1", FRIENDS_TAB,
                "click 306 115", "as Bob LocationRequestPayload request Alex \"\"", "tick 1", "frame " + game.resolve("a.png"),
                "click 170 100", "as Bob LocationRequestPayload accept Alex \"7 70 -7\"", "tick 1", "frame " + game.resolve("b.png"));
        assertTrue(out.contains("Bob <- LocationEventPayload[action=incoming, playerName=Alex, data=]"), out);
        assertTrue(out.contains("text \"Koords?\""), out);
        assertTrue(out.contains("Bob <- LocationEventPayload[action=accepted, playerName=Alex, data=10 64 -4]"), out);
        assertTrue(out.contains("text \"7 70 -7\" at 259,111"), out);
        assertTrue(preferences().contains("\"bob\": \"7 70 -7\""));
    }

    @Test
    void chatSendsTextAndScreenshotsAndShowsIncomingMessages() throws Exception {
        String out = StandInGame.play(game, "join Alex", "player Bob", "key B", "tick 1", FRIENDS_TAB, CHAT_TAB, "tick 1", "frame " + game.resolve("a.png"),
                "click 160 85", "type Hallo Bob", "key ENTER", "screenshot", "click 353 195", "tick 1", "frame " + game.resolve("b.png"),
                "key ESCAPE", "key ESCAPE", "as Bob ChatRequestPayload Alex \"Hi Alex\" \"\" 0", "tick 1", "frame " + game.resolve("c.png"));
        String[] frames = out.split("frame written");
        assertTrue(frames[0].contains("text \"Bob\"") && frames[0].contains("text \"Chat öffnen\""), frames[0]);
        assertTrue(out.contains("Bob <- ChatEventPayload[partnerUuid=") && out.contains("senderName=Alex, message=Hallo Bob, screenshotName=,"), out);
        String shot = game.resolve("screenshots").toFile().list()[0];
        assertTrue(out.contains("message=, screenshotName=" + shot), out);
        assertTrue(frames[2].contains(" Hallo Bob\"") && frames[2].contains("[Screenshot] "), frames[2]);
        assertTrue(frames[3].contains("text \"Bob\"") && frames[3].contains("text \"Hi Alex\""), frames[3]);
        String chat = Files.readString(chatFile());
        assertTrue(chat.contains("\"message\": \"Hallo Bob\"") && chat.contains("\"message\": \"Hi Alex\"") && chat.contains(shot), chat);
    }

    @Test
    void aHistoryFileThatCannotBeReadIsNotOverwritten() throws Exception {
        StandInGame.play(game, "join Alex", "player Bob", "as Bob ChatRequestPayload Alex \"Hi Alex\" \"\" 0", "tick 1");
        Path chat = chatFile();
        // saved again by an editor in Latin-1, which is not UTF-8
        byte[] edited = Files.readString(chat).replace("Hi Alex", "Grüße").getBytes(StandardCharsets.ISO_8859_1);
        Files.write(chat, edited);
        String out = StandInGame.play(game, "join Alex", "player Bob", "as Bob ChatRequestPayload Alex \"Noch da?\" \"\" 0", "tick 1");
        assertFalse(out.contains("error:"), out);
        assertArrayEquals(edited, Files.readAllBytes(chat));
    }

    @Test
    void emptyFriendNameAndEmptyChatSendNothing() throws Exception {
        String out = StandInGame.play(game, "join Alex", "player Bob", "key B", "tick 1", FRIENDS_TAB,
                "click 254 46", "key ENTER", "click 254 46", "type Bob", "key ENTER",
                CHAT_TAB, "click 160 85", "key ENTER", "click 310 195", "click 353 195", "type x", "key ENTER");
        assertEquals(1, out.split("<- FriendEventPayload").length - 1, out);
        assertEquals(1, out.split("<- ChatEventPayload").length - 1, out);
        assertTrue(out.contains("message=x, screenshotName=,"), out);
    }

    private Path chatFile() throws Exception {
        return Files.list(game.resolve(".emoteselect/players")).filter(p -> p.toString().endsWith("-chat.json")).findFirst().orElseThrow();
    }

    private String preferences() throws Exception {
        File[] files = game.resolve(".emoteselect/players").toFile().listFiles((dir, name) -> !name.endsWith("-chat.json"));
        return Files.readString(files[0].toPath());
    }
}
