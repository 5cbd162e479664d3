/*
 * Draws a floating label for each saved waypoint in the current dimension that lies within 2048
 * blocks of the player. Each label turns with the camera, shows the name and rounded distance,
 * stays visible through terrain at full brightness, and grows with distance.
 */
package com.example.emoteselect.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

public final class WaypointWorldRenderer {
	/**
	 * Packed light at maximum block and sky level, so labels are never darkened.
	 */
	private static final int FULL_BRIGHT = 0x00F000F0;
	private static final double MAX_DISTANCE = 2048.0;
	private static final float BASE_SCALE = 0.025F;
	private static final float MAX_SCALE_MULTIPLIER = 100.0F;

	private WaypointWorldRenderer() {
	}

	public static void submit(PoseStack poseStack, LevelRenderState levelRenderState, SubmitNodeCollector collector) {
		Minecraft client = Minecraft.getInstance();
		if (client.player == null || client.level == null) {
			return;
		}
		if (levelRenderState.cameraRenderState == null) {
			return;
		}

		CameraRenderState camera = levelRenderState.cameraRenderState;
		String dimension = client.level.dimension().identifier().toString();

		for (EmoteSelectPreferences.Waypoint waypoint : EmoteSelectPreferences.waypoints()) {
			if (!waypoint.dimension().equals(dimension)) {
				continue;
			}
			// Distance runs from the player to the block centre, while placement below is relative
			// to the camera.
			double distance = Math.sqrt(client.player.distanceToSqr(waypoint.x() + 0.5, waypoint.y() + 0.5, waypoint.z() + 0.5));
			if (distance > MAX_DISTANCE) {
				continue;
			}
			// Camera-relative offset to 1.35 blocks above the block's base, centred horizontally,
			// because the pose stack is in camera space.
			Vec3 marker = new Vec3(
				waypoint.x() + 0.5 - camera.pos.x(),
				waypoint.y() + 1.35 - camera.pos.y(),
				waypoint.z() + 0.5 - camera.pos.z()
			);
			submitScaledLabel(poseStack, collector, camera, marker, waypoint, distance);
		}
	}

	private static void submitScaledLabel(
		PoseStack poseStack,
		SubmitNodeCollector collector,
		CameraRenderState camera,
		Vec3 marker,
		EmoteSelectPreferences.Waypoint waypoint,
		double distance
	) {
		Minecraft client = Minecraft.getInstance();
		// For example, "◆ Home 130m".
		String text = "◆ " + waypoint.name() + " " + Math.round(distance) + "m";
		FormattedCharSequence sequence = FormattedCharSequence.forward(text, Style.EMPTY.withColor(waypoint.color() & 0x00FFFFFF));
		float width = client.font.width(text);
		// At 120 blocks the multiplier is 1 + 96 / 48 = 3, giving a scale of 0.075.
		float scale = BASE_SCALE * scaleMultiplier(distance);

		poseStack.pushPose();
		poseStack.translate(marker.x, marker.y, marker.z);
		poseStack.mulPose(camera.orientation);
		// Y is negated because text coordinates grow downward while world Y grows upward.
		poseStack.scale(scale, -scale, scale);
		// A black copy offset one unit right and down is submitted first. The coloured text with a
		// shadow and a translucent dark background is submitted next.
		collector.submitText(poseStack, (-width / 2.0F) + 1.0F, 1.0F, sequence, false, Font.DisplayMode.SEE_THROUGH, FULL_BRIGHT, 0xFF000000, 0, 0);
		collector.submitText(poseStack, -width / 2.0F, 0.0F, sequence, true, Font.DisplayMode.SEE_THROUGH, FULL_BRIGHT, waypoint.color(), 0x55000000, 0);
		// Restores the pose so the next waypoint starts from the caller's transform.
		poseStack.popPose();
	}

	private static float scaleMultiplier(double distance) {
		if (distance <= 24.0) {
			return 1.0F;
		}
		// The cap of 100 would need about 4776 blocks, so within MAX_DISTANCE it never applies. At
		// 2048 blocks the multiplier is about 43.2.
		return Math.min(MAX_SCALE_MULTIPLIER, 1.0F + (float) ((distance - 24.0) / 48.0));
	}
}
