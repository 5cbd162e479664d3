// Stand-in for Minecraft's GameRenderer: here only the item activation (the item that pops up in
// front of the camera, as a totem does), remembered and printed.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    private ItemStack itemActivationItem;

    public GameRenderer(Minecraft minecraft) {
    }

    public void displayItemActivation(ItemStack stack) {
        itemActivationItem = stack;
        System.out.println("item activation " + stack);
    }

    /** The item shown last, or null. */
    public ItemStack getItemActivationItem() {
        return itemActivationItem;
    }
}
