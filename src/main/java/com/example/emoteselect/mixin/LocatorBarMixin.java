/*
 * Replaces the locator bar's waypoint sprite with the tracked player's skin face. The inject runs
 * just before each blitSprite call in the waypoint lambda and stores a skin texture in a field.
 * The redirect of that same call then draws either the original sprite or the head, and clears the
 * field. The inject resets the field first, so any waypoint not matched to a listed player falls
 * through to the vanilla sprite. Player waypoints are marked in VanillaLocatorBarState whether or
 * not the head widget is enabled.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.EmoteSelectPreferences;
import com.example.emoteselect.client.UiWidget;
import com.example.emoteselect.client.VanillaLocatorBarState;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.contextualbar.LocatorBar;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.waypoints.PartialTickSupplier;
import net.minecraft.world.waypoints.TrackedWaypoint;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocatorBar.class)
public abstract class LocatorBarMixin {
    @Shadow private Minecraft minecraft;
    /**
     * Carries the skin from the inject to the following redirect for a single draw; null means
     * draw the vanilla sprite.
     */
    private Identifier emoteselect$playerHeadTexture;

    @Inject(method = "lambda$extractRenderState$1", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIIII)V"))
    private void emoteselect$capturePlayerHead(Entity player, Level level, PartialTickSupplier partialTick, GuiGraphicsExtractor graphics, int x, TrackedWaypoint waypoint, CallbackInfo ci) {
        emoteselect$playerHeadTexture = null;

        // With no connection there is no player list to look up, and the field stays null.
        if (minecraft.getConnection() == null) return;
        // The preference is read once per waypoint, before the lookup.
        boolean heads = EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.PLAYER_HEAD_LOCATORBAR.id());

        // Only waypoints keyed by a UUID can be players; a player missing from the tab list keeps
        // the vanilla sprite. Every player waypoint marks players as available; the head widget only
        // decides whether the head replaces the sprite.
        waypoint.id().left().ifPresent((uuid) -> {
            PlayerInfo info = this.minecraft.getConnection().getPlayerInfo(uuid);
            if (info != null) {
                VanillaLocatorBarState.markPlayerWaypoint();
                if (heads) emoteselect$playerHeadTexture = info.getSkin().body().texturePath();
            }
        });
    }

    @Redirect(method = "lambda$extractRenderState$1", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIIII)V"))
    private void emoteselect$renderPlayerHead(GuiGraphicsExtractor graphics, RenderPipeline pipeline, Identifier texture, int x, int y, int width, int height, int color) {
        if (emoteselect$playerHeadTexture == null) {
            graphics.blitSprite(pipeline, texture, x, y, width, height, color);
            return;
        }

        // The fill extends one pixel past each edge as a dark translucent border. For example, an
        // 8x8 sprite at (100,5) gets a fill from (99,4) to (109,14).
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xCC000000);
        // The 8x8 face region at (8,8) of the 64x64 skin, then the hat overlay at (40,8) drawn over
        // it, each scaled to the sprite's size.
        graphics.blit(RenderPipelines.GUI_TEXTURED, emoteselect$playerHeadTexture, x, y, 8.0F, 8.0F, width, height, 8, 8, 64, 64);
        graphics.blit(RenderPipelines.GUI_TEXTURED, emoteselect$playerHeadTexture, x, y, 40.0F, 8.0F, width, height, 8, 8, 64, 64);

        // Clearing after the draw stops a stale head from being reused if the blit is ever reached
        // without the inject running first.
        emoteselect$playerHeadTexture = null;
    }
}
