/*
 * Pairs a sender UUID with an emote id, identified as emoteselect:bridge_sync. The UUID is carried
 * as its text form and the emote id as a UTF-8 string.
 */
package com.example.emoteselect.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record EmoteBridgeSyncPayload(UUID senderUuid, String emoteId) implements CustomPacketPayload {
    public static final Identifier ID_VALUE = Identifier.fromNamespaceAndPath("emoteselect", "bridge_sync");
    public static final Type<EmoteBridgeSyncPayload> TYPE = new Type<>(ID_VALUE);

    /**
     * The map converts with toString on encode and UUID.fromString on decode. A malformed UUID
     * string therefore makes decoding throw IllegalArgumentException.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EmoteBridgeSyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.map(UUID::fromString, UUID::toString),
            EmoteBridgeSyncPayload::senderUuid,
            ByteBufCodecs.STRING_UTF8,
            EmoteBridgeSyncPayload::emoteId,
            EmoteBridgeSyncPayload::new
    );

    /**
     * Returns the shared TYPE for dispatch by identifier.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
