// Stand-in for Minecraft's server: one level and its player list.
package net.minecraft.server;

import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final ServerLevel level = new ServerLevel();
    private final PlayerList playerList = new PlayerList();

    public ServerLevel overworld() {
        return level;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** Lets a player join the level through the given connection. */
    public ServerPlayer join(String name, Connection connection) {
        ServerPlayer player = new ServerPlayer(this, level, name, UUID.nameUUIDFromBytes(name.getBytes()), connection);
        connection.player = player;
        level.players().add(player);
        level.addFreshEntity(player);
        playerList.getPlayers().add(player);
        return player;
    }
}
