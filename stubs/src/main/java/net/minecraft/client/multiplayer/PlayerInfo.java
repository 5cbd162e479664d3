// Stand-in for Minecraft's PlayerInfo: one player-list entry with profile, skin and latency.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.client.player.PlayerSkin;

public class PlayerInfo {
    private final Profile profile;
    private final PlayerSkin skin;
    private int latency;

    public PlayerInfo(UUID id, String name) {
        this.profile = new Profile(id, name);
        this.skin = PlayerSkin.defaultFor(id);
    }

    public Profile getProfile() {
        return profile;
    }

    public PlayerSkin getSkin() {
        return skin;
    }

    /** Round-trip time to the server in milliseconds. */
    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    /** The account a player-list entry belongs to (Mojang's GameProfile). */
    public record Profile(UUID id, String name) {
    }
}
