/*
 * Draws player names letter by letter with an animated colour style and stackable motion effects,
 * either as a world-space nametag through render or as GUI text through renderGuiName. Each entry
 * point picks one style type, the first active cosmetic in TYPES order, plus a Modifiers set of
 * motion flags, all looked up by entity id and game time. If neither is active it returns false
 * and draws nothing. Per letter, glyphTransform supplies offset, scale, rotation, alpha and a
 * glitch flag and color supplies the RGB, both driven by renderTime. PLAYER_NAMES is static state
 * that rememberPlayerName fills and render reads.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class NametagEffectRenderer {
    // Checked in order; the first active effect is used.
    private static final EmoteType[] TYPES = {
        EmoteType.NAMETAG_RAINBOW,
        EmoteType.NAMETAG_NEON,
        EmoteType.NAMETAG_PULSE,
        EmoteType.NAMETAG_GOLD_WAVE,
        EmoteType.NAMETAG_CRYSTAL,
        EmoteType.NAMETAG_LAVA,
        EmoteType.NAMETAG_OCEAN,
        EmoteType.NAMETAG_MATRIX,
        EmoteType.NAMETAG_CANDY,
        EmoteType.NAMETAG_GALAXY,
        EmoteType.NAMETAG_ICE,
        EmoteType.NAMETAG_TOXIC,
        EmoteType.NAMETAG_SHADOW,
        EmoteType.NAMETAG_FIRESTORM,
        EmoteType.NAMETAG_SHIMMER,
        EmoteType.NAMETAG_CHROMATIC,
        EmoteType.NAMETAG_OUTLINE
    };
    /**
     * Maps entity id to the last non-blank name passed to rememberPlayerName; this class only adds
     * or replaces entries, never removes them.
     */
    private static final Map<Integer, String> PLAYER_NAMES = new HashMap<>();

    private NametagEffectRenderer() {
    }

    /**
     * Null or blank names are ignored, so an earlier stored name survives them; a repeated id
     * overwrites the previous name.
     */
    public static void rememberPlayerName(int entityId, String name) {
        if (name != null && !name.isBlank()) {
            PLAYER_NAMES.put(entityId, name);
        }
    }

    /**
     * Returns true once the animated name has been submitted to the collector, and false without
     * drawing when the level, tag or attachment is null or no cosmetic applies. The text drawn is
     * the remembered name when one exists, otherwise the tag's plain string, so the tag's own
     * formatting is dropped.
     */
    public static boolean render(
        int entityId,
        Component nameTag,
        Vec3 attachment,
        int light,
        boolean normalNameTagVisible,
        PoseStack poseStack,
        SubmitNodeCollector collector,
        CameraRenderState cameraRenderState
    ) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null || nameTag == null || attachment == null) {
            return false;
        }

        // Game time is used only to ask which cosmetics are active; the animation itself runs on
        // renderTime.
        long gameTime = client.level.getGameTime();
        // A style effect takes precedence over the mod flags for colour; the mod flags still add
        // their motion on top of whichever type is chosen.
        EmoteType type = activeType(entityId, gameTime);
        Modifiers modifiers = activeModifiers(entityId, gameTime);
        if (type == null) {
            if (!modifiers.any()) {
                return false;
            }
            // With only motion flags active, MOD_WAVE stands in as the type: color maps it to
            // opaque white, and wave and scale fall back to their default values for it.
            type = EmoteType.NAMETAG_MOD_WAVE;
        }
        renderAnimatedName(
            displayName(entityId, nameTag),
            type,
            modifiers,
            attachment,
            light,
            normalNameTagVisible,
            poseStack,
            collector,
            cameraRenderState
        );
        return true;
    }

    /**
     * Draws in GUI pixel space at x, y instead of submitting world text, and uses the same
     * active-type and modifier logic as render. The fallbackColor can override the per-letter
     * alpha.
     */
    public static boolean renderGuiName(GuiGraphicsExtractor graphics, Font font, String name, int entityId, int x, int y, int fallbackColor) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null || name == null || name.isEmpty()) {
            return false;
        }

        long gameTime = client.level.getGameTime();
        EmoteType type = activeType(entityId, gameTime);
        Modifiers modifiers = activeModifiers(entityId, gameTime);
        if (type == null) {
            if (!modifiers.any()) {
                return false;
            }
            type = EmoteType.NAMETAG_MOD_WAVE;
        }
        float time = renderTime(client);
        // Splitting into code points keeps a surrogate pair as one letter, so index and length
        // count code points rather than chars.
        int[] codePoints = name.codePoints().toArray();
        int visibleLetters = visibleLetters(modifiers, time, codePoints.length);

        int drawX = x;
        for (int i = 0; i < codePoints.length; i++) {
            String letter = new String(Character.toChars(codePoints[i]));
            int letterWidth = font.width(letter);
            // Hidden typewriter letters still advance drawX, so the visible letters keep the
            // positions they have when the whole name shows.
            if (i >= visibleLetters) {
                drawX += letterWidth;
                continue;
            }
            GlyphTransform transform = glyphTransform(type, modifiers, time, i);
            int color = color(type, time, i, codePoints.length);
            // The transform's alpha replaces the colour's alpha byte; for example blink alpha 145
            // with white gives 0x91FFFFFF.
            color = (transform.alpha() << 24) | (color & 0x00FFFFFF);
            graphics.pose().pushMatrix();
            // The pose is moved to the letter's centre so rotation and scale pivot there; the
            // letter is then drawn at minus half its width to sit centred on that point.
            graphics.pose().translate(drawX + letterWidth / 2.0F + transform.x(), y + transform.y());
            if (transform.rotation() != 0.0F) {
                graphics.pose().rotate(transform.rotation());
            }
            graphics.pose().scale(transform.scaleX(), transform.scaleY());
            // The four dark copies one pixel left, right, up and down are drawn first, so the main
            // letter covers them and only a border shows.
            if (type == EmoteType.NAMETAG_OUTLINE) {
                graphics.text(font, letter, -letterWidth / 2 - 1, 0, 0xFF05070C);
                graphics.text(font, letter, -letterWidth / 2 + 1, 0, 0xFF05070C);
                graphics.text(font, letter, -letterWidth / 2, -1, 0xFF05070C);
                graphics.text(font, letter, -letterWidth / 2, 1, 0xFF05070C);
            }
            // A fallback colour with non-zero alpha that is not pure white lends only its alpha
            // byte, and the animated RGB is kept. For example 0x80FF0000 turns 0xFF112233 into
            // 0x80112233.
            if (fallbackColor >>> 24 != 0 && (fallbackColor & 0x00FFFFFF) != 0x00FFFFFF) {
                color = (color & 0x00FFFFFF) | (fallbackColor & 0xFF000000);
            }
            // Translucent black copy one pixel right and down, drawn before the coloured letter so
            // it acts as a drop shadow.
            graphics.text(font, letter, -letterWidth / 2 + 1, 1, 0xAA000000);
            graphics.text(font, letter, -letterWidth / 2, 0, color);
            // Glitch frames add a magenta copy up-left and a cyan copy down-right over the letter.
            if (transform.glitch()) {
                graphics.text(font, letter, -letterWidth / 2 - 1, -1, 0xAAFF3B7F);
                graphics.text(font, letter, -letterWidth / 2 + 1, 1, 0xAA4BE4FF);
            }
            graphics.pose().popMatrix();
            drawX += letterWidth;
        }
        return true;
    }

    private static String displayName(int entityId, Component fallback) {
        String name = PLAYER_NAMES.get(entityId);
        return name != null && !name.isBlank() ? name : fallback.getString();
    }

    private static boolean active(int entityId, EmoteType type, long gameTime) {
        return ClientEmoteState.getCosmetic(entityId, type, gameTime) != null;
    }

    /**
     * The first active entry in TYPES wins. For example, with both RAINBOW and NEON active,
     * RAINBOW is used.
     */
    private static EmoteType activeType(int entityId, long gameTime) {
        for (EmoteType type : TYPES) {
            if (ClientEmoteState.getCosmetic(entityId, type, gameTime) != null) {
                return type;
            }
        }
        return null;
    }

    /**
     * Each of the thirteen flags is a separate cosmetic lookup; NAMETAG_FLIPPING feeds the flip
     * flag.
     */
    public static Modifiers activeModifiers(int entityId, long gameTime) {
        return new Modifiers(
            active(entityId, EmoteType.NAMETAG_MOD_WAVE, gameTime),
            active(entityId, EmoteType.NAMETAG_MOD_PULSE, gameTime),
            active(entityId, EmoteType.NAMETAG_MOD_BOUNCE, gameTime),
            active(entityId, EmoteType.NAMETAG_MOD_SHAKE, gameTime),
            active(entityId, EmoteType.NAMETAG_MOD_SWAY, gameTime),
            active(entityId, EmoteType.NAMETAG_MOD_FLOAT, gameTime),
            active(entityId, EmoteType.NAMETAG_MOD_SPIN, gameTime),
            active(entityId, EmoteType.NAMETAG_MOD_GLITCH, gameTime),
            active(entityId, EmoteType.NAMETAG_MOD_TYPEWRITER, gameTime),
            active(entityId, EmoteType.NAMETAG_MOD_BLINK, gameTime),
            active(entityId, EmoteType.NAMETAG_MOD_JITTER, gameTime),
            active(entityId, EmoteType.NAMETAG_MOD_ZIGZAG, gameTime),
            active(entityId, EmoteType.NAMETAG_FLIPPING, gameTime)
        );
    }

    private static void renderAnimatedName(
        String name,
        EmoteType type,
        Modifiers modifiers,
        Vec3 attachment,
        int light,
        boolean normalNameTagVisible,
        PoseStack poseStack,
        SubmitNodeCollector collector,
        CameraRenderState cameraRenderState
    ) {
        if (name.isEmpty()) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        Font font = client.font;
        float time = renderTime(client);
        int[] codePoints = name.codePoints().toArray();
        // Starts at minus half the total width so the name is centred on the attachment point.
        // Letters are advanced by at least one unit each, so zero-width letters push the text
        // slightly right of this centre.
        float x = -font.width(name) / 2.0F;
        int visibleLetters = visibleLetters(modifiers, time, codePoints.length);

        poseStack.pushPose();
        // Places the text half a block above the attachment and turns it to face the camera. The
        // 0.025 scale shrinks font units to world size, and the negative Y makes font-down point
        // down on screen.
        poseStack.translate(attachment.x, attachment.y + 0.5, attachment.z);
        poseStack.mulPose(cameraRenderState.orientation);
        poseStack.scale(0.025F, -0.025F, 0.025F);
        for (int i = 0; i < codePoints.length; i++) {
            String letter = new String(Character.toChars(codePoints[i]));
            float letterWidth = Math.max(1.0F, font.width(letter));
            if (i >= visibleLetters) {
                x += letterWidth;
                continue;
            }
            GlyphTransform transform = glyphTransform(type, modifiers, time, i);
            int color = color(type, time, i, codePoints.length);
            color = (transform.alpha() << 24) | (color & 0x00FFFFFF);
            // The style carries only RGB; the alpha travels separately in the colour argument
            // passed to submitText.
            FormattedCharSequence formattedLetter = FormattedCharSequence.forward(letter, Style.EMPTY.withColor(color & 0x00FFFFFF));
            poseStack.pushPose();
            poseStack.translate(x + letterWidth / 2.0F + transform.x(), transform.y(), 0.0F);
            if (transform.rotation() != 0.0F) {
                poseStack.mulPose(new Quaternionf().rotationZ(transform.rotation()));
            }
            poseStack.scale(transform.scaleX(), transform.scaleY(), 1.0F);
            // Four offset copies one unit left, right, up and down are drawn before the main
            // letter so the dark outline sits behind it. They carry no style colour, which would
            // take the place of the outline colour.
            if (type == EmoteType.NAMETAG_OUTLINE) {
                FormattedCharSequence outlineLetter = FormattedCharSequence.forward(letter, Style.EMPTY);
                collector.submitText(poseStack, -letterWidth / 2.0F - 1.0F, 0.0F, outlineLetter, false, Font.DisplayMode.NORMAL, light, 0xFF05070C, 0, 0);
                collector.submitText(poseStack, -letterWidth / 2.0F + 1.0F, 0.0F, outlineLetter, false, Font.DisplayMode.NORMAL, light, 0xFF05070C, 0, 0);
                collector.submitText(poseStack, -letterWidth / 2.0F, -1.0F, outlineLetter, false, Font.DisplayMode.NORMAL, light, 0xFF05070C, 0, 0);
                collector.submitText(poseStack, -letterWidth / 2.0F, 1.0F, outlineLetter, false, Font.DisplayMode.NORMAL, light, 0xFF05070C, 0, 0);
            }
            // Main letter, submitted with the drop-shadow flag set and the combined alpha and RGB
            // colour.
            collector.submitText(poseStack, -letterWidth / 2.0F, 0.0F, formattedLetter, true, Font.DisplayMode.NORMAL, light, color, 0, 0);
            // Neon adds a faint white see-through copy while the normal tag is visible, so the
            // letter still shows through blocks.
            if (normalNameTagVisible && type == EmoteType.NAMETAG_NEON) {
                collector.submitText(poseStack, -letterWidth / 2.0F, 0.0F, formattedLetter, false, Font.DisplayMode.SEE_THROUGH, light, 0x55FFFFFF, 0, 0);
            }
            if (transform.glitch()) {
                collector.submitText(poseStack, -letterWidth / 2.0F - 1.0F, -1.0F, formattedLetter, false, Font.DisplayMode.NORMAL, light, 0xAAFF3B7F, 0, 0);
                collector.submitText(poseStack, -letterWidth / 2.0F + 1.0F, 1.0F, formattedLetter, false, Font.DisplayMode.NORMAL, light, 0xAA4BE4FF, 0, 0);
            }
            poseStack.popPose();
            x += letterWidth;
        }
        // Pops the pose pushed before the loop; every per-letter push is popped inside the loop,
        // so the caller's stack is left as it was.
        poseStack.popPose();
    }

    // Wall-clock time counted in 50 ms steps, wrapped to a bounded range.
    public static float renderTime(Minecraft client) {
        // Dividing nanoseconds by 50,000,000 gives whole steps, so every animation advances in
        // jumps. The modulo keeps values below 2^24 so each step is exact as a float; the value
        // wraps every 50,000 seconds, making the animations jump once at that point.
        return (float)((System.nanoTime() / 50_000_000L) % 1_000_000L);
    }

    /**
     * Without typewriter every letter shows.
     */
    public static int visibleLetters(Modifiers modifiers, float time, int length) {
        if (!modifiers.typewriter()) {
            return length;
        }
        // The count rises by 0.45 per step over a cycle of length + 9, so the full name holds for
        // the extra steps before the cycle restarts, and at least one letter always shows. For
        // length 5 at time 2, 0.9 truncates to 0 and is raised to 1; at time 20, 9 % 14 = 9 is
        // capped to 5.
        return Math.min(length, Math.max(1, (int)(time * 0.45F % (length + 9))));
    }

    /**
     * Combines the enabled modifiers additively into one transform. Negative y moves a letter up
     * in both the GUI and world paths, so bounce only ever lifts letters. Pulse scales height only
     * and flip mirrors width only.
     */
    public static GlyphTransform glyphTransform(EmoteType type, Modifiers modifiers, float time, int index) {
        float y = modifiers.wave() ? wave(type, time, index) : 0.0F;
        y += modifiers.bounce() ? Math.abs(Mth.sin(time * 0.36F + index * 0.72F)) * -3.4F : 0.0F;
        y += modifiers.floaty() ? Mth.sin(time * 0.12F) * 1.35F : 0.0F;
        y += modifiers.zigzag() ? ((index % 2) == 0 ? -2.4F : 2.4F) : 0.0F;
        float x = modifiers.shake() ? Mth.sin(time * 0.95F + index * 2.1F) * 2.5F : 0.0F;
        x += modifiers.sway() ? Mth.sin(time * 0.20F + index * 0.42F) * 2.4F : 0.0F;
        // Jitter fires for 3 of every 11 steps, with each letter's window shifted by 7 per index.
        // For example, letter 0 jumps at steps 0 to 2 and letter 1 at steps 4 to 6 of each cycle.
        if (modifiers.jitter() && ((int)time + index * 7) % 11 < 3) {
            x += ((index % 2) == 0 ? 2.0F : -2.0F);
            y += ((index % 3) == 0 ? 1.8F : -1.8F);
        }
        float scaleX = modifiers.flip() ? flipScale(time, index) : 1.0F;
        float scaleY = modifiers.pulse() ? scale(type, time, index) : 1.0F;
        // Rotation is in radians and grows with time without wrapping, so spinning letters turn
        // continuously.
        float rotation = modifiers.spin() ? time * 0.12F + index * 0.18F : 0.0F;
        // The sine is mapped to 0..1, so blink alpha swings between 145 and 255.
        int alpha = modifiers.blink() ? 145 + (int)(110.0F * (Mth.sin(time * 0.34F + index * 0.34F) * 0.5F + 0.5F)) : 255;
        // Glitch is on for 4 of every 14 steps, shifted by 5 per letter.
        boolean glitch = modifiers.glitch() && (((int)time + index * 5) % 14) < 4;
        return new GlyphTransform(x, y, scaleX, scaleY, rotation, alpha, glitch);
    }

    /**
     * Sine offset whose speed, letter-to-letter phase and height come from the type's tables
     * below; types not listed there use the defaults.
     */
    public static float wave(EmoteType type, float time, int index) {
        return Mth.sin(time * speed(type) + index * spacing(type)) * waveHeight(type);
    }

    private static float speed(EmoteType type) {
        return switch (type) {
            case NAMETAG_MATRIX, NAMETAG_FIRESTORM -> 0.36F;
            case NAMETAG_PULSE, NAMETAG_SHADOW -> 0.18F;
            case NAMETAG_OCEAN, NAMETAG_ICE -> 0.14F;
            default -> 0.22F;
        };
    }

    private static float spacing(EmoteType type) {
        return switch (type) {
            case NAMETAG_MATRIX -> 0.35F;
            case NAMETAG_CANDY -> 1.25F;
            case NAMETAG_GALAXY -> 0.95F;
            default -> 0.72F;
        };
    }

    private static float waveHeight(EmoteType type) {
        return switch (type) {
            case NAMETAG_MATRIX -> 2.8F;
            case NAMETAG_FIRESTORM -> 2.5F;
            case NAMETAG_PULSE -> 0.8F;
            case NAMETAG_SHADOW -> 0.35F;
            case NAMETAG_OCEAN -> 1.9F;
            case NAMETAG_GOLD_WAVE -> 2.2F;
            default -> 1.6F;
        };
    }

    /**
     * The pulse term lies in 0..1, so for example NEON ranges from 1.0 to 1.12 and the default
     * from 0.90 to 1.18.
     */
    public static float scale(EmoteType type, float time, int index) {
        float pulse = Mth.sin(time * 0.28F + index * 0.9F) * 0.5F + 0.5F;
        return switch (type) {
            case NAMETAG_MATRIX -> 0.90F + pulse * 0.35F;
            case NAMETAG_FIRESTORM -> 0.88F + pulse * 0.36F;
            case NAMETAG_PULSE -> 0.82F + pulse * 0.42F;
            case NAMETAG_SHADOW -> 0.95F + pulse * 0.08F;
            case NAMETAG_GOLD_WAVE -> 0.95F + pulse * 0.18F;
            case NAMETAG_NEON -> 1.0F + pulse * 0.12F;
            default -> 0.90F + pulse * 0.28F;
        };
    }

    /**
     * A letter shows mirrored while its sine is below -0.35, roughly 39 percent of each cycle,
     * with each letter's phase shifted by 0.55.
     */
    private static float flipScale(float time, int index) {
        float wave = Mth.sin(time * 0.18F + index * 0.55F);
        return wave < -0.35F ? -1.0F : 1.0F;
    }

    @SuppressWarnings("checkstyle:MagicNumber")
    public static int color(EmoteType type, float time, int index, int length) {
        return switch (type) {
            // Every third letter starting at index 0 stays white and the rest shimmer between two
            // greens.
            case NAMETAG_MATRIX -> index % 3 == 0 ? 0xFFFFFFFF : gradient(0xFF2DFF6A, 0xFF0A8F2D, shimmer(time * 1.8F, index, length));
            // Odd letters are shifted 0.35 along the gradient and wrapped back into 0..1, so
            // neighbours differ in colour.
            case NAMETAG_CANDY -> gradient(0xFFFF7BD8, 0xFF72F1FF, (shimmer(time * 1.6F, index, length) + ((index % 2) * 0.35F)) % 1.0F);
            case NAMETAG_GALAXY -> Mth.hsvToArgb((0.72F + time * 0.006F + index * 0.045F) % 1.0F, 0.75F, 1.0F, 255);
            case NAMETAG_ICE -> gradient(0xFFFFFFFF, 0xFF7DDCFF, shimmer(time * 0.70F, index, length));
            case NAMETAG_LAVA -> gradient(0xFFFFE066, 0xFFFF2F00, shimmer(time * 1.4F, index, length));
            case NAMETAG_TOXIC -> gradient(0xFFE4FF00, 0xFF21FF7A, shimmer(time * 1.9F, index, length));
            case NAMETAG_SHADOW -> gradient(0xFF9AA7FF, 0xFF353A60, shimmer(time * 0.45F, index, length));
            case NAMETAG_FIRESTORM -> gradient(0xFFFFFF77, 0xFFFF4B00, shimmer(time * 1.7F, index, length));
            case NAMETAG_SHIMMER -> gradient(0xFFFFFFFF, 0xFFFFF0A6, shimmer(time * 2.1F, index, length));
            case NAMETAG_CHROMATIC -> Mth.hsvToArgb((time * 0.028F + index * 0.33F) % 1.0F, 0.82F, 1.0F, 255);
            case NAMETAG_OUTLINE -> gradient(0xFFFFFFFF, 0xFFBDEBFF, shimmer(time * 1.3F, index, length));
            case NAMETAG_OCEAN -> gradient(0xFF73FBD3, 0xFF3A7BFF, shimmer(time * 0.55F, index, length));
            case NAMETAG_NEON -> Mth.hsvToArgb((0.50F + time * 0.018F + index * 0.12F) % 1.0F, 0.72F, 1.0F, 255);
            case NAMETAG_GOLD_WAVE -> gradient(0xFFFFFF88, 0xFFFF9A2F, shimmer(time * 1.25F, index, length));
            case NAMETAG_CRYSTAL -> gradient(0xFFB7F7FF, 0xFFE9D5FF, shimmer(time, index, length));
            case NAMETAG_PULSE -> Mth.hsvToArgb(0.58F, 0.55F, 0.80F + 0.20F * (Mth.sin(time * 0.25F + index) * 0.5F + 0.5F), 255);
            case NAMETAG_MOD_WAVE, NAMETAG_MOD_PULSE, NAMETAG_FLIPPING, NAMETAG_MOD_BOUNCE, NAMETAG_MOD_SHAKE, NAMETAG_MOD_SWAY, NAMETAG_MOD_FLOAT, NAMETAG_MOD_SPIN, NAMETAG_MOD_GLITCH, NAMETAG_MOD_TYPEWRITER, NAMETAG_MOD_BLINK, NAMETAG_MOD_JITTER, NAMETAG_MOD_ZIGZAG -> 0xFFFFFFFF;
            // Remaining types, RAINBOW among them, spread one full hue turn across the name and
            // drift it slowly over time.
            default -> {
                float hue = (time * 0.015F + (float)index / Math.max(1, length)) % 1.0F;
                yield Mth.hsvToArgb(hue, 0.95F, 1.0F, 255);
            }
        };
    }

    /**
     * A sine in 0..1 plus the letter's fraction of the name, wrapped back into 0..1. Callers
     * pre-scale time to set the speed, and Math.max guards against a zero length. For example
     * index 2 of 4 with the sine at 0 gives 1.0, which wraps to 0.
     */
    private static float shimmer(float time, int index, int length) {
        return (Mth.sin(time * 0.18F + index * 0.55F) * 0.5F + 0.5F + (float)index / Math.max(1, length)) % 1.0F;
    }

    /**
     * Blends each channel linearly, truncating toward zero and forcing full alpha; amount 0 gives
     * a and 1 gives b. For example, halfway from 0xFFFFFFFF to 0xFF7DDCFF gives red 190, green 237
     * and blue 255, which is 0xFFBEEDFF.
     */
    private static int gradient(int a, int b, float amount) {
        int ar = (a >> 16) & 0xFF;
        int ag = (a >> 8) & 0xFF;
        int ab = a & 0xFF;
        int br = (b >> 16) & 0xFF;
        int bg = (b >> 8) & 0xFF;
        int bb = b & 0xFF;
        int r = (int)Mth.lerp(amount, ar, br);
        int g = (int)Mth.lerp(amount, ag, bg);
        int bl = (int)Mth.lerp(amount, ab, bb);
        return 0xFF000000 | (r << 16) | (g << 8) | bl;
    }

    /**
     * Motion flags for one entity; any is private, but the enclosing class still calls it to
     * decide whether modifiers alone justify drawing.
     */
    public record Modifiers(boolean wave, boolean pulse, boolean bounce, boolean shake, boolean sway, boolean floaty, boolean spin, boolean glitch, boolean typewriter, boolean blink, boolean jitter, boolean zigzag, boolean flip) {
        private boolean any() {
            return this.wave
                || this.pulse
                || this.bounce
                || this.shake
                || this.sway
                || this.floaty
                || this.spin
                || this.glitch
                || this.typewriter
                || this.blink
                || this.jitter
                || this.zigzag
                || this.flip;
        }
    }

    /**
     * Per-letter offsets in font units applied before scaling, rotation in radians about the view
     * axis, and alpha from 0 to 255.
     */
    public record GlyphTransform(float x, float y, float scaleX, float scaleY, float rotation, int alpha, boolean glitch) {
    }
}
