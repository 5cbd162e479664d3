/*
 * Carries an emote id plus a visibleTo string, identified as emoteselect:request_emote. Both go on
 * the wire as UTF-8 strings in component order. The STOP constants give reserved emoteId values,
 * which this record does not interpret.
 */
package com.example.emoteselect.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record EmoteRequestPayload(String emoteId, String visibleTo) implements CustomPacketPayload {
    public static final Identifier ID_VALUE = Identifier.fromNamespaceAndPath("emoteselect", "request_emote");
    /**
     * These are sentinel values for emoteId, compared by whatever handles the payload. The record
     * applies no validation.
     */
    public static final String STOP = "";
    public static final String STOP_ONE_PREFIX = "stop:";
    public static final Type<EmoteRequestPayload> TYPE = new Type<>(ID_VALUE);

    public static final StreamCodec<RegistryFriendlyByteBuf, EmoteRequestPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            EmoteRequestPayload::emoteId,
            ByteBufCodecs.STRING_UTF8,
            EmoteRequestPayload::visibleTo,
            EmoteRequestPayload::new
    );

    /**
     * Convenience form for callers with no visibility target; it sends an empty visibleTo.
     */
    public EmoteRequestPayload(String emoteId) {
        this(emoteId, "");
    }

    /**
     * Returns the shared TYPE for dispatch by identifier.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
