/*
 * Shows floating damage labels above living entities the player hits. On each new attack-key press
 * aimed at a living entity, tick records a pending hit with the entity's health and a label
 * position. On later ticks it turns that hit into a number once health has dropped, or discards it
 * after 12 ticks. submit runs during level rendering and draws each number as camera-facing text
 * that rises, grows and fades over 32 ticks. All state is static and is cleared whenever there is
 * no player or level, or the widget is disabled.
 */
package com.example.emoteselect.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class DamageNumberRenderer {
	/**
	 * Packed light value for full brightness, so labels are not darkened by the surrounding light
	 * level.
	 */
	private static final int FULL_BRIGHT = 0x00F000F0;
	private static final List<PendingHit> PENDING = new ArrayList<>();
	private static final List<DamageNumber> NUMBERS = new ArrayList<>();
	private static boolean attackWasDown;

	private DamageNumberRenderer() {
	}

	public static void tick(Minecraft client) {
		if (client.player == null || client.level == null || !EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.DAMAGE_NUMBERS.id())) {
			PENDING.clear();
			NUMBERS.clear();
			// Resetting the edge flag means re-enabling the widget with the key held does not
			// count as a new press.
			attackWasDown = false;
			return;
		}

		boolean attackDown = client.options.keyAttack.isDown();
		// One pending hit per new key press on an entity without one, so a single health drop gives
		// a single label; the label position is fixed at 0.25 blocks above the entity's bounding box
		// at press time.
		if (attackDown && !attackWasDown && client.hitResult instanceof EntityHitResult hit && hit.getEntity() instanceof LivingEntity living && living.isAlive()
				&& PENDING.stream().noneMatch(pending -> pending.entityId() == living.getId())) {
			PENDING.add(new PendingHit(living.getId(), living.getHealth(), living.getX(), living.getY() + living.getBbHeight() + 0.25D, living.getZ(), client.level.getGameTime() + 12L));
		}
		attackWasDown = attackDown;
		checkPending(client);
		// Numbers older than 32 ticks are dropped, which is when the fade in submitLabel reaches
		// zero.
		NUMBERS.removeIf(number -> client.level.getGameTime() - number.startTick() > 32L);
	}

	public static void submit(PoseStack poseStack, LevelRenderState levelRenderState, SubmitNodeCollector collector) {
		Minecraft client = Minecraft.getInstance();
		if (client.level == null || levelRenderState.cameraRenderState == null || NUMBERS.isEmpty()) return;
		CameraRenderState camera = levelRenderState.cameraRenderState;
		long gameTime = client.level.getGameTime();
		// Iterates a copy, so changes to NUMBERS during the loop do not affect it.
		for (DamageNumber number : List.copyOf(NUMBERS)) {
			float age = gameTime - number.startTick();
			// Position relative to the camera, rising 0.035 blocks per tick, or 1.12 blocks over
			// the 32-tick lifetime.
			Vec3 marker = new Vec3(number.x() - camera.pos.x(), number.y() + age * 0.035D - camera.pos.y(), number.z() - camera.pos.z());
			submitLabel(poseStack, collector, camera, number.text(), marker, age);
		}
	}

	private static void checkPending(Minecraft client) {
		Iterator<PendingHit> pending = PENDING.iterator();
		while (pending.hasNext()) {
			PendingHit hit = pending.next();
			Entity entity = client.level.getEntity(hit.entityId());
			if (entity instanceof LivingEntity living) {
				// Based on the health difference, so any other damage in the window counts too and
				// healing reduces it.
				float damage = hit.healthBefore() - living.getHealth();
				if (damage > 0.05F) {
					// Health is halved to show hearts; for example 7 health lost becomes "3.5♥".
					NUMBERS.add(new DamageNumber(formatDamage(damage / 2.0F) + "\u2665", hit.x(), hit.y(), hit.z(), client.level.getGameTime()));
					pending.remove();
					continue;
				}
			}
			// Reached when the entity is gone or has not lost health yet; the hit is discarded
			// once game time passes 12 ticks after the press.
			if (client.level.getGameTime() > hit.expireTick()) pending.remove();
		}
	}

	private static void submitLabel(PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera, String text, Vec3 marker, float age) {
		Minecraft client = Minecraft.getInstance();
		float fade = Math.max(0, 1 - age / 32.0F);
		// The fade goes into the top byte as alpha; for example age 16 gives fade 0.5 and alpha
		// 128.
		int alpha = Math.round(255 * fade) << 24;
		FormattedCharSequence sequence = FormattedCharSequence.forward(text, Style.EMPTY.withColor(0xFF6868));
		float width = client.font.width(text);
		// The scale grows from 0.025 at birth to 0.0314 at age 32.
		float scale = 0.025F + age * 0.0002F;
		poseStack.pushPose();
		poseStack.translate(marker.x, marker.y, marker.z);
		poseStack.mulPose(camera.orientation);
		// The negative Y scale flips text upright, since font coordinates grow downward.
		poseStack.scale(scale, -scale, scale);
		// A dark copy offset one pixel right and down is drawn first as a shadow behind the
		// colored text.
		collector.submitText(poseStack, -width / 2.0F + 1, 1, sequence, false, Font.DisplayMode.NORMAL, FULL_BRIGHT, alpha | 0x0005070C, 0, 0);
		collector.submitText(poseStack, -width / 2.0F, 0, sequence, true, Font.DisplayMode.NORMAL, FULL_BRIGHT, alpha | 0x00FF6868, 0, 0);
		poseStack.popPose();
	}

	private static String formatDamage(float damage) {
		// Values of 10 or more are rounded to whole hearts, and smaller ones keep one decimal, for
		// example 3.5 becomes "3.5".
		return damage >= 10.0F ? String.valueOf(Math.round(damage)) : String.format(Locale.ROOT, "%.1f", damage);
	}

	private record PendingHit(int entityId, float healthBefore, double x, double y, double z, long expireTick) {
	}
	private record DamageNumber(String text, double x, double y, double z, long startTick) {
	}
}
