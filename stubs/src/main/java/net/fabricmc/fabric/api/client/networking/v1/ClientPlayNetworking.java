// Stand-in for Fabric API's ClientPlayNetworking: client-side payload receivers and sending to the
// server over the current play connection.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();

    private ClientPlayNetworking() {
    }

    /**
     * Receives this clientbound type on every connection; the server of the current one (if any) learns
     * of it at once. False when the type already has a receiver.
     */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.clientboundPlay().isRegistered(type.id())) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is not registered as clientbound");
        }
        if (RECEIVERS.putIfAbsent(type.id(), handler) != null) {
            return false;
        }
        Minecraft client = Minecraft.getInstance();
        if (client != null && client.getConnection() != null) {
            client.getConnection().getConnection().clientReceivers.add(type.id());
        }
        return true;
    }

    /** The payload types the client has receivers for. */
    public static Set<Identifier> getGlobalReceivers() {
        return Set.copyOf(RECEIVERS.keySet());
    }

    /** Whether the server of the current connection has a receiver for the type. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return listener().serverAccepts(type.id());
    }

    /** Sends the payload to the server; a server without a receiver for it drops it unread. */
    public static void send(CustomPacketPayload payload) {
        ClientPacketListener listener = listener();
        if (listener.serverAccepts(payload.type().id())) {
            listener.getConnection().sendToServer(payload);
        } else {
            PayloadTypeRegistry.serverboundPlay().encode(payload);
        }
    }

    /** Decodes a clientbound payload and runs its receiver; one without a receiver is dropped. */
    @SuppressWarnings("unchecked")
    public static void receive(Identifier id, byte[] data) {
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
        if (handler != null) {
            handler.receive(PayloadTypeRegistry.clientboundPlay().decode(id, data), new Context(Minecraft.getInstance()));
        }
    }

    private static ClientPacketListener listener() {
        Minecraft client = Minecraft.getInstance();
        ClientPacketListener listener = client == null ? null : client.getConnection();
        if (listener == null) {
            throw new IllegalStateException("Cannot send payloads while not in a world");
        }
        return listener;
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}
