package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Draws animated per-letter nametags for entities that hold an active nametag cosmetic; returns
 * false so the caller can fall back to the normal nametag when none applies.
 */
public final class NametagEffectRenderer {
    // Checked in order; the first active effect is used.
    private static final EmoteType[] TYPES = {
        EmoteType.NAMETAG_RAINBOW, EmoteType.NAMETAG_NEON, EmoteType.NAMETAG_PULSE, EmoteType.NAMETAG_GOLD_WAVE, EmoteType.NAMETAG_CRYSTAL, EmoteType.NAMETAG_LAVA,
        EmoteType.NAMETAG_OCEAN, EmoteType.NAMETAG_MATRIX, EmoteType.NAMETAG_CANDY, EmoteType.NAMETAG_GALAXY, EmoteType.NAMETAG_ICE, EmoteType.NAMETAG_TOXIC,
        EmoteType.NAMETAG_SHADOW, EmoteType.NAMETAG_FIRESTORM, EmoteType.NAMETAG_SHIMMER, EmoteType.NAMETAG_CHROMATIC, EmoteType.NAMETAG_OUTLINE, EmoteType.NAMETAG_FLIPPING
    };

    private NametagEffectRenderer() {
    }

    public static boolean render(int entityId, Component nameTag, Vec3 attachment, int packedLight, boolean showNormalNameTag,
                                 PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraRenderState) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null || nameTag == null || attachment == null) {
            return false;
        }

        // A style effect takes precedence over the mod flags for colour; the mod flags still add
        // wave and pulse motion on top of whichever type is chosen.
        EmoteType type = activeType(entityId, client.level.getGameTime());
        boolean modWave = ClientEmoteState.getCosmetic(entityId, EmoteType.NAMETAG_MOD_WAVE, client.level.getGameTime()) != null;
        boolean modPulse = ClientEmoteState.getCosmetic(entityId, EmoteType.NAMETAG_MOD_PULSE, client.level.getGameTime()) != null;
        if (type == null) {
            if (!modWave && !modPulse) {
                return false;
            }
            // With only mod flags active, wave wins the type, but both flags keep applying their
            // own motion below.
            type = modWave ? EmoteType.NAMETAG_MOD_WAVE : EmoteType.NAMETAG_MOD_PULSE;
        }

        renderAnimatedName(nameTag.getString(), type, modWave, modPulse, attachment, packedLight, showNormalNameTag, poseStack, collector, cameraRenderState);
        return true;
    }

    private static EmoteType activeType(int entityId, long gameTime) {
        for (EmoteType type : TYPES) {
            if (ClientEmoteState.getCosmetic(entityId, type, gameTime) != null) {
                return type;
            }
        }
        return null;
    }

    /**
     * Each code point is drawn as its own text run so it can get its own colour, vertical offset
     * and scale; the nametag's formatting is dropped because only the plain string is used.
     */
    private static void renderAnimatedName(String name, EmoteType type, boolean modWave, boolean modPulse, Vec3 attachment, int packedLight, boolean showNormalNameTag,
                                           PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraRenderState) {
        if (name.isEmpty()) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        Font font = client.font;
        // Partial tick keeps the animation smooth between game ticks; time restarts from zero only
        // when no level is loaded.
        float time = client.level == null ? 0.0F : client.level.getGameTime() + client.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        // Code points rather than chars, so a surrogate pair stays one glyph and gets one index
        // for colour and wave phase.
        int[] codePoints = name.codePoints().toArray();
        float totalWidth = font.width(name);
        float x = -totalWidth / 2.0F;

        poseStack.pushPose();
        // Lifts the tag half a block above the attachment point and faces the camera; the negative
        // Y scale flips text so it reads upright in world space.
        poseStack.translate(attachment.x, attachment.y + 0.5, attachment.z);
        poseStack.mulPose(cameraRenderState.orientation);
        poseStack.scale(0.025F, -0.025F, 0.025F);

        for (int i = 0; i < codePoints.length; i++) {
            String letter = new String(Character.toChars(codePoints[i]));
            // Zero-width glyphs still advance one unit, so the cursor always moves forward and the
            // centre math stays finite.
            float width = Math.max(1.0F, font.width(letter));
            float offset = modWave ? wave(type, time, i) : 0.0F;
            // Flip and pulse multiply, so a flipped letter keeps its pulse size but is mirrored.
            float scale = (type == EmoteType.NAMETAG_FLIPPING ? flipScale(time, i) : 1.0F) * (modPulse ? scale(type, time, i) : 1.0F);
            int color = color(type, time, i, codePoints.length);
            // Style colour carries no alpha, so only the RGB bits are kept; the full ARGB is
            // passed to the draw call separately.
            FormattedCharSequence sequence = FormattedCharSequence.forward(letter, Style.EMPTY.withColor(color & 0x00FFFFFF));

            poseStack.pushPose();
            poseStack.translate(x + width / 2.0F, offset, 0.0F);
            poseStack.scale(scale, scale, 1.0F);
            // Four offset copies one unit left, right, up and down are drawn before the main
            // letter so the dark outline sits behind it.
            if (type == EmoteType.NAMETAG_OUTLINE) {
                int outline = 0xFF05070C;
                collector.submitText(poseStack, -width / 2.0F - 1.0F, 0.0F, sequence, false, Font.DisplayMode.NORMAL, packedLight, outline, 0, 0);
                collector.submitText(poseStack, -width / 2.0F + 1.0F, 0.0F, sequence, false, Font.DisplayMode.NORMAL, packedLight, outline, 0, 0);
                collector.submitText(poseStack, -width / 2.0F, -1.0F, sequence, false, Font.DisplayMode.NORMAL, packedLight, outline, 0, 0);
                collector.submitText(poseStack, -width / 2.0F, 1.0F, sequence, false, Font.DisplayMode.NORMAL, packedLight, outline, 0, 0);
            }
            collector.submitText(poseStack, -width / 2.0F, 0.0F, sequence, true, Font.DisplayMode.NORMAL, packedLight, color, 0, 0);
            // The faint see-through copy keeps neon letters visible through blocks, matching how a
            // normal nametag shows through walls.
            if (showNormalNameTag && type == EmoteType.NAMETAG_NEON) {
                collector.submitText(poseStack, -width / 2.0F, 0.0F, sequence, false, Font.DisplayMode.SEE_THROUGH, packedLight, 0x55FFFFFF, 0, 0);
            }
            poseStack.popPose();
            // Cursor advances by the unscaled width, so pulsing or flipping letters never shift
            // their neighbours.
            x += width;
        }

        poseStack.popPose();
    }

    public static float wave(EmoteType type, float time, int i) {
        return Mth.sin(time * speed(type) + i * spacing(type)) * waveHeight(type);
    }

    private static float speed(EmoteType type) {
        return switch (type) {
            case NAMETAG_PULSE, NAMETAG_SHADOW -> 0.18F;
            case NAMETAG_MATRIX, NAMETAG_FIRESTORM -> 0.36F;
            case NAMETAG_OCEAN, NAMETAG_ICE -> 0.14F;
            default -> 0.22F;
        };
    }

    private static float spacing(EmoteType type) {
        return switch (type) {
            case NAMETAG_CANDY -> 1.25F;
            case NAMETAG_MATRIX -> 0.35F;
            case NAMETAG_GALAXY -> 0.95F;
            default -> 0.72F;
        };
    }

    private static float waveHeight(EmoteType type) {
        return switch (type) {
            case NAMETAG_OCEAN -> 1.9F;
            case NAMETAG_MATRIX -> 2.8F;
            case NAMETAG_FIRESTORM -> 2.5F;
            case NAMETAG_GOLD_WAVE -> 2.2F;
            case NAMETAG_PULSE -> 0.8F;
            case NAMETAG_SHADOW -> 0.35F;
            default -> 1.6F;
        };
    }

    public static float scale(EmoteType type, float time, int i) {
        // Maps sine from [-1, 1] to [0, 1]; for example pulse 0.5 gives a scale of 0.82 + 0.21 =
        // 1.03 for pulse type.
        float pulse = Mth.sin(time * 0.28F + i * 0.9F) * 0.5F + 0.5F;
        return switch (type) {
            case NAMETAG_PULSE -> 0.82F + pulse * 0.42F;
            case NAMETAG_MATRIX -> 0.9F + pulse * 0.35F;
            case NAMETAG_FIRESTORM -> 0.88F + pulse * 0.36F;
            case NAMETAG_GOLD_WAVE -> 0.95F + pulse * 0.18F;
            case NAMETAG_SHADOW -> 0.95F + pulse * 0.08F;
            case NAMETAG_NEON -> 1.0F + pulse * 0.12F;
            default -> 0.9F + pulse * 0.28F;
        };
    }

    private static float flipScale(float time, int i) {
        float wave = Mth.sin(time * 0.18F + i * 0.55F);
        // Sine is below -0.35 for a bit under 40% of each cycle, so each letter spends that share
        // mirrored, with phase offset per letter.
        return wave < -0.35F ? -1.0F : 1.0F;
    }

    public static int color(EmoteType type, float time, int i, int length) {
        return switch (type) {
            case NAMETAG_NEON -> i % 2 == 0 ? 0xFF65F7FF : 0xFFFF65F2;
            case NAMETAG_PULSE -> Mth.hsvToArgb(0.58F, 0.55F, 0.80F + 0.20F * (Mth.sin(time * 0.25F + i) * 0.5F + 0.5F), 0xFF);
            case NAMETAG_GOLD_WAVE -> i % 2 == 0 ? 0xFFFFD166 : 0xFFFF8A5C;
            case NAMETAG_CRYSTAL -> gradient(0xFFB7F7FF, 0xFFE9D5FF, shimmer(time, i, length));
            case NAMETAG_LAVA -> gradient(0xFFFFE066, 0xFFFF2F00, shimmer(time * 1.4F, i, length));
            case NAMETAG_OCEAN -> gradient(0xFF73FBD3, 0xFF3A7BFF, shimmer(time * 0.55F, i, length));
            case NAMETAG_MATRIX -> i % 3 == 0 ? 0xFFFFFFFF : gradient(0xFF2DFF6A, 0xFF0A8F2D, shimmer(time * 1.8F, i, length));
            case NAMETAG_CANDY -> i % 2 == 0 ? 0xFFFF8BD8 : 0xFF7CEBFF;
            case NAMETAG_GALAXY -> Mth.hsvToArgb((0.72F + time * 0.006F + i * 0.045F) % 1.0F, 0.75F, 1.0F, 0xFF);
            case NAMETAG_ICE -> gradient(0xFFFFFFFF, 0xFF7DDCFF, shimmer(time * 0.7F, i, length));
            case NAMETAG_TOXIC -> i % 2 == 0 ? 0xFFB6FF00 : 0xFF40FF8A;
            case NAMETAG_SHADOW -> gradient(0xFF9AA7FF, 0xFF353A60, shimmer(time * 0.45F, i, length));
            case NAMETAG_FIRESTORM -> gradient(0xFFFFFF77, 0xFFFF4B00, shimmer(time * 1.7F, i, length));
            case NAMETAG_SHIMMER -> gradient(0xFFFFFFFF, 0xFFFFF0A6, shimmer(time * 2.1F, i, length));
            case NAMETAG_CHROMATIC -> switch (i % 3) {
                case 0 -> 0xFFFF4B7D;
                case 1 -> 0xFF4BE4FF;
                default -> 0xFFFFFFFF;
            };
            case NAMETAG_OUTLINE -> 0xFFFFFFFF;
            case NAMETAG_FLIPPING -> gradient(0xFF85FFBD, 0xFFFFFB7D, shimmer(time, i, length));
            case NAMETAG_MOD_WAVE, NAMETAG_MOD_PULSE -> 0xFFFFFFFF;
            // Hue spreads the full wheel across the name and drifts slowly over time; max(1,
            // length) avoids division by zero.
            default -> Mth.hsvToArgb((time * 0.015F + (float) i / Math.max(1, length)) % 1.0F, 0.95F, 1.0F, 0xFF);
        };
    }

    private static float shimmer(float time, int i, int length) {
        // Adds a per-letter position share to a [0, 1] sine before wrapping, so t stays in [0, 1)
        // for gradient; for example 0.75 + 0.5 wraps to 0.25.
        return (Mth.sin(time * 0.18F + i * 0.55F) * 0.5F + 0.5F + (float) i / Math.max(1, length)) % 1.0F;
    }

    /**
     * Linear RGB blend that ignores the input alpha and always returns a fully opaque colour; t
     * outside [0, 1] would extrapolate past the endpoints.
     */
    private static int gradient(int start, int end, float t) {
        int sr = (start >> 16) & 0xFF;
        int sg = (start >> 8) & 0xFF;
        int sb = start & 0xFF;
        int er = (end >> 16) & 0xFF;
        int eg = (end >> 8) & 0xFF;
        int eb = end & 0xFF;
        int r = (int) Mth.lerp(t, sr, er);
        int g = (int) Mth.lerp(t, sg, eg);
        int b = (int) Mth.lerp(t, sb, eb);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
