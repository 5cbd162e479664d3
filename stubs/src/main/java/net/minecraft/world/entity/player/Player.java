// Stand-in for Minecraft's Player: a living entity with an inventory and statistics.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.stats.Stats;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final StatsCounter stats = new StatsCounter();

    public Player(Level level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public StatsCounter getStats() {
        return stats;
    }

    /** A player's equipment lives in its inventory. */
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(inventory.slotOf(slot));
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(inventory.slotOf(slot), stack);
    }

    /** Counts the death and restarts the time since the last one. */
    @Override
    protected void die() {
        stats.increment(Stats.CUSTOM.get(Stats.DEATHS), 1);
        stats.setValue(Stats.CUSTOM.get(Stats.TIME_SINCE_DEATH), 0);
    }

    /** Back to full health after a death. */
    public void respawn() {
        setHealth(getMaxHealth());
    }

    /** Besides moving and effects, counts play time and (while alive) time since death in ticks. */
    @Override
    public void tick() {
        super.tick();
        stats.increment(Stats.CUSTOM.get(Stats.PLAY_TIME), 1);
        if (isAlive()) {
            stats.increment(Stats.CUSTOM.get(Stats.TIME_SINCE_DEATH), 1);
        }
    }
}
