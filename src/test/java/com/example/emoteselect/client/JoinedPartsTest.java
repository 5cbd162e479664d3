package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.example.emoteselect.EmoteType;
import com.example.emoteselect.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings screens opened from the Mods cards, the screen logo, world statistics and the emote classifications. */
class JoinedPartsTest {
    @TempDir
    Path game;

    /** Opens the Mods menu and searches its cards for the given text. */
    private static String[] mods(String search) {
        return new String[] {"key B", "tick 1", "click 213 135", "click 250 55", "type " + search};
    }

    private static String[] concat(String[]... parts) {
        return Stream.of(parts).flatMap(Stream::of).toArray(String[]::new);
    }

    @Test
    void theModsCardsOpenTheirSettingsScreens() throws Exception {
        String out = StandInGame.play(game, concat(new String[] {"join Alex"}, mods("FPS"),
                // right click on the FPS card: status on, colour, free position dragged and saved
                new String[] {"click 150 95 right", "click 200 80", "click 200 108", "click 200 164",
                    "press 10 10", "drag 100 60", "release 100 60", "key E", "frame " + game.resolve("hud.png"),
                    "key ESCAPE", "key ESCAPE", "tick 1", "frame " + game.resolve("fps.png")},
                mods("Locatorbar"), new String[] {"click 150 155", "click 150 120", "frame " + game.resolve("lb.png"), "key ESCAPE"},
                mods("Glint"), new String[] {"click 150 95", "click 213 150", "frame " + game.resolve("gl.png"), "key ESCAPE"},
                mods("Statistik"), new String[] {"set stat deaths 4", "click 150 95", "click 150 60", "type Tode",
                    "frame " + game.resolve("st.png")}));
        assertTrue(out.contains("text \"Status: AN\"") && out.contains("text \"Farbe: Schwarz\""), out);
        assertTrue(Pattern.compile("text \"FPS: \\d+\" at 102,61").matcher(out).find(), out);
        assertTrue(out.contains("text \"Anzeige: Nur Spieler\""), out);
        assertTrue(out.contains("text \"2.13x\""), out);
        assertTrue(out.contains("text \"Tode: 4\"") && !out.contains("text \"Spieler-Kills"), out);
    }

    @Test
    void theLogoShowsWhileAScreenIsOpen() throws Exception {
        Path frame = game.resolve("hub.png");
        StandInGame.play(game, "join Alex", "key B", "tick 1", "frame " + frame);
        BufferedImage image = ImageIO.read(frame.toFile());
        // the logo's box sits 6 px from the bottom-right corner; left of it is the plain background
        assertNotEquals(image.getRGB(330, 228), image.getRGB(350, 228));
    }

    @Test
    void worldStatisticsAreKeptEachTick() throws Exception {
        StandInGame.play(game, "join Alex", "set stat deaths 3", "set stat player_kills 2", "tick 1");
        try (Stream<Path> files = Files.list(game.resolve(".emoteselect/players"))) {
            String saved = Files.readString(files.findFirst().orElseThrow()).replaceAll("\\s", "");
            assertTrue(saved.contains("\"world:world\":{\"deaths\":3,\"playerKills\":2,\"mobKills\":0}"), saved);
        }
    }

    @Test
    void particleAndNametagModifierCosmeticsStayOnWhileAnEmotePlays() throws Exception {
        String out = StandInGame.play(game, "join Alex",
                "key R", "tick 1", "click 70 106", "click 300 46", "type Firefly", "click 180 125", "key ESCAPE", "key ESCAPE",
                "key R", "tick 1", "click 70 136", "click 300 46", "type Bounce", "click 180 125", "key ESCAPE", "key ESCAPE",
                "key R", "tick 1", "click 180 100", "tick 40",
                "key R", "tick 1", "click 70 106", "click 300 46", "type Firefly", "frame " + game.resolve("p.png"), "key ESCAPE", "key ESCAPE",
                "key R", "tick 1", "click 70 136", "click 300 46", "type Bounce", "frame " + game.resolve("n.png"));
        String whilePlaying = out.substring(out.indexOf("> tick 40"));
        assertTrue(whilePlaying.contains("particle minecraft:firefly"), out);
        String particles = whilePlaying.substring(whilePlaying.indexOf("p.png"));
        assertTrue(particles.indexOf("text \"AN\"") < particles.indexOf("n.png"), out);
        assertTrue(particles.substring(particles.indexOf("n.png")).contains("text \"AN\""), out);
    }

    @Test
    void anEmoteWithoutAnimationFileKeepsItsInfiniteFlag() throws Exception {
        String out = StandInGame.play(game, "join Alex", "key R", "tick 1", "click 180 100", "tick 40", "frame " + game.resolve("a.png"),
                "key R", "tick 1", "click 300 46", "type Winken", "click 180 100", "tick 40", "frame " + game.resolve("w.png"));
        // ANBETEN is infinite and still plays (third person); WINKEN is not and has ended (first person)
        String winken = out.substring(out.indexOf("type Winken"));
        assertTrue(out.substring(0, out.indexOf("type Winken")).contains("camera THIRD_PERSON_BACK"), out);
        assertTrue(winken.contains("camera FIRST_PERSON"), out);
    }

    @Test
    void everyEmoteTypeIsClassifiedAsItsRendererHandlesIt() {
        NametagEffectRenderer.Modifiers none = new NametagEffectRenderer.Modifiers(false, false, false, false, false, false,
                false, false, false, false, false, false, false);
        int entity = 1000;
        for (EmoteType type : EmoteType.values()) {
            String name = type.name();
            assertEquals(name.startsWith("PARTICLE_"), ClientEmoteState.isParticleCosmetic(type), name);
            assertEquals(name.startsWith("NAMETAG_"), ClientEmoteState.isNametagCosmetic(type), name);
            ClientEmoteState.play(++entity, type, 0L);
            boolean modifier = !NametagEffectRenderer.activeModifiers(entity, 0L).equals(none);
            assertEquals(modifier, ClientEmoteState.isNametagModifierCosmetic(type), name);
            assertEquals(name.startsWith("NAMETAG_") && !modifier, ClientEmoteState.isNametagStyleCosmetic(type), name);
            assertEquals(ClientEmoteState.isNametagStyleCosmetic(type), Stream.of(ClientEmoteState.nametagCosmetics()).anyMatch(type::equals), name);
            // a cosmetic of an infinite type is still on long after its fallback duration
            assertEquals(type.infinite() && ClientEmoteState.isCosmetic(type), ClientEmoteState.getCosmetic(entity, type, 1000L) != null, name);
        }
    }
}
