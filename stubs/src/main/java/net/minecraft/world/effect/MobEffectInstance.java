// Stand-in for Minecraft's MobEffectInstance: one effect on an entity, counting its ticks down.
package net.minecraft.world.effect;

import java.util.Comparator;

import net.minecraft.core.Holder;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;
    private static final Comparator<MobEffectInstance> ORDER = Comparator
            .comparing((MobEffectInstance effect) -> effect.getEffect().toString())
            .thenComparing(MobEffectInstance::getAmplifier, Comparator.reverseOrder());

    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;
    private final boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.showIcon = showIcon;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    /** Remaining ticks, or INFINITE_DURATION. */
    public int getDuration() {
        return duration;
    }

    public boolean isInfiniteDuration() {
        return duration == INFINITE_DURATION;
    }

    /** 0 for level I, 1 for level II, ... */
    public int getAmplifier() {
        return amplifier;
    }

    public boolean showIcon() {
        return showIcon;
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() {
        if (isInfiniteDuration()) {
            return true;
        }
        if (duration > 0) {
            duration--;
        }
        return duration > 0;
    }

    /** Sorted by effect name, then the stronger level first. */
    @Override
    public int compareTo(MobEffectInstance other) {
        return ORDER.compare(this, other);
    }

    @Override
    public String toString() {
        return effect + " " + (amplifier + 1) + " " + (isInfiniteDuration() ? "infinite" : duration + " ticks");
    }
}
