/*
 * Defines the client widgets that can be toggled, each with a fixed lowercase id. The id is the
 * key that the visual effects screen passes to preference calls, and it is also the suffix of the
 * widget's translation key. The display label is looked up again on every label() call instead of
 * being stored.
 */
package com.example.emoteselect.client;

public enum UiWidget {
    FPS("fps"),
    PING("ping"),
    CPS("cps"),
    COORDS("coords"),
    SPEED("speed"),
    DIRECTION("direction"),
    BIOME("biome"),
    WEATHER("weather"),
    ARMOR("armor"),
    TOOL("tool"),
    TOTEMS("totems"),
    DEATHS("deaths"),
    KILLS("kills"),
    POTIONS("potions"),
    KEYSTROKES("keystrokes"),
    TIMER("timer"),
    DAMAGE_NUMBERS("damage_numbers"),
    CHAT_HEADS("chat_heads"),
    VISUAL_TOOL_DURABILITY("visual_tool_durability"),
    RECOVERED_RESOURCEPACK("recovered_resourcepack"),
    WAYPOINTS_LOCATORBAR("waypoints_locatorbar"),
    PLAYER_HEAD_LOCATORBAR("player_head_locatorbar"),
    GAME_TIME("game_time"),
    WORLD_PLAY_TIME("world_play_time"),
    REAL_TIME("real_time"),
    TPS("tps"),
    DISTANCE("distance"),
    AFK_TIMER("afk_timer"),
    LOCATOR_BAR("locator_bar"),
    CUSTOM_GLINT("custom_glint"),
    STATISTICS("statistics");

    private final String id;

    UiWidget(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Builds the key by prefixing the id, so FPS resolves "widget.fps" through ClientTranslations.
     */
    public String label() {
        return ClientTranslations.get("widget." + id);
    }
}
