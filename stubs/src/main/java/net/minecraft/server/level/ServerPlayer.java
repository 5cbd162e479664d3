// Stand-in for Minecraft's ServerPlayer: a player on the server with its connection.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final Connection connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid, Connection connection) {
        super(level, name, uuid);
        this.server = server;
        this.connection = connection;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }
}
