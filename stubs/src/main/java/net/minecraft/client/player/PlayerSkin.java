// Stand-in for Minecraft's PlayerSkin: the textures a player is drawn with (here only the body).
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.resources.Identifier;

public record PlayerSkin(Texture body) {
    private static final Identifier[] DEFAULT_BODIES = {
        Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png"),
        Identifier.withDefaultNamespace("textures/entity/player/slim/alex.png")
    };

    /** The default skin for a player without a custom one, picked by the player's UUID. */
    public static PlayerSkin defaultFor(UUID id) {
        return new PlayerSkin(new Texture(DEFAULT_BODIES[Math.floorMod(id.hashCode(), DEFAULT_BODIES.length)]));
    }

    public record Texture(Identifier texturePath) {
    }
}
