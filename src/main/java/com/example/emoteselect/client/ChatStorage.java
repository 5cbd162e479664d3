/*
 * Keeps private chat history per partner, both in memory and in a JSON file under the user's home
 * directory, with one file per local player UUID. Every public call first runs load, which rereads
 * the file only when the player key changes. add appends a message, sorts by timestamp, keeps the
 * newest 120 and rewrites the whole file. Partner keys are trimmed and lower-cased, and the
 * message map is shared static state.
 */
package com.example.emoteselect.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;

public final class ChatStorage {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Map<String, List<Message>> MESSAGES = new HashMap<>();
	private static boolean loaded;
	private static String loadedKey = "";
	private static boolean readFailed;

	private ChatStorage() {
	}

	public static List<Message> messages(String partnerUuid) {
		load();
		// Returns a new list, so callers can't change the stored history; an unknown partner gives
		// an empty list.
		return new ArrayList<>(MESSAGES.getOrDefault(clean(partnerUuid), List.of()));
	}

	public static void add(
		String partnerUuid,
		String partnerName,
		String senderName,
		String message,
		String screenshotName,
		long timestamp,
		boolean incoming
	) {
		load();
		String key = clean(partnerUuid);
		// With no UUID, the cleaned partner name becomes the key instead.
		if (key.isEmpty()) {
			key = clean(partnerName);
		}
		MESSAGES.computeIfAbsent(key, ignored -> new ArrayList<>()).add(new Message(
			key,
			partnerName,
			senderName,
			message,
			screenshotName,
			timestamp,
			incoming
		));
		List<Message> list = MESSAGES.get(key);
		// Sorting after each insert keeps order even when an older timestamp arrives late. The
		// oldest messages are then dropped, so a 121st message removes the earliest one.
		list.sort(Comparator.comparingLong(Message::timestamp));
		while (list.size() > 120) {
			list.remove(0);
		}
		save();
	}

	private static void load() {
		String key = storageKey();
		// Reloads when the local player changes, so histories of different players never mix in
		// memory.
		if (loaded && loadedKey.equals(key)) {
			return;
		}
		loaded = true;
		loadedKey = key;
		readFailed = false;
		// Cleared before reading, so an unreadable file leaves an empty history, which is then
		// not saved over it.
		MESSAGES.clear();
		Path path = path();
		if (!Files.exists(path)) {
			return;
		}
		try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			Data data = GSON.fromJson(reader, Data.class);
			if (data != null && data.messages != null) {
				MESSAGES.putAll(data.messages);
			}
		} catch (IOException | JsonParseException unreadable) {
			readFailed = true;
		}
	}

	private static void save() {
		if (readFailed) {
			return;
		}
		Path path = path();
		try {
			// Creates the folder on first save. Write errors are dropped, and the in-memory
			// history stays as it is.
			Files.createDirectories(path.getParent());
			try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
				Data data = new Data();
				data.messages = new HashMap<>(MESSAGES);
				GSON.toJson(data, writer);
			}
		} catch (IOException ignored) {
		}
	}

	private static Path path() {
		Minecraft client = Minecraft.getInstance();
		// Before a player exists, history goes to a shared "legacy" file; storageKey applies the
		// same rule so the cache key and the file match.
		String uuid = client.player == null ? "legacy" : client.player.getUUID().toString();
		return Path.of(System.getProperty("user.home"), ".emoteselect", "players", uuid + "-chat.json");
	}

	private static String storageKey() {
		Minecraft client = Minecraft.getInstance();
		return client.player == null ? "legacy" : client.player.getUUID().toString();
	}

	private static String clean(String value) {
		return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
	}

	public record Message(
		String partnerUuid,
		String partnerName,
		String senderName,
		String message,
		String screenshotName,
		long timestamp,
		boolean incoming
	) {
	}

	private static final class Data {
		private Map<String, List<Message>> messages = new HashMap<>();
	}
}
