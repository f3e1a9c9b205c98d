// Stand-in for Minecraft's GuiGraphics (not the real game): records what a screen draws (strings with their
// positions, fills, blits with their texture ids, tooltips) in the public list `drawn`, positions after the pose.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        Vector3f at = toScreen(x, y);
        // Nothing is drawn: the string is only recorded at its transformed position, and the
        // dropShadow flag changes only the returned width.
        drawn.add(new Text(text, Math.round(at.x()), Math.round(at.y()), color, scale()));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        addFill(minX, minY, maxX, maxY, color, color);
    }

    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
        addFill(minX, minY, maxX, maxY, colorFrom, colorTo);
    }

    private void addFill(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
        Vector3f from = toScreen(Math.min(minX, maxX), Math.min(minY, maxY));
        Vector3f to = toScreen(Math.max(minX, maxX), Math.max(minY, maxY));
        drawn.add(new Fill(Math.round(from.x()), Math.round(from.y()), Math.round(to.x()), Math.round(to.y()), colorFrom, colorTo));
    }

    public void blit(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int width, int height) {
        blit(texture, x, y, (float) uOffset, (float) vOffset, width, height, 256, 256);
    }

    public void blit(ResourceLocation texture, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {
        // textureWidth and textureHeight are ignored here, so u and v stay plain pixel offsets;
        // the real blit divides by them to get texture coordinates.
        addBlit(texture, x, y, width, height, (int) uOffset, (int) vOffset);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        addBlit(sprite, x, y, width, height, 0, 0);
    }

    private void addBlit(ResourceLocation texture, int x, int y, int width, int height, int u, int v) {
        Vector3f at = toScreen(x, y);
        Vector3f end = toScreen(x + width, y + height);
        drawn.add(new Blit(texture, Math.round(at.x()), Math.round(at.y()), Math.round(end.x() - at.x()), Math.round(end.y() - at.y()), u, v));
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        // Only the text and mouse position are kept; the real call lays out and draws a tooltip
        // box offset from the mouse and kept on screen.
        drawn.add(new Tooltip(text.getString(), mouseX, mouseY));
    }

    private Vector3f toScreen(float x, float y) {
        return pose.last().pose().transformPosition(x, y, 0.0F, new Vector3f());
    }

    private float scale() {
        Matrix4f matrix = pose.last().pose();
        return matrix.transformDirection(1.0F, 0.0F, 0.0F, new Vector3f()).length();
    }

    public sealed interface Drawn permits Text, Fill, Blit, Tooltip {
    }

    public record Text(String text, int x, int y, int color, float scale) implements Drawn {
        @Override
        public String toString() {
            return String.format(Locale.ROOT, "text \"%s\" at (%d, %d) color #%06X%s", text, x, y, color & 0xFFFFFF, scale == 1.0F ? "" : String.format(Locale.ROOT, " scale %.2f", scale));
        }
    }

    public record Fill(int minX, int minY, int maxX, int maxY, int color, int colorTo) implements Drawn {
        @Override
        public String toString() {
            return String.format(Locale.ROOT, "fill (%d, %d)-(%d, %d) color #%08X%s", minX, minY, maxX, maxY, color, color == colorTo ? "" : String.format(Locale.ROOT, " to #%08X", colorTo));
        }
    }

    public record Blit(ResourceLocation texture, int x, int y, int width, int height, int u, int v) implements Drawn {
        @Override
        public String toString() {
            return String.format(Locale.ROOT, "blit %s at (%d, %d) size %dx%d uv (%d, %d)", texture, x, y, width, height, u, v);
        }
    }

    public record Tooltip(String text, int x, int y) implements Drawn {
        @Override
        public String toString() {
            return String.format(Locale.ROOT, "tooltip \"%s\" at (%d, %d)", text, x, y);
        }
    }
}
