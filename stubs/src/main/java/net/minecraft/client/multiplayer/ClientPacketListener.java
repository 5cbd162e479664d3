// Stand-in for Minecraft's ClientPacketListener: the client's side of the play connection, with the
// player list, the tracked waypoints and the payload types the server accepts.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

public class ClientPacketListener {
    private final Connection connection;
    private final Set<Identifier> serverReceivers;
    private final Map<UUID, PlayerInfo> playerInfos = new LinkedHashMap<>();
    private final ClientWaypointManager waypointManager = new ClientWaypointManager();
    /** Takes each vanilla packet the client sends. */
    public Consumer<Packet> toServer = packet -> {
    };

    /**
     * Opens the client side of the connection: the server learns which payload types the client has
     * receivers for, clientbound payloads go to those receivers, and serverReceivers are the payload
     * types the server announced (none for a server without the mod).
     */
    public ClientPacketListener(Connection connection, Collection<Identifier> serverReceivers) {
        this.connection = connection;
        this.serverReceivers = Set.copyOf(serverReceivers);
        connection.clientReceivers.addAll(ClientPlayNetworking.getGlobalReceivers());
        connection.toClient = ClientPlayNetworking::receive;
    }

    public Connection getConnection() {
        return connection;
    }

    /** Whether the server has a receiver for this payload type. */
    public boolean serverAccepts(Identifier id) {
        return serverReceivers.contains(id);
    }

    public void send(Packet packet) {
        toServer.accept(packet);
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return playerInfos.get(id);
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return playerInfos.values();
    }

    public void addPlayerInfo(PlayerInfo info) {
        playerInfos.put(info.getProfile().id(), info);
    }

    public void removePlayerInfo(UUID id) {
        playerInfos.remove(id);
    }

    public ClientWaypointManager getWaypointManager() {
        return waypointManager;
    }
}
