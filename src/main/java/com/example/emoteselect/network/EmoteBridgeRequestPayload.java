/*
 * Carries a single emote id string, identified as emoteselect:bridge_request. The codec writes one
 * length-prefixed UTF-8 string and decodes it back through the canonical constructor.
 */
package com.example.emoteselect.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record EmoteBridgeRequestPayload(String emoteId) implements CustomPacketPayload {
    public static final Identifier ID_VALUE = Identifier.fromNamespaceAndPath("emoteselect", "bridge_request");
    public static final Type<EmoteBridgeRequestPayload> TYPE = new Type<>(ID_VALUE);

    /**
     * Having a single field, the wire form is just the emote id string.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EmoteBridgeRequestPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            EmoteBridgeRequestPayload::emoteId,
            EmoteBridgeRequestPayload::new
    );

    /**
     * Returns the shared TYPE for dispatch by identifier.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
