// Stand-in for Minecraft's Hud: the vanilla HUD parts the mod hooks into (locator bar and player
// list) and the sprite names of mob effect icons.
package net.minecraft.client.gui;

import java.util.Optional;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.gui.contextualbar.LocatorBar;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;

public class Hud {
    public final LocatorBar locatorBar;
    public final PlayerTabOverlay tabList;

    public Hud(Minecraft minecraft) {
        this.locatorBar = new LocatorBar(minecraft);
        this.tabList = new PlayerTabOverlay(minecraft);
    }

    /** Draws the locator bar, then the player list while it is shown. */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        locatorBar.extractRenderState(graphics, deltaTracker);
        if (tabList.isVisible()) {
            tabList.extractRenderState(graphics, graphics.guiWidth());
        }
    }

    /** The sprite "mob_effect/NAME" in the registered effect's namespace. */
    public static Identifier getMobEffectSprite(Holder<MobEffect> effect) {
        Optional<ResourceKey<MobEffect>> key = effect.unwrapKey();
        if (key.isEmpty()) {
            throw new IllegalArgumentException("Effect " + effect + " is not registered, so it has no sprite");
        }
        Identifier id = key.get().identifier();
        return Identifier.fromNamespaceAndPath(id.getNamespace(), "mob_effect/" + id.getPath());
    }
}
