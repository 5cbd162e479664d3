// Stand-in for Minecraft's IntegratedServer: the server a singleplayer world runs on, in its save directory.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    private final Path serverDirectory;

    public IntegratedServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }
}
