/*
 * Registers every payload type the mod sends in either direction, then installs four server-side
 * receivers that relay player actions. Emote requests go to players in the sender's level; friend,
 * location and chat requests go to one named online player. Each receiver takes the sending player
 * from the context, trims or checks the payload, and silently drops it if the input is empty, the
 * emote id is unknown or the target is offline. Every outgoing send except the friend and location
 * ones is guarded by its own canSend check. Those two check canSend on the target once, before
 * choosing which event to build.
 */
package com.example.emoteselect;

import com.example.emoteselect.network.ChatEventPayload;
import com.example.emoteselect.network.ChatRequestPayload;
import com.example.emoteselect.network.EmoteBridgeRequestPayload;
import com.example.emoteselect.network.EmoteBridgeSyncPayload;
import com.example.emoteselect.network.EmoteRequestPayload;
import com.example.emoteselect.network.EmoteSyncPayload;
import com.example.emoteselect.network.FriendEventPayload;
import com.example.emoteselect.network.FriendRequestPayload;
import com.example.emoteselect.network.LocationEventPayload;
import com.example.emoteselect.network.LocationRequestPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;

/**
 * Fabric calls onInitialize once at startup, before any player connects, so all registrations
 * below exist before the first packet arrives.
 */
public class EmoteSelectMod implements ModInitializer {
    public static final String MOD_ID = "emoteselect";

