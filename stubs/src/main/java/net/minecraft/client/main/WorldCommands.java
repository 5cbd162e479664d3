// Stand-in game's `set` and `shoot` commands: change what the mod's jobs read about the local player and the world.
package net.minecraft.client.main;

import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

final class WorldCommands {
    static final String USAGE = "set pos X Y Z | rot YAW PITCH | health H | stat NAME VALUE | item SLOT ITEM [COUNT] [DAMAGE]"
            + " | effect NAME SECONDS | weather clear|rain|thunder | death | respawn | time TICKS | target NAME|none | ping MS";

    private WorldCommands() {
    }

    static void set(Minecraft minecraft, ServerPlayer serverPlayer, String[] args) {
        LocalPlayer player = minecraft.player;
        if (player == null || args.length == 0) {
            System.out.println(player == null ? "not in a world" : USAGE);
            return;
        }
        switch (args[0]) {
            case "pos" -> {
                player.setPos(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
                serverPlayer.setPos(player.getX(), player.getY(), player.getZ());
            }
            case "rot" -> {
                player.setYRot(Float.parseFloat(args[1]));
                player.setXRot(Float.parseFloat(args[2]));
            }
            case "health" -> player.setHealth(Float.parseFloat(args[1]));
            case "stat" -> player.getStats().setValue(Stats.CUSTOM.get(Identifier.withDefaultNamespace(args[1])), Integer.parseInt(args[2]));
            case "item" -> {
                Item item = Items.byName(args[2]);
                if (item == null) {
                    throw new IllegalArgumentException("no item named " + args[2]);
                }
                ItemStack stack = new ItemStack(item, args.length > 3 ? Integer.parseInt(args[3]) : 1);
                if (args.length > 4) {
                    stack.setDamageValue(Integer.parseInt(args[4]));
                }
                player.setItemSlot(EquipmentSlot.valueOf(args[1].toUpperCase(Locale.ROOT)), stack);
            }
            case "effect" -> player.addEffect(new MobEffectInstance(MobEffects.byName(args[1]), Integer.parseInt(args[2]) * 20, 0));
            case "weather" -> {
                minecraft.level.getLevelData().setRaining(!args[1].equals("clear"));
                minecraft.level.getLevelData().setThundering(args[1].equals("thunder"));
            }
            case "death" -> player.setHealth(0.0F);
            case "respawn" -> player.respawn();
            case "time" -> minecraft.level.getLevelData().setDayTime(Long.parseLong(args[1]));
            case "target" -> minecraft.hitResult = args[1].equals("none") ? null : new EntityHitResult(byName(minecraft, args[1]));
            case "ping" -> {
                for (PlayerInfo info : minecraft.getConnection().getOnlinePlayers()) {
                    info.setLatency(Integer.parseInt(args[1]));
                }
            }
            default -> {
                System.out.println(USAGE);
                return;
            }
        }
        System.out.println("set " + String.join(" ", args));
    }

    /** The local player shoots an arrow a tenth of a block below the eyes along the view, at a fully drawn bow's 3 blocks a tick. */
    static void shoot(Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        if (player == null) {
            System.out.println("not in a world");
            return;
        }
        Arrow arrow = new Arrow(minecraft.level, player);
        arrow.setPos(player.getX(), player.getY() + Camera.EYE_HEIGHT - 0.1D, player.getZ());
        Vec3 view = Vec3.directionFromRotation(player.getXRot(), player.getYRot());
        arrow.setDeltaMovement(new Vec3(view.x * 3.0D, view.y * 3.0D, view.z * 3.0D));
        minecraft.level.addFreshEntity(arrow);
        System.out.println("arrow shot (entity " + arrow.getId() + ")");
    }

    private static Entity byName(Minecraft minecraft, String name) {
        for (Entity entity : minecraft.level.getAllEntities()) {
            if (entity.getName().getString().equalsIgnoreCase(name)) {
                return entity;
            }
        }
        throw new IllegalArgumentException("no entity named " + name);
    }
}
