// Stand-in for Minecraft's OptionInstance: one option value with its caption key; a change is printed.
package net.minecraft.client;

import java.util.Objects;

public class OptionInstance<T> {
    private final String captionKey;
    private T value;

    public OptionInstance(String captionKey, T initialValue) {
        this.captionKey = captionKey;
        this.value = Objects.requireNonNull(initialValue);
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        boolean changed = !Objects.equals(this.value, value);
        this.value = Objects.requireNonNull(value, captionKey);
        if (changed) {
            System.out.println("option " + this);
        }
    }

    @Override
    public String toString() {
        return captionKey + "=" + value;
    }
}
