// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 the hotbar), then feet, legs,
// chest, head (36-39) and the off hand (40).
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private static final int MAIN_SIZE = 36;
    private final ItemStack[] items = new ItemStack[MAIN_SIZE + 5];
    private int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /** The selected hotbar slot, 0-8. */
    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int selected) {
        this.selected = selected;
    }

    /** The inventory slot that holds an equipment slot's item. */
    int slotOf(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> selected;
            case FEET -> MAIN_SIZE;
            case LEGS -> MAIN_SIZE + 1;
            case CHEST -> MAIN_SIZE + 2;
            case HEAD -> MAIN_SIZE + 3;
            case OFFHAND -> MAIN_SIZE + 4;
        };
    }
}
