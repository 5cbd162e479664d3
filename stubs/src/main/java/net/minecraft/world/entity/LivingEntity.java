// Stand-in for Minecraft's LivingEntity: health, equipment and status effects.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float maxHealth = 20.0F;
    private float health = 20.0F;

    public LivingEntity(Level level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    public float getHealth() {
        return health;
    }

    /** Health is kept within 0..max; reaching 0 from above is a death. */
    public void setHealth(float health) {
        boolean wasAlive = this.health > 0.0F;
        this.health = Math.max(0.0F, Math.min(health, maxHealth));
        if (wasAlive && this.health <= 0.0F) {
            die();
        }
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(float maxHealth) {
        this.maxHealth = maxHealth;
        setHealth(health);
    }

    /** Loses health; nothing happens once dead. */
    public void hurt(float amount) {
        if (isAlive()) {
            setHealth(health - amount);
        }
    }

    /** Called once when health drops to 0. */
    protected void die() {
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** Adds the effect, replacing one of the same kind. */
    public void addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
    }

    public void removeEffect(Holder<MobEffect> effect) {
        effects.remove(effect);
    }

    /** Moves, then counts every effect down and drops those that ran out. */
    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> !effect.tick());
    }
}
