/*
 * Lets the player tab list draw a player's name with the animated nametag effect instead of plain
 * text. The getNameForDisplay hook runs first and records two things in static maps shared by
 * every overlay instance: the displayed string mapped to the profile UUID, and that UUID mapped to
 * the profile name. Later, the redirected text draw in extractRenderState looks up the string it
 * is about to draw. If the string maps to a player loaded in the client level,
 * NametagEffectRenderer.renderGuiName draws the name. In every other case the original text call
 * runs unchanged.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.NametagEffectRenderer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerTabOverlay.class)
public abstract class PlayerTabOverlayMixin {
    /**
     * Keyed by the plain display string, so two players shown with the same string share one
     * entry, and the later put wins.
     */
    private static final Map<String, UUID> EMOTESELECT_TAB_NAMES = new HashMap<>();
    private static final Map<UUID, String> EMOTESELECT_PROFILE_NAMES = new HashMap<>();

    @Shadow
    private Minecraft minecraft;

    @Inject(method = "getNameForDisplay", at = @At("RETURN"))
    private void emoteselect$rememberTabName(PlayerInfo info, CallbackInfoReturnable<Component> cir) {
        UUID uuid = info.getProfile().id();
        // Stores the flattened string rather than the Component, because the draw redirect only
        // receives a Component and matches it by getString().
        EMOTESELECT_TAB_NAMES.put(cir.getReturnValue().getString(), uuid);
        EMOTESELECT_PROFILE_NAMES.put(uuid, info.getProfile().name());
    }

    @Redirect(method = "extractRenderState", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;text(Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;III)V"))
    private void emoteselect$renderAnimatedTabName(
            GuiGraphicsExtractor graphics,
            Font font,
            Component text,
            int x,
            int y,
            int color
    ) {
        // Text that was never recorded yields null here and is drawn normally, as does anything
        // drawn while no level is loaded.
        UUID uuid = EMOTESELECT_TAB_NAMES.get(text.getString());
        if (uuid == null || minecraft.level == null) {
            graphics.text(font, text, x, y, color);
            return;
        }

        Player tabbedPlayer = minecraft.level.getPlayerByUUID(uuid);
        // If no profile name was recorded, the displayed string itself is passed to the effect
        // renderer.
        String profileName = EMOTESELECT_PROFILE_NAMES.getOrDefault(uuid, text.getString());
        // renderGuiName returning false means it drew nothing, so the plain text is drawn instead;
        // a player missing from the level takes the same path.
        if (tabbedPlayer == null || !NametagEffectRenderer.renderGuiName(graphics, font, profileName, tabbedPlayer.getId(), x, y, color)) {
            graphics.text(font, text, x, y, color);
        }
    }
}
