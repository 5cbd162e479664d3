// Stand-in for Minecraft's LevelResource: a file or folder within a world's save folder, by its relative path.
package net.minecraft.world.level.storage;

public final class LevelResource {
    /** The save folder itself. */
    public static final LevelResource ROOT = new LevelResource(".");

    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
