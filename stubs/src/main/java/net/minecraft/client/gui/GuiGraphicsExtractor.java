// Stand-in for Minecraft's GuiGraphicsExtractor: draws fills, gradients, outlines, text and blits into
// a BufferedImage (a blit is a box labelled with its texture's name) and prints each text it draws.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.PrintStream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final int guiHeight;
    private final int scale;
    private final BufferedImage image;
    private final Graphics2D g;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(32);
    private final java.awt.Font glyphFont = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    private final java.awt.Font labelFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 5);
    /** Falls back to drawing text as glyph boxes when AWT has no usable font (bare headless JDKs). */
    private boolean awtText = true;
    /** Each drawn text is reported here, one line each; null keeps quiet. */
    public PrintStream log = System.out;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this(guiWidth, guiHeight, 1);
    }

    /** An image of guiWidth x guiHeight GUI pixels, each drawn as scale x scale image pixels. */
    public GuiGraphicsExtractor(int guiWidth, int guiHeight, int scale) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.scale = scale;
        this.image = new BufferedImage(guiWidth * scale, guiHeight * scale, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public BufferedImage image() {
        return image;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /** Fills the rectangle between two corners given in either order. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        if (alpha(color) == 0) {
            return;
        }
        applyPose();
        g.setColor(awt(color));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Fills the rectangle with a vertical gradient from the top colour to the bottom colour. */
    public void fillGradient(int x1, int y1, int x2, int y2, int topColor, int bottomColor) {
        int top = Math.min(y1, y2);
        int bottom = Math.max(y1, y2);
        applyPose();
        g.setPaint(new GradientPaint(0, top, awt(topColor), 0, bottom, awt(bottomColor)));
        g.fillRect(Math.min(x1, x2), top, Math.abs(x2 - x1), bottom - top);
    }

    /** A one-pixel frame drawn just inside the rectangle at x,y of the given size. */
    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, false);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color, false);
    }

    /** Text whose top-left corner is x,y; a shadow is the same text a pixel down-right at a quarter brightness. */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null || text.isEmpty() || alpha(color) == 0) {
            return;
        }
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        if (log != null) {
            log.println("text \"" + text + "\" at " + Math.round(at.x) + "," + Math.round(at.y));
        }
        applyPose();
        if (shadow) {
            int dark = color & 0xFF000000 | (color >> 2 & 0x3F3F3F);
            glyphs(font, text, x + 1, y + 1, dark);
        }
        glyphs(font, text, x, y, color);
    }

    public void centeredText(Font font, String text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color);
    }

    /** Draws a w x h region of a texture as a box labelled with the texture's name. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        labelledBox(texture.getPath(), x, y, width, height, 0xFFFFFFFF);
    }

    /** A region of the texture scaled to the box. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        labelledBox(texture.getPath(), x, y, width, height, 0xFFFFFFFF);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blitSprite(pipeline, sprite, x, y, width, height, 0xFFFFFFFF);
    }

    /** A sprite box tinted by the ARGB colour. */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        labelledBox(sprite.getPath(), x, y, width, height, color);
    }

    /** An item is a 16x16 box labelled with the item's name; an empty stack draws nothing. */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        String item = String.valueOf(stack.getItem());
        labelledBox(item.substring(item.indexOf(':') + 1), x, y, 16, 16, 0xFFFFFFFF);
    }

    /** A box coloured after the name (so a texture looks the same in every frame) with the name's last path part inside. */
    private void labelledBox(String name, int x, int y, int width, int height, int tint) {
        int base = Mth.hsvToArgb((name.hashCode() & 0xFFFF) / 65536.0F, 0.3F, 0.95F, 255);
        int color = multiply(base, tint);
        fill(x, y, x + width, y + height, color);
        outline(x, y, width, height, multiply(0xFF303030, tint));
        if (alpha(color) == 0) {
            return;
        }
        String label = name.substring(name.lastIndexOf('/') + 1);
        applyPose();
        java.awt.Shape clip = g.getClip();
        g.clipRect(x + 1, y + 1, Math.max(0, width - 2), Math.max(0, height - 2));
        g.setColor(awt(tint & 0xFF000000));
        if (awtText) {
            try {
                g.setFont(labelFont);
                g.drawString(label, x + 1, y + 6);
            } catch (RuntimeException | LinkageError | InternalError e) {
                awtText = false;
            }
        }
        g.setClip(clip);
    }

    private void glyphs(Font font, String text, int x, int y, int color) {
        g.setColor(awt(color));
        int cursor = x;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            String glyph = new String(Character.toChars(codePoint));
            int advance = font.width(glyph);
            if (advance > 0 && !Character.isWhitespace(codePoint)) {
                if (awtText) {
                    try {
                        g.setFont(glyphFont);
                        g.drawString(glyph, cursor, y + 7);
                    } catch (RuntimeException | LinkageError | InternalError e) {
                        awtText = false;
                    }
                }
                if (!awtText) {
                    g.fillRect(cursor, y + 1, advance - 1, font.lineHeight - 2);
                }
            }
            cursor += advance;
            i += Character.charCount(codePoint);
        }
    }

    private void applyPose() {
        Matrix3x2f m = pose;
        AffineTransform transform = AffineTransform.getScaleInstance(scale, scale);
        transform.concatenate(new AffineTransform(m.m00, m.m01, m.m10, m.m11, m.m20, m.m21));
        g.setTransform(transform);
    }

    private static int alpha(int argb) {
        return argb >>> 24;
    }

    private static Color awt(int argb) {
        return new Color(argb, true);
    }

    private static int multiply(int a, int b) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int channel = (a >>> shift & 0xFF) * (b >>> shift & 0xFF) / 255;
            result |= channel << shift;
        }
        return result;
    }
}
