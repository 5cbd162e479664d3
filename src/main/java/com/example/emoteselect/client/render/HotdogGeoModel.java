/*
 * Resolves GeckoLib model, texture and animation resources in the emoteselect namespace. The
 * choice comes from the emote type set on the shared animatable, not from the render state or
 * argument, and falls back to HOTDOG when none is set.
 */
package com.example.emoteselect.client.render;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class HotdogGeoModel extends GeoModel<HotdogAnimatable> {

    public Identifier getModelResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("emoteselect", HotdogAnimatable.INSTANCE.currentEmote().id());
    }

    public Identifier getTextureResource(GeoRenderState renderState) {
        return Identifier.fromNamespaceAndPath("emoteselect", HotdogAnimatable.INSTANCE.currentEmote().texturePath());
    }

    @Override
    public Identifier getAnimationResource(HotdogAnimatable animatable) {
        // Model and animation share the type's id, while the texture uses its separate
        // texturePath.
        return Identifier.fromNamespaceAndPath("emoteselect", animatable.currentEmote().id());
    }
}
