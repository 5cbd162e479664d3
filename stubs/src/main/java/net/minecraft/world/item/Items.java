// Stand-in for Minecraft's Items: the items the mod names, plus armor and tools to equip.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Items {
    private static final Map<String, Item> BY_NAME = new LinkedHashMap<>();

    public static final Item AIR = register("air", 0);
    public static final Item CLOCK = register("clock", 0);
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", 0);
    public static final Item DIAMOND_HELMET = register("diamond_helmet", 363);
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", 528);
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", 495);
    public static final Item DIAMOND_BOOTS = register("diamond_boots", 429);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1561);
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", 1561);

    private Items() {
    }

    private static Item register(String name, int maxDamage) {
        Item item = new Item(Identifier.withDefaultNamespace(name), maxDamage);
        BY_NAME.put(name, item);
        return item;
    }

    /** Looks an item up by its path, e.g. "diamond_helmet"; null when unknown. */
    public static Item byName(String name) {
        return BY_NAME.get(name.startsWith("minecraft:") ? name.substring("minecraft:".length()) : name);
    }
}
