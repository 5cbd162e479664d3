// Stand-in for GeckoLib's RawAnimation: a chain of named animations, each played once and held,
// or looped.
package com.geckolib.animation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String animationName) {
        stages.add(new Stage(animationName, "loop"));
        return this;
    }

    public RawAnimation thenPlayAndHold(String animationName) {
        stages.add(new Stage(animationName, "play_and_hold"));
        return this;
    }

    public List<Stage> getStages() {
        return List.copyOf(stages);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RawAnimation animation && stages.equals(animation.stages);
    }

    @Override
    public int hashCode() {
        return stages.hashCode();
    }

    @Override
    public String toString() {
        return stages.stream().map(stage -> stage.loopType() + " " + stage.animationName()).collect(Collectors.joining(" then "));
    }

    public record Stage(String animationName, String loopType) {
    }
}
