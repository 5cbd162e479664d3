/*
 * Pairs an entity id with an emote id, identified as emoteselect:sync_emote. The entity id is
 * encoded as VAR_INT and the emote id as UTF-8. It declares the same STOP constants as
 * EmoteRequestPayload.
 */
package com.example.emoteselect.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record EmoteSyncPayload(int entityId, String emoteId) implements CustomPacketPayload {
    public static final Identifier ID_VALUE = Identifier.fromNamespaceAndPath("emoteselect", "sync_emote");
    public static final String STOP = "";
    public static final String STOP_ONE_PREFIX = "stop:";
    public static final Type<EmoteSyncPayload> TYPE = new Type<>(ID_VALUE);

    /**
     * VAR_INT keeps small non-negative entity ids to a few bytes, while negative ids take the
     * maximum length.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EmoteSyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            EmoteSyncPayload::entityId,
            ByteBufCodecs.STRING_UTF8,
            EmoteSyncPayload::emoteId,
            EmoteSyncPayload::new
    );

    /**
     * Returns the shared TYPE for dispatch by identifier.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
