/*
 * Carries a friend-related event as an action string plus a player name, identified as
 * emoteselect:friend_event. The constants name the expected actions, but any string is accepted
 * and encoded.
 */
package com.example.emoteselect.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record FriendEventPayload(String action, String playerName) implements CustomPacketPayload {
    public static final String INCOMING = "incoming";
    public static final String ACCEPTED = "accepted";
    public static final String DECLINED = "declined";

    public static final Identifier ID_VALUE = Identifier.fromNamespaceAndPath("emoteselect", "friend_event");
    public static final Type<FriendEventPayload> TYPE = new Type<>(ID_VALUE);

    /**
     * Encodes action first, then playerName, both as UTF-8. The decoder reads them back in the
     * same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FriendEventPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            FriendEventPayload::action,
            ByteBufCodecs.STRING_UTF8,
            FriendEventPayload::playerName,
            FriendEventPayload::new
    );

    /**
     * Returns the shared TYPE for dispatch by identifier.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
