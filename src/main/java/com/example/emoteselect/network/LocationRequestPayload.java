/*
 * Carries a location action (request, accept or decline) with a player name and a data string,
 * identified as emoteselect:location_request. The codec encodes three UTF-8 strings in component
 * order and decodes through the canonical constructor.
 */
package com.example.emoteselect.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record LocationRequestPayload(String action, String playerName, String data) implements CustomPacketPayload {
    public static final String REQUEST = "request";
    public static final String ACCEPT = "accept";
    public static final String DECLINE = "decline";

    public static final Identifier ID_VALUE = Identifier.fromNamespaceAndPath("emoteselect", "location_request");
    public static final Type<LocationRequestPayload> TYPE = new Type<>(ID_VALUE);

    /**
     * Writes action, playerName and data in that order; decoding relies on the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LocationRequestPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            LocationRequestPayload::action,
            ByteBufCodecs.STRING_UTF8,
            LocationRequestPayload::playerName,
            ByteBufCodecs.STRING_UTF8,
            LocationRequestPayload::data,
            LocationRequestPayload::new
    );

    /**
     * Returns the shared TYPE for dispatch by identifier.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
