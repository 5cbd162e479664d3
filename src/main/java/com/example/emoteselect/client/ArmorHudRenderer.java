/*
 * Draws a movable, scalable HUD panel for the local player's head, chest, legs and feet slots,
 * with one row per slot showing the item icon and its remaining durability. Per-widget preferences
 * decide visibility, position, scale, background transparency and text colour. Nothing is drawn
 * when the widget is off or no player exists.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class ArmorHudRenderer {
	private static final EquipmentSlot[] SLOTS = {
		EquipmentSlot.HEAD,
		EquipmentSlot.CHEST,
		EquipmentSlot.LEGS,
		EquipmentSlot.FEET
	};

	private ArmorHudRenderer() {
	}

	public static void render(GuiGraphicsExtractor graphics, Minecraft client) {
		if (!EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.ARMOR.id()) || client.player == null) {
			return;
		}
		float scale = EmoteSelectPreferences.hudScale(UiWidget.ARMOR.id());
		int x = EmoteSelectPreferences.hudX(UiWidget.ARMOR.id(), 6);
		int y = EmoteSelectPreferences.hudY(UiWidget.ARMOR.id(), 6);
		// The push and pop around the loop keep this translate and scale from leaking into later
		// HUD drawing. The position is in unscaled pixels, while the row offsets below are scaled.
		graphics.pose().pushMatrix();
		graphics.pose().translate(x, y);
		graphics.pose().scale(scale, scale);
		for (int i = 0; i < SLOTS.length; i++) {
			ItemStack stack = client.player.getItemBySlot(SLOTS[i]);
			// Rows are 20 units apart, so each 18-unit box has a 2-unit gap below it; the feet row
			// (i = 3) starts at 60.
			int rowY = i * 20;
			graphics.fill(0, rowY, 58, rowY + 18, EmoteSelectPreferences.hudTransparent(UiWidget.ARMOR.id()) ? 0x66000000 : 0xdd05070d);
			graphics.outline(0, rowY, 58, 18, 0xff4b5875);
			graphics.item(stack, 1, rowY + 1);
			String text = stack.isEmpty() ? "--" : durability(stack);
			graphics.text(client.font, text, 21, rowY + 5, EmoteSelectPreferences.hudColor(UiWidget.ARMOR.id()));
		}
		graphics.pose().popMatrix();
	}

	private static String durability(ItemStack stack) {
		if (!stack.isDamageableItem()) {
			return "-";
		}
		// Shows remaining over max, e.g. max 363 and damage 63 gives "300/363".
		return stack.getMaxDamage() - stack.getDamageValue() + "/" + stack.getMaxDamage();
	}
}
