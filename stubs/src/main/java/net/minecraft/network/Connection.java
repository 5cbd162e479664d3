// Stand-in for Minecraft's Connection: one player's link between the client and the integrated server.
// Payloads cross it as encoded bytes.
package net.minecraft.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public class Connection {
    public ServerPlayer player;
    /** The payload types the client side has a receiver for; the server may only send those. */
    public final Set<Identifier> clientReceivers = new HashSet<>();
    /** Takes each clientbound payload, encoded. */
    public BiConsumer<Identifier, byte[]> toClient = (id, data) -> {
    };

    /** Encodes a serverbound payload and hands the bytes to the server's receiver. */
    public void sendToServer(CustomPacketPayload payload) {
        ServerPlayNetworking.receive(player, payload.type().id(), PayloadTypeRegistry.serverboundPlay().encode(payload));
    }
}
