package com.example.emoteselect.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

/**
 * Undoes the player model's flip (scale -1, -1, 1) and its 1.501-block offset, so a GeckoLib model
 * stands upright at the player's feet.
 */
public final class NoRiskGeometryTransform {
    private NoRiskGeometryTransform() {}

    public static void applyPlayerSpace(PoseStack poseStack) {
        poseStack.translate(0.0F, 1.501F, 0.0F);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
    }
}