    @Override
    public void onInitialize() {
        // Serverbound types can be received from clients and clientbound types can be sent to
        // them. Sending or receiving an unregistered type fails, so these registrations come
        // before the receivers that use them.
        PayloadTypeRegistry.serverboundPlay().register(EmoteRequestPayload.TYPE, EmoteRequestPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(EmoteSyncPayload.TYPE, EmoteSyncPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(EmoteBridgeRequestPayload.TYPE, EmoteBridgeRequestPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(EmoteBridgeSyncPayload.TYPE, EmoteBridgeSyncPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(FriendRequestPayload.TYPE, FriendRequestPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(FriendEventPayload.TYPE, FriendEventPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(LocationRequestPayload.TYPE, LocationRequestPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(LocationEventPayload.TYPE, LocationEventPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ChatRequestPayload.TYPE, ChatRequestPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ChatEventPayload.TYPE, ChatEventPayload.CODEC);

        // The emoteId field carries one of three forms: the exact STOP value, STOP_ONE_PREFIX
        // followed by an emote id, or a plain emote id. Each form becomes an EmoteSyncPayload
        // tagged with the sender's entity id, so receiving clients know whose emote it is.
        ServerPlayNetworking.registerGlobalReceiver(EmoteRequestPayload.TYPE, (payload, context) -> {
            ServerPlayer sender = context.player();
            EmoteSyncPayload sync;
            // The exact STOP value is tested before the prefix, so a plain stop never goes through
            // the per-emote branch.
            if (EmoteRequestPayload.STOP.equals(payload.emoteId())) {
                sync = new EmoteSyncPayload(sender.getId(), EmoteSyncPayload.STOP);
            } else if (payload.emoteId().startsWith(EmoteRequestPayload.STOP_ONE_PREFIX)) {
                // Removing the prefix leaves the bare id; for example, STOP_ONE_PREFIX + "hotdog"
                // becomes "hotdog", which is looked up and re-sent as STOP_ONE_PREFIX + "hotdog".
                String emoteId = payload.emoteId().substring(EmoteRequestPayload.STOP_ONE_PREFIX.length());
                EmoteType emote = EmoteType.byId(emoteId);
                // Ids that EmoteType does not know end the handler before any player is sent
                // anything.
                if (emote == null) {
                    return;
                }
                sync = new EmoteSyncPayload(sender.getId(), EmoteSyncPayload.STOP_ONE_PREFIX + emote.id());
            } else {
                // A plain id is forwarded only if byId finds it, so every id sent out in a sync
                // matches an EmoteType entry.
                EmoteType emote = EmoteType.byId(payload.emoteId());
                if (emote == null) {
                    return;
                }
                sync = new EmoteSyncPayload(sender.getId(), emote.id());
            }
            // A blank visibleTo list reaches everyone in the level; the sender always gets their own emote.
            for (ServerPlayer player : PlayerLookup.level(sender.level())) {
                // A player is skipped only if all three hold: the list is non-blank, their name is
                // not in it, and they are not the sender. With visibleTo "Alex, Sam", player "sam"
                // receives the sync (trimmed, case-insensitive match), "Kim" is skipped, and the
                // sender still receives it.
                if (!payload.visibleTo().isBlank() && !visibleTo(payload.visibleTo(), player.getName().getString()) && player != sender) {
                    continue;
                }
                // Players whose client has not registered the sync channel are skipped instead of
                // being sent a packet they can't decode.
                if (ServerPlayNetworking.canSend(player, EmoteSyncPayload.TYPE)) {
                    ServerPlayNetworking.send(player, sync);
                }
            }
        });

        // The server keeps no friend state; it only forwards the action to the named player,
        // tagged with the sender's name. Actions other than REQUEST, ACCEPT and DECLINE send
        // nothing.
        ServerPlayNetworking.registerGlobalReceiver(FriendRequestPayload.TYPE, (payload, context) -> {
            ServerPlayer sender = context.player();
            String targetName = payload.playerName().trim();
            if (targetName.isEmpty()) {
                return;
            }
            ServerPlayer target = context.server().getPlayerList().getPlayerByName(targetName);
            // canSend is checked once for the target before choosing the event, so an unknown
            // action and a client without the channel both end with nothing sent.
            if (target == null || !ServerPlayNetworking.canSend(target, FriendEventPayload.TYPE)) {
                return;
            }
            String senderName = sender.getName().getString();
            if (FriendRequestPayload.REQUEST.equals(payload.action())) {
                ServerPlayNetworking.send(target, new FriendEventPayload(FriendEventPayload.INCOMING, senderName));
            } else if (FriendRequestPayload.ACCEPT.equals(payload.action())) {
                ServerPlayNetworking.send(target, new FriendEventPayload(FriendEventPayload.ACCEPTED, senderName));
            } else if (FriendRequestPayload.DECLINE.equals(payload.action())) {
                ServerPlayNetworking.send(target, new FriendEventPayload(FriendEventPayload.DECLINED, senderName));
            }
        });

        // Same relay shape as the friend handler, but only an ACCEPT carries data, which
        // payload.data() passes through unchanged. REQUEST and DECLINE always send an empty data
        // string.
        ServerPlayNetworking.registerGlobalReceiver(LocationRequestPayload.TYPE, (payload, context) -> {
            ServerPlayer sender = context.player();
            String targetName = payload.playerName().trim();
            if (targetName.isEmpty()) {
                return;
            }
            ServerPlayer target = context.server().getPlayerList().getPlayerByName(targetName);
            if (target == null || !ServerPlayNetworking.canSend(target, LocationEventPayload.TYPE)) {
                return;
            }
            String senderName = sender.getName().getString();
            if (LocationRequestPayload.REQUEST.equals(payload.action())) {
                ServerPlayNetworking.send(target, new LocationEventPayload(LocationEventPayload.INCOMING, senderName, ""));
            } else if (LocationRequestPayload.ACCEPT.equals(payload.action())) {
                ServerPlayNetworking.send(target, new LocationEventPayload(LocationEventPayload.ACCEPTED, senderName, payload.data()));
            } else if (LocationRequestPayload.DECLINE.equals(payload.action())) {
                ServerPlayNetworking.send(target, new LocationEventPayload(LocationEventPayload.DECLINED, senderName, ""));
            }
        });

        // A chat message is delivered to the target and echoed back to the sender, so both clients
        // can record it. Each copy names the other party as the conversation partner.
        ServerPlayNetworking.registerGlobalReceiver(ChatRequestPayload.TYPE, (payload, context) -> {
            ServerPlayer sender = context.player();
            String targetName = payload.targetName().trim();
            String message = payload.message().trim();
            String screenshotName = payload.screenshotName().trim();
            // A message needs a target plus text or a screenshot name, all after trimming: message
            // "  " with screenshot "" is dropped, while message "" with screenshot "a.png" passes.
            if (targetName.isEmpty() || (message.isEmpty() && screenshotName.isEmpty())) {
                return;
            }
            ServerPlayer target = context.server().getPlayerList().getPlayerByName(targetName);
            // An offline target stops both sends, including the echo, because the echo needs the
            // target's UUID.
            if (target == null) {
                return;
            }
            String senderName = sender.getName().getString();
            // A timestamp of zero or below is replaced with the server clock in milliseconds. The
            // same value goes into both events, so the two copies match.
            long timestamp = payload.timestamp() <= 0L ? System.currentTimeMillis() : payload.timestamp();
            if (ServerPlayNetworking.canSend(target, ChatEventPayload.TYPE)) {
                // The target's copy names the sender as partner by UUID and name, with the sender
                // also as author and direction INCOMING.
                ServerPlayNetworking.send(target, new ChatEventPayload(
                    sender.getUUID().toString(),
                    senderName,
                    senderName,
                    message,
                    screenshotName,
                    timestamp,
                    ChatEventPayload.INCOMING
                ));
            }
            if (ServerPlayNetworking.canSend(sender, ChatEventPayload.TYPE)) {
                // The sender's copy names the target as partner, using the trimmed name as typed
                // in the request, with the sender as author and direction OUTGOING.
                ServerPlayNetworking.send(sender, new ChatEventPayload(
                    target.getUUID().toString(),
                    targetName,
                    senderName,
                    message,
                    screenshotName,
                    timestamp,
                    ChatEventPayload.OUTGOING
                ));
            }
        });
    }

    /**
     * Splits the comma list, trims each entry and compares it to the name ignoring case. An empty
     * entry from a doubled comma only matches an empty name, and a list with no matching entry
     * returns false.
     */
    private static boolean visibleTo(String visibleTo, String playerName) {
        for (String name : visibleTo.split(",")) {
            if (name.trim().equalsIgnoreCase(playerName)) {
                return true;
            }
        }
        return false;
    }
}
