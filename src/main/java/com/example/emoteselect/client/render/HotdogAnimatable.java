package com.example.emoteselect.client.render;

import com.example.emoteselect.EmoteType;
import com.geckolib.animatable.SingletonGeoAnimatable;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;

/**
 * One shared animatable serves every emote type and entity; per-entity state lives in the instance
 * cache, keyed by render id (see ClientEmoteState.renderId).
 */
public final class HotdogAnimatable implements SingletonGeoAnimatable {
    public static final HotdogAnimatable INSTANCE = new HotdogAnimatable();

    // Set around each render pass so the shared AnimationController reads
    // the correct animation name per active emote type.
    private static final ThreadLocal<EmoteType> CURRENT_EMOTE = new ThreadLocal<>();

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    private HotdogAnimatable() {}

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>("hotdog", state -> {
            EmoteType type = CURRENT_EMOTE.get();
            // With no emote set, the HOTDOG animation is used, matching currentEmote().
            String name = type != null ? type.animationName() : EmoteType.HOTDOG.animationName();
            // LAVA_WINGS loops forever; every other type plays once and holds its last frame.
            RawAnimation anim = type == EmoteType.LAVA_WINGS
                    ? RawAnimation.begin().thenLoop(name)
                    : RawAnimation.begin().thenPlayAndHold(name);
            return state.setAndContinue(anim);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * The id must be the same value passed to performRenderPass, or a different manager is
     * rewound.
     */
    public void resetAnimation(int renderId) {
        // Rewind controllers so the next play starts from the beginning.
        cache.getManagerForId(renderId).getAnimationControllers().values().forEach(AnimationController::reset);
    }

    /** Set the emote type for the next render pass. Must be paired with clearCurrentEmote(). */
    public void setCurrentEmote(EmoteType type) {
        CURRENT_EMOTE.set(type);
    }

    public void clearCurrentEmote() {
        CURRENT_EMOTE.remove();
    }

    /**
     * Falls back to HOTDOG when called outside a render pass, so model and texture lookups never
     * see null.
     */
    public EmoteType currentEmote() {
        EmoteType type = CURRENT_EMOTE.get();
        return type != null ? type : EmoteType.HOTDOG;
    }
}
