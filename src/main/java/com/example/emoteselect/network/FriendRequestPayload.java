/*
 * Carries a friend action, request, accept or decline, with a player name, identified as
 * emoteselect:friend_request. The record does not restrict action to the declared constants.
 */
package com.example.emoteselect.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record FriendRequestPayload(String action, String playerName) implements CustomPacketPayload {
    public static final String REQUEST = "request";
    public static final String ACCEPT = "accept";
    public static final String DECLINE = "decline";

    public static final Identifier ID_VALUE = Identifier.fromNamespaceAndPath("emoteselect", "friend_request");
    public static final Type<FriendRequestPayload> TYPE = new Type<>(ID_VALUE);

    /**
     * Writes action then playerName as UTF-8 strings and rebuilds them through the canonical
     * constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FriendRequestPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            FriendRequestPayload::action,
            ByteBufCodecs.STRING_UTF8,
            FriendRequestPayload::playerName,
            FriendRequestPayload::new
    );

    /**
     * Returns the shared TYPE for dispatch by identifier.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
