// Stand-in for Minecraft's KeyMapping: a named binding to one key or mouse button that counts its
// clicks and knows whether it is held. The game reports input through the static click and set.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** Every mapping by name; a later mapping with the same name takes the place of the earlier one. */
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final Category category;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
        ALL.put(name, this);
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isDown() {
        return isDown;
    }

    /** Takes one queued press; false once all presses have been taken. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** One press of the key or button (GLFW code): every mapping bound to it queues a click. */
    public static void click(InputConstants.Type type, int key) {
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.type == type && mapping.key == key) {
                mapping.clickCount++;
            }
        }
    }

    /** The key or button (GLFW code) went down or up: every mapping bound to it follows. */
    public static void set(InputConstants.Type type, int key, boolean down) {
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.type == type && mapping.key == key) {
                mapping.isDown = down;
            }
        }
    }

    @Override
    public String toString() {
        return name + " (" + type + " " + key + ")";
    }

    /** The group a mapping is listed under in the controls. */
    public record Category(Identifier id) {
        public static final Category MOVEMENT = register(Identifier.withDefaultNamespace("movement"));
        public static final Category GAMEPLAY = register(Identifier.withDefaultNamespace("gameplay"));
        public static final Category MULTIPLAYER = register(Identifier.withDefaultNamespace("multiplayer"));

        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
