/*
 * Mirrors the chat-heads widget preference into a static boolean of an optional class that is
 * found once by reflection. When that class or field is missing, sync does nothing.
 */
package com.example.emoteselect.client;

import java.lang.reflect.Field;

public final class ChatHeadsIntegration {
	private static Field disabledField;
	private static boolean lookedUp;

	private ChatHeadsIntegration() {
	}

	public static void sync() {
		Field field = field();
		if (field == null) {
			return;
		}
		try {
			// The target flag disables the feature, so it receives the inverse of the widget's
			// enabled state.
			field.setBoolean(null, !EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.CHAT_HEADS.id()));
		} catch (IllegalAccessException ignored) {
		}
	}

	// Looks up the Chat Heads mod's disable flag once; stays null when the mod is absent.
	private static Field field() {
		if (lookedUp) {
			return disabledField;
		}
		lookedUp = true;
		try {
			Class<?> chatHeads = Class.forName("dzwdz.chat_heads.ChatHeads");
			disabledField = chatHeads.getDeclaredField("serverDisabledChatHeads");
			disabledField.setAccessible(true);
		} catch (ReflectiveOperationException ignored) {
			disabledField = null;
		}
		return disabledField;
	}
}
