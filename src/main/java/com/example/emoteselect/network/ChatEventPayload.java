/*
 * Carries one chat event, identified on the wire as emoteselect:chat_event. The event holds the
 * partner's UUID as text, partner and sender names, the message, a screenshot name, a timestamp
 * and a direction. CODEC writes six UTF-8 strings and one VAR_LONG in component order and decodes
 * through the canonical constructor. Any change to field or codec order changes the wire layout on
 * both ends.
 */
package com.example.emoteselect.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ChatEventPayload(
        String partnerUuid,
        String partnerName,
        String senderName,
        String message,
        String screenshotName,
        long timestamp,
        String direction
) implements CustomPacketPayload {
    /**
     * These are the expected direction values; the record itself accepts any string.
     */
    public static final String INCOMING = "incoming";
    public static final String OUTGOING = "outgoing";

    public static final Identifier ID_VALUE = Identifier.fromNamespaceAndPath("emoteselect", "chat_event");
    public static final Type<ChatEventPayload> TYPE = new Type<>(ID_VALUE);

    /**
     * Each codec is paired with the accessor that follows it, and the pairs' order fixes the byte
     * order of encode and decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChatEventPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            ChatEventPayload::partnerUuid,
            ByteBufCodecs.STRING_UTF8,
            ChatEventPayload::partnerName,
            ByteBufCodecs.STRING_UTF8,
            ChatEventPayload::senderName,
            ByteBufCodecs.STRING_UTF8,
            ChatEventPayload::message,
            ByteBufCodecs.STRING_UTF8,
            ChatEventPayload::screenshotName,
            ByteBufCodecs.VAR_LONG,
            ChatEventPayload::timestamp,
            ByteBufCodecs.STRING_UTF8,
            ChatEventPayload::direction,
            ChatEventPayload::new
    );

    /**
     * Returns the shared TYPE so the networking layer dispatches this payload by its identifier.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
