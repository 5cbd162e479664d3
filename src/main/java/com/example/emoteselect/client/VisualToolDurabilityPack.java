/*
 * Registers two resource packs bundled with the mod and keeps their selection in the client's pack
 * repository in step with the user's preferences. register adds both packs once, and sync is meant
 * to be called repeatedly. On each sync, every pack's preference is compared with the value last
 * applied. The repository is touched, and resources reloaded, only when that preference has
 * changed. The pack's repository id is found by matching a substring against the available ids.
 */
package com.example.emoteselect.client;

import java.util.Collection;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.PackRepository;

public final class VisualToolDurabilityPack {
	private static final Identifier VISUAL_DURABILITY_ID = Identifier.fromNamespaceAndPath("emoteselect", "visual_tool_durability");
	private static final Identifier RECOVERED_ID = Identifier.fromNamespaceAndPath("emoteselect", "re_covered");

	/**
	 * Makes register idempotent. It is set before the mod container lookup, so a missing container
	 * is not retried.
	 */
	private static boolean registered;
	/**
	 * Last applied states, both false at start. So a preference that starts enabled is applied on
	 * the first sync, and one that starts disabled causes no repository call.
	 */
	private static boolean lastVisualDurabilityEnabled;
	private static boolean lastRecoveredEnabled;

	private VisualToolDurabilityPack() {
	}

	public static void register() {
		if (registered) {
			return;
		}
		registered = true;
		FabricLoader.getInstance().getModContainer("emoteselect").ifPresent(container -> {
			ResourceManagerHelper.registerBuiltinResourcePack(
				VISUAL_DURABILITY_ID,
				container,
				Component.literal("Visual Tool Durability"),
				ResourcePackActivationType.NORMAL
			);
			ResourceManagerHelper.registerBuiltinResourcePack(
				RECOVERED_ID,
				container,
				Component.literal(UiWidget.RECOVERED_RESOURCEPACK.label()),
				ResourcePackActivationType.NORMAL
			);
		});
	}

	public static void sync(Minecraft client) {
		if (client == null) {
			return;
		}
		lastVisualDurabilityEnabled = syncPack(client, UiWidget.VISUAL_TOOL_DURABILITY, "visual_tool_durability", lastVisualDurabilityEnabled);
		lastRecoveredEnabled = syncPack(client, UiWidget.RECOVERED_RESOURCEPACK, "re_covered", lastRecoveredEnabled);
	}

	/**
	 * Returns the state now considered applied, which the caller stores as the new last value.
	 */
	private static boolean syncPack(Minecraft client, UiWidget widget, String idPart, boolean lastEnabled) {
		boolean enabled = EmoteSelectPreferences.isBuiltinResourcePackEnabled(widget.id());
		if (enabled == lastEnabled) {
			return lastEnabled;
		}

		PackRepository repository = client.getResourcePackRepository();
		String packId = findPackId(repository.getAvailableIds(), idPart);
		// No matching pack yet, so the old value is kept and the change is attempted again on the
		// next sync.
		if (packId.isEmpty()) {
			return lastEnabled;
		}

		// addPack or removePack report whether the selection actually changed. If the pack was
		// already selected, nothing reloads, but enabled is still recorded.
		boolean changed = enabled ? repository.addPack(packId) : repository.removePack(packId);
		if (changed) {
			client.reloadResourcePacks();
		}
		return enabled;
	}

	/**
	 * Returns the first id in collection order that contains idPart, or the empty string when none
	 * does.
	 */
	private static String findPackId(Collection<String> ids, String idPart) {
		for (String id : ids) {
			if (id.contains(idPart)) {
				return id;
			}
		}
		return "";
	}
}
