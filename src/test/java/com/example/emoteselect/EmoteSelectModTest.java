package com.example.emoteselect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.example.emoteselect.network.ChatEventPayload;
import com.example.emoteselect.network.ChatRequestPayload;
import com.example.emoteselect.network.EmoteRequestPayload;
import com.example.emoteselect.network.EmoteSyncPayload;
import com.example.emoteselect.network.FriendEventPayload;
import com.example.emoteselect.network.FriendRequestPayload;
import com.example.emoteselect.network.LocationEventPayload;
import com.example.emoteselect.network.LocationRequestPayload;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EmoteSelectModTest {
    private MinecraftServer server;
    private final List<String> received = new ArrayList<>();

    @BeforeAll
    static void initialize() {
        new EmoteSelectMod().onInitialize();
    }

    @BeforeEach
    void startServer() {
        server = new MinecraftServer();
    }

    private ServerPlayer join(String name, boolean modded) {
        Connection connection = new Connection();
        if (modded) {
            List.of(EmoteSyncPayload.TYPE, FriendEventPayload.TYPE, LocationEventPayload.TYPE, ChatEventPayload.TYPE)
                    .forEach(type -> connection.clientReceivers.add(type.id()));
        }
        connection.toClient = (id, data) -> received.add(name + " " + PayloadTypeRegistry.clientboundPlay().decode(id, data));
        return server.join(name, connection);
    }

    private List<String> send(ServerPlayer sender, CustomPacketPayload payload) {
        received.clear();
        sender.connection.sendToServer(payload);
        return List.copyOf(received);
    }

    @Test
    void emoteRequestsAreRelayedToModdedPlayersInTheLevel() {
        ServerPlayer alex = join("Alex", true);
        join("Bob", true);
        join("Vanilla", false);
        int id = alex.getId();
        assertEquals(List.of("Alex EmoteSyncPayload[entityId=" + id + ", emoteId=t_pose]", "Bob EmoteSyncPayload[entityId=" + id + ", emoteId=t_pose]"),
                send(alex, new EmoteRequestPayload("t_pose")));
        assertEquals(2, send(alex, new EmoteRequestPayload("")).stream().filter(line -> line.endsWith("emoteId=]")).count());
        assertTrue(send(alex, new EmoteRequestPayload("stop:hotdog")).get(1).endsWith("emoteId=stop:hotdog]"));
        assertEquals(List.of(), send(alex, new EmoteRequestPayload("no_such_emote")));
        assertEquals(List.of(), send(alex, new EmoteRequestPayload("stop:unknown")));
    }

    @Test
    void visibleToLimitsReceiversToListedNamesAndTheSender() {
        ServerPlayer alex = join("Alex", true);
        join("Bob", true);
        join("Carl", true);
        List<String> lines = send(alex, new EmoteRequestPayload("hotdog", " bob ,dave"));
        assertEquals(List.of("Alex", "Bob"), lines.stream().map(line -> line.split(" ")[0]).toList());
    }

    @Test
    void friendRequestsReachTheNamedTargetWithTheSendersName() {
        ServerPlayer alex = join("Alex", true);
        join("Bob", true);
        assertEquals(List.of("Bob FriendEventPayload[action=incoming, playerName=Alex]"), send(alex, new FriendRequestPayload("request", " bob ")));
        assertEquals(List.of("Bob FriendEventPayload[action=accepted, playerName=Alex]"), send(alex, new FriendRequestPayload("accept", "Bob")));
        assertEquals(List.of("Bob FriendEventPayload[action=declined, playerName=Alex]"), send(alex, new FriendRequestPayload("decline", "Bob")));
        assertEquals(List.of(), send(alex, new FriendRequestPayload("request", "  ")));
        assertEquals(List.of(), send(alex, new FriendRequestPayload("request", "Offline")));
        assertEquals(List.of(), send(alex, new FriendRequestPayload("remove", "Bob")));
    }

    @Test
    void onlyAnAcceptedLocationCarriesItsData() {
        ServerPlayer alex = join("Alex", true);
        join("Bob", true);
        assertEquals(List.of("Bob LocationEventPayload[action=incoming, playerName=Alex, data=]"), send(alex, new LocationRequestPayload("request", "Bob", "1 2 3")));
        assertEquals(List.of("Bob LocationEventPayload[action=accepted, playerName=Alex, data=1 2 3]"), send(alex, new LocationRequestPayload("accept", "Bob", "1 2 3")));
        assertEquals(List.of("Bob LocationEventPayload[action=declined, playerName=Alex, data=]"), send(alex, new LocationRequestPayload("decline", "Bob", "1 2 3")));
        assertEquals(List.of(), send(alex, new LocationRequestPayload("request", "Nobody", "")));
    }

    @Test
    void chatGoesToTheTargetAndEchoesToTheSender() {
        ServerPlayer alex = join("Alex", true);
        ServerPlayer bob = join("Bob", true);
        assertEquals(List.of(
                "Bob ChatEventPayload[partnerUuid=" + alex.getUUID() + ", partnerName=Alex, senderName=Alex, message=hi, screenshotName=, timestamp=42, direction=incoming]",
                "Alex ChatEventPayload[partnerUuid=" + bob.getUUID() + ", partnerName=Bob, senderName=Alex, message=hi, screenshotName=, timestamp=42, direction=outgoing]"),
                send(alex, new ChatRequestPayload("Bob", " hi ", "", 42L)));
        long before = System.currentTimeMillis();
        List<String> lines = send(alex, new ChatRequestPayload("Bob", "", "shot.png", 0L));
        long stamp = Long.parseLong(lines.get(0).replaceAll(".*timestamp=(\\d+).*", "$1"));
        assertTrue(stamp >= before);
        assertTrue(lines.get(1).contains("timestamp=" + stamp + ","));
        assertEquals(List.of(), send(alex, new ChatRequestPayload("Bob", "  ", "", 1L)));
    }
}
