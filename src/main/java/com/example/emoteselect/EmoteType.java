/*
 * Fixed catalogue of selectable emotes, cosmetics, particle effects and nametag effects, each with
 * a network id, a display label, an animation name, a texture path and two flags. The emote
 * receiver accepts only ids that byId finds here, so adding an entry is what makes a new id
 * accepted.
 */
package com.example.emoteselect;

/**
 * values() returns the constants in declaration order, and byId scans that order, so the position
 * of an entry affects only lookup cost.
 */
public enum EmoteType {
    /**
     * The id and animationName can differ: "hotdog" is what crosses the network, while
     * "robin_emote_2" names the animation.
     */
    HOTDOG("hotdog", "Hotdog Essen", "robin_emote_2", "textures/emotes/hotdog/robin_emote_2.png", true, false),
    /**
     * Entries with customGeometry set follow the path textures/emotes/<id>/<animationName>.png, as
     * here with huhn_cosmetic/huhn_reiter.png.
     */
    HUHN_COSMETIC("huhn_cosmetic", "Huhn Cosmetic", "huhn_reiter", "textures/emotes/huhn_cosmetic/huhn_reiter.png", true, true),
    GAMING("gaming", "Gaming", "robin_emote_3", "textures/emotes/gaming/robin_emote_3.png", true, false),
    HANDY("handy", "Handy", "handy", "textures/emotes/handy/handy.png", true, false),
    /**
     * Entries without their own geometry use an empty texturePath. In every entry,
     * texturePath is non-empty exactly when customGeometry is true.
     */
    ANBETEN("anbeten", "Anbeten", "anbeten", "", false, true),
    STROHHUT("strohhut", "Strohhut", "strohhut", "textures/emotes/strohhut/strohhut.png", true, true),
    ROTE_JACKE("rote_jacke", "Rote Jacke", "rote_jacke", "textures/emotes/rote_jacke/rote_jacke.png", true, true),
    /**
     * The file name follows animationName, not id, so lava_wings maps to
     * textures/emotes/lava_wings/lava_wings_v1.png.
     */
    LAVA_WINGS("lava_wings", "Lava Wings", "lava_wings_v1", "textures/emotes/lava_wings/lava_wings_v1.png", true, true),
    /**
     * Each particle entry here uses its id as its animation name, has no texture or custom
     * geometry, and has infinite set to true.
     */
    PARTICLE_ENCHANT("particle_enchant", "Enchantment", "particle_enchant", "", false, true),
    PARTICLE_CHARGED_CREEPER("particle_charged_creeper", "Glitzer", "particle_charged_creeper", "", false, true),
    PARTICLE_LEAVES("particle_leaves", "Blätter", "particle_leaves", "", false, true),
    PARTICLE_CHERRY_LEAVES("particle_cherry_leaves", "Cherry Blätter", "particle_cherry_leaves", "", false, true),
    PARTICLE_FIRE("particle_fire", "Feuer", "particle_fire", "", false, true),
    PARTICLE_END_ROD("particle_end_rod", "End Rod", "particle_end_rod", "", false, true),
    PARTICLE_HEART("particle_heart", "Herzen", "particle_heart", "", false, true),
    PARTICLE_NOTE("particle_note", "Noten", "particle_note", "", false, true),
    PARTICLE_PORTAL("particle_portal", "Portal", "particle_portal", "", false, true),
    PARTICLE_SOUL("particle_soul", "Seelen", "particle_soul", "", false, true),
    PARTICLE_GLOW("particle_glow", "Glow", "particle_glow", "", false, true),
    PARTICLE_FIREWORK("particle_firework", "Firework", "particle_firework", "", false, true),
    PARTICLE_CRIT("particle_crit", "Crit", "particle_crit", "", false, true),
    PARTICLE_TOTEM("particle_totem", "Totem", "particle_totem", "", false, true),
    PARTICLE_SNOWFLAKE("particle_snowflake", "Schnee", "particle_snowflake", "", false, true),
    PARTICLE_RAINBOW_DUST("particle_rainbow_dust", "Rainbow Staub", "particle_rainbow_dust", "", false, true),
    PARTICLE_ANGRY("particle_angry", "Angry", "particle_angry", "", false, true),
    PARTICLE_BUBBLE("particle_bubble", "Bubble", "particle_bubble", "", false, true),
    PARTICLE_CLOUD("particle_cloud", "Cloud", "particle_cloud", "", false, true),
    PARTICLE_COPPER_FLAME("particle_copper_flame", "Copper Flame", "particle_copper_flame", "", false, true),
    PARTICLE_DAMAGE("particle_damage", "Damage", "particle_damage", "", false, true),
    PARTICLE_DRAGON("particle_dragon", "Dragon Breath", "particle_dragon", "", false, true),
    PARTICLE_EXPLOSION("particle_explosion", "Explosion", "particle_explosion", "", false, true),
    PARTICLE_GUST("particle_gust", "Gust", "particle_gust", "", false, true),
    PARTICLE_MYCE("particle_myce", "Mycelium", "particle_myce", "", false, true),
    PARTICLE_POOF("particle_poof", "Poof", "particle_poof", "", false, true),
    PARTICLE_RAIN("particle_rain", "Rain", "particle_rain", "", false, true),
    PARTICLE_SMOKE("particle_smoke", "Smoke", "particle_smoke", "", false, true),
    PARTICLE_WHITE_SMOKE("particle_white_smoke", "White Smoke", "particle_white_smoke", "", false, true),
    PARTICLE_WITCH("particle_witch", "Witch", "particle_witch", "", false, true),
    PARTICLE_NAUTILUS("particle_nautilus", "Nautilus", "particle_nautilus", "", false, true),
    PARTICLE_ASH("particle_ash", "Ash", "particle_ash", "", false, true),
    PARTICLE_SPORE("particle_spore", "Spore", "particle_spore", "", false, true),
    PARTICLE_REVERSE_PORTAL("particle_reverse_portal", "Reverse Portal", "particle_reverse_portal", "", false, true),
    PARTICLE_FIREFLY("particle_firefly", "Firefly", "particle_firefly", "", false, true),
    /**
     * Each nametag entry follows the same pattern as the particle entries: id equals
     * animationName, empty texture, no custom geometry, infinite true.
     */
    NAMETAG_RAINBOW("nametag_rainbow", "Nametag Rainbow", "nametag_rainbow", "", false, true),
    NAMETAG_NEON("nametag_neon", "Nametag Neon", "nametag_neon", "", false, true),
    NAMETAG_PULSE("nametag_pulse", "Nametag Pulse", "nametag_pulse", "", false, true),
    NAMETAG_GOLD_WAVE("nametag_gold_wave", "Nametag Gold-Welle", "nametag_gold_wave", "", false, true),
    NAMETAG_CRYSTAL("nametag_crystal", "Nametag Crystal", "nametag_crystal", "", false, true),
    NAMETAG_LAVA("nametag_lava", "Nametag Lava", "nametag_lava", "", false, true),
    NAMETAG_OCEAN("nametag_ocean", "Nametag Ocean", "nametag_ocean", "", false, true),
    NAMETAG_MATRIX("nametag_matrix", "Nametag Matrix", "nametag_matrix", "", false, true),
    NAMETAG_CANDY("nametag_candy", "Nametag Candy", "nametag_candy", "", false, true),
    NAMETAG_GALAXY("nametag_galaxy", "Nametag Galaxy", "nametag_galaxy", "", false, true),
    NAMETAG_ICE("nametag_ice", "Nametag Ice", "nametag_ice", "", false, true),
    NAMETAG_TOXIC("nametag_toxic", "Nametag Toxic", "nametag_toxic", "", false, true),
    NAMETAG_SHADOW("nametag_shadow", "Nametag Shadow", "nametag_shadow", "", false, true),
    NAMETAG_FIRESTORM("nametag_firestorm", "Nametag Firestorm", "nametag_firestorm", "", false, true),
    NAMETAG_SHIMMER("nametag_shimmer", "Nametag Shimmer", "nametag_shimmer", "", false, true),
    NAMETAG_CHROMATIC("nametag_chromatic", "Nametag Chromatic", "nametag_chromatic", "", false, true),
    NAMETAG_OUTLINE("nametag_outline", "Nametag Outline", "nametag_outline", "", false, true),
    NAMETAG_FLIPPING("nametag_flipping", "Nametag Flipping", "nametag_flipping", "", false, true),
    /**
     * The nametag_mod entries keep the same shape, but their labels describe the animation rather
     * than repeating "Nametag".
     */
    NAMETAG_MOD_WAVE("nametag_mod_wave", "Wellen Animation", "nametag_mod_wave", "", false, true),
    NAMETAG_MOD_PULSE("nametag_mod_pulse", "Buchstaben Pulse", "nametag_mod_pulse", "", false, true),
    NAMETAG_MOD_BOUNCE("nametag_mod_bounce", "Bounce Animation", "nametag_mod_bounce", "", false, true),
    NAMETAG_MOD_SHAKE("nametag_mod_shake", "Shake Animation", "nametag_mod_shake", "", false, true),
    NAMETAG_MOD_SWAY("nametag_mod_sway", "Sway Animation", "nametag_mod_sway", "", false, true),
    NAMETAG_MOD_FLOAT("nametag_mod_float", "Float Animation", "nametag_mod_float", "", false, true),
    NAMETAG_MOD_SPIN("nametag_mod_spin", "Spin Animation", "nametag_mod_spin", "", false, true),
    NAMETAG_MOD_GLITCH("nametag_mod_glitch", "Glitch Animation", "nametag_mod_glitch", "", false, true),
    NAMETAG_MOD_TYPEWRITER("nametag_mod_typewriter", "Typewriter Animation", "nametag_mod_typewriter", "", false, true),
    NAMETAG_MOD_BLINK("nametag_mod_blink", "Blink Animation", "nametag_mod_blink", "", false, true),
    NAMETAG_MOD_JITTER("nametag_mod_jitter", "Jitter Animation", "nametag_mod_jitter", "", false, true),
    NAMETAG_MOD_ZIGZAG("nametag_mod_zigzag", "Zigzag Animation", "nametag_mod_zigzag", "", false, true),
    /**
     * KLATSCHEN reuses the "winken" animation name of WINKEN, so an animation name can't identify
     * an entry. Only the id is unique, and byId matches on it alone.
     */
    KLATSCHEN("klatschen", "Klatschen", "winken", "", false, false),
    MINI_T_POSE("mini_t_pose", "Mini T-Pose", "mini_t_pose", "", false, true),
    WINKEN("winken", "Winken", "winken", "", false, false),
    /**
     * Arguments wrapped across lines are still the same six constructor parameters; the texture
     * path follows the <id>/<animationName>.png rule.
     */
    I_LOVE_CHICKENNUGGET("i_love_chickennugget", "Küken Sprung", "i_love_chickennugget",
        "textures/emotes/i_love_chickennugget/i_love_chickennugget.png", true, false),
    AUF_STUHL_SITZEN("auf_stuhl_sitzen", "Auf Stuhl Sitzen", "auf_stuhl_sitzen",
        "textures/emotes/auf_stuhl_sitzen/auf_stuhl_sitzen.png", true, true),
    /**
     * HERSTELLUNG and BUCH_LESEN have custom geometry with infinite false, while AUF_STUHL_SITZEN
     * just above has both flags true.
     */
    HERSTELLUNG("herstellung", "Herstellung", "herstellung", "textures/emotes/herstellung/herstellung.png", true, false),
    BUCH_LESEN("buch_lesen", "Buch Lesen", "buch_lesen", "textures/emotes/buch_lesen/buch_lesen.png", true, false),
    T_POSE("t_pose", "T-Pose", "t_pose", "", false, true),
    /**
     * The semicolon after the last constant ends the list, and fields and methods may only follow
     * it.
     */
    SIT("sit", "Sit", "sit", "", false, true);

