// Stand-in for Minecraft's PlayerTabOverlay: the player list shown while the player-list key is held,
// one row with the display name for each player the connection lists as online.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

public class PlayerTabOverlay {
    private static final int ROW_HEIGHT = 9;

    private Minecraft minecraft;
    private boolean visible;

    public PlayerTabOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The name a row shows: the player's profile name. */
    public Component getNameForDisplay(PlayerInfo info) {
        return Component.literal(info.getProfile().name());
    }

    /** Draws the list centred at the top of a screen of the given width, sorted by name. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int screenWidth) {
        ClientPacketListener connection = minecraft.getConnection();
        if (connection == null) {
            return;
        }
        List<PlayerInfo> infos = new ArrayList<>(connection.getOnlinePlayers());
        infos.sort((a, b) -> a.getProfile().name().compareToIgnoreCase(b.getProfile().name()));

        Font font = minecraft.font;
        List<Component> names = new ArrayList<>();
        int rowWidth = 80;
        for (PlayerInfo info : infos) {
            Component name = getNameForDisplay(info);
            names.add(name);
            rowWidth = Math.max(rowWidth, font.width(name) + 4);
        }
        int left = (screenWidth - rowWidth) / 2;
        int top = 10;
        graphics.fill(left - 1, top - 1, left + rowWidth + 1, top + names.size() * (ROW_HEIGHT + 1), 0x80000000);
        for (int row = 0; row < names.size(); row++) {
            int y = top + row * (ROW_HEIGHT + 1);
            graphics.fill(left, y, left + rowWidth, y + ROW_HEIGHT, 0x20FFFFFF);
            graphics.text(font, names.get(row), left + 2, y + 1, 0xFFFFFFFF);
        }
    }
}
