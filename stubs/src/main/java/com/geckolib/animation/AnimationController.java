// Stand-in for GeckoLib's AnimationController: asks its handler each render pass which animation
// to play and notes when a new one starts; reset makes the next pass start over.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final StateHandler<T> handler;
    private RawAnimation animation;
    private RawAnimation requested;

    public AnimationController(String name, StateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public RawAnimation getCurrentAnimation() {
        return animation;
    }

    public void setAnimation(RawAnimation animation) {
        this.requested = animation;
    }

    public void reset() {
        animation = null;
    }

    /** Runs the handler; true when the animation (re)starts with this pass. */
    public boolean process(T animatable) {
        requested = null;
        PlayState state = handler.handle(new AnimationState<>(animatable, this));
        RawAnimation next = state == PlayState.CONTINUE ? requested : null;
        boolean started = next != null && !next.equals(animation);
        animation = next;
        return started;
    }

    @FunctionalInterface
    public interface StateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
