/*
 * Prefixes every key with "emoteselect." and formats it with arguments in the client's current
 * language through I18n.
 */
package com.example.emoteselect.client;

import net.minecraft.client.resources.language.I18n;

public final class ClientTranslations {
	private ClientTranslations() {
	}

	public static String get(String key, Object... args) {
		return I18n.get("emoteselect." + key, args);
	}
}
