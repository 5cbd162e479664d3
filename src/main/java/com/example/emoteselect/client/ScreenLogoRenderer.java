/*
 * Draws a fixed-size logo image in the bottom-right corner of the GUI, but only while some screen
 * is open.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class ScreenLogoRenderer {
    private static final Identifier LOGO = Identifier.fromNamespaceAndPath("emoteselect", "textures/gui/tree_client_logo.png");
    private static final int WIDTH = 86;
    private static final int HEIGHT = 32;
    private static final int MARGIN = 6;

    private ScreenLogoRenderer() {
    }

    public static void render(GuiGraphicsExtractor graphics, Minecraft client) {
        if (client.gui.screen() == null) {
            return;
        }

        // The position is computed from the GUI-scaled size each frame, so it follows window
        // resizes. Example: a scaled width of 480 gives x = 480 − 86 − 6 = 388.
        int x = client.getWindow().getGuiScaledWidth() - WIDTH - MARGIN;
        int y = client.getWindow().getGuiScaledHeight() - HEIGHT - MARGIN;
        // Copies the 86×32 region at the top-left of a texture treated as 256×96.
        graphics.blit(RenderPipelines.GUI_TEXTURED, LOGO, x, y, 0.0F, 0.0F, WIDTH, HEIGHT, 256, 96);
    }
}
