/*
 * Carries a location-related event as an action, a player name and a free-form data string,
 * identified as emoteselect:location_event. The three strings are encoded as UTF-8 in component
 * order. Any action text is accepted, not just the constants.
 */
package com.example.emoteselect.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record LocationEventPayload(String action, String playerName, String data) implements CustomPacketPayload {
    public static final String INCOMING = "incoming";
    public static final String ACCEPTED = "accepted";
    public static final String DECLINED = "declined";

    public static final Identifier ID_VALUE = Identifier.fromNamespaceAndPath("emoteselect", "location_event");
    public static final Type<LocationEventPayload> TYPE = new Type<>(ID_VALUE);

    /**
     * The field order here fixes the wire layout: action, then playerName, then data.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LocationEventPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            LocationEventPayload::action,
            ByteBufCodecs.STRING_UTF8,
            LocationEventPayload::playerName,
            ByteBufCodecs.STRING_UTF8,
            LocationEventPayload::data,
            LocationEventPayload::new
    );

    /**
     * Returns the shared TYPE for dispatch by identifier.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
