// Stand-in for Minecraft's IntegratedServer: the server a singleplayer world runs on, from its save folder.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class IntegratedServer extends MinecraftServer {
    private final Path worldDirectory;

    public IntegratedServer(Path worldDirectory) {
        this.worldDirectory = worldDirectory;
    }

    /** A path within the world's save folder, as the server resolves it ("saves/NAME/." for ROOT). */
    public Path getWorldPath(LevelResource resource) {
        return worldDirectory.resolve(resource.getId());
    }
}
