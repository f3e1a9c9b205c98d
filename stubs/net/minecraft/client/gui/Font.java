// Stand-in for Minecraft's Font (not the real game): every character is 6 px wide, a line is 9 px high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class Font {
    private static final int CHAR_WIDTH = 6;
    private static final ResourceLocation FONT_TEXTURE = ResourceLocation.withDefaultNamespace("default");
    public final int lineHeight = 9;

    public int width(String text) {
        // Every character here counts 6 px, spaces included; the real Font sums each glyph's own
        // advance, so narrow letters such as i take less width.
        return text.length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.getString());
    }

    /** Word-wraps the text to lines no wider than maxWidth (a word longer than a line is cut). */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" +")) {
                if (word.isEmpty()) continue;
                if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                    addLine(lines, line.toString());
                    line.setLength(0);
                }
                while (word.length() > perLine) {
                    if (line.length() > 0) {
                        addLine(lines, line.toString());
                        line.setLength(0);
                    }
                    addLine(lines, word.substring(0, perLine));
                    word = word.substring(perLine);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            addLine(lines, line.toString());
        }
        return lines;
    }

    private static void addLine(List<FormattedCharSequence> lines, String line) {
        lines.add(() -> line);
    }

    /** Adds one quad per visible character to the text buffer and records the text with its position. */
    public int drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
                           MultiBufferSource bufferSource, DisplayMode displayMode, int backgroundColor, int packedLight) {
        String string = text.getString();
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.text(FONT_TEXTURE));
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == ' ') continue;
            float left = x + i * CHAR_WIDTH;
            for (int pass = 0; pass < (dropShadow ? 2 : 1); pass++) {
                float shift = pass;
                // The shadow pass reuses the text colour here; the real Font draws its shadow in a
                // darkened colour behind the text.
                consumer.addVertex(pose, left + shift, y + shift, 0.0F).setColor(color).setLight(packedLight);
                consumer.addVertex(pose, left + shift, y + 8 + shift, 0.0F).setColor(color).setLight(packedLight);
                consumer.addVertex(pose, left + 5 + shift, y + 8 + shift, 0.0F).setColor(color).setLight(packedLight);
                consumer.addVertex(pose, left + 5 + shift, y + shift, 0.0F).setColor(color).setLight(packedLight);
            }
        }
        if (bufferSource instanceof MultiBufferSource.BufferSource recorder) {
            recorder.texts.add(new MultiBufferSource.DrawnText(string, pose.transformPosition(x, y, 0.0F, new Vector3f()), color, packedLight));
        }
        return (int) x + width(string) + (dropShadow ? 1 : 0);
    }

    public enum DisplayMode {
        NORMAL
    }
}