    /**
     * Network key sent in emote payloads and matched exactly and case-sensitively by byId. Each id
     * in this enum is distinct, so a lookup finds at most one entry.
     */
    private final String id;
    /**
     * Display text only; nothing here reads it for lookup or on the wire.
     */
    private final String label;
    private final String animationName;
    /**
     * Relative resource path, empty for entries without custom geometry.
     */
    private final String texturePath;
    private final boolean customGeometry;
    /**
     * Stored and exposed unchanged; no code in this enum reads it.
     */
    private final boolean infinite;

    /**
     * Stores the arguments as given without checking them, so the texture/geometry pairing and
     * distinct ids depend on each entry being written correctly.
     */
    EmoteType(String id, String label, String animationName, String texturePath, boolean customGeometry, boolean infinite) {
        this.id = id;
        this.label = label;
        this.animationName = animationName;
        this.texturePath = texturePath;
        this.customGeometry = customGeometry;
        this.infinite = infinite;
    }

    public String id() {
        return id;
    }

    public String label() {
        return label;
    }

    public String animationName() {
        return animationName;
    }

    public String texturePath() {
        return texturePath;
    }

    public boolean customGeometry() {
        return customGeometry;
    }

    public boolean infinite() {
        return infinite;
    }

    /**
     * Scans every constant in order and returns the first whose id equals the argument. Case must
     * match: "Hotdog" returns null. A null argument also returns null, since equals(null) is false
     * for a non-null id. Callers must handle null, as each emote branch does by dropping the
     * request.
     */
    public static EmoteType byId(String id) {
        for (EmoteType emote : values()) {
            if (emote.id.equals(id)) {
                return emote;
            }
        }
        return null;
    }
}
