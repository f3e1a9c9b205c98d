// Stand-in for Minecraft's MultiBufferSource (not the real game): hands out a vertex consumer per render type;
// BufferSource counts the vertices per render type and keeps the texts and items drawn into it.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, CountingConsumer> buffers = new LinkedHashMap<>();
        public final List<DrawnText> texts = new ArrayList<>();
        public final List<DrawnItem> items = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            // Unlike the game's BufferSource, which fills byte buffers and draws them on endBatch,
            // each render type here gets a CountingConsumer that only tallies vertices, and
            // nothing is drawn.
            return buffers.computeIfAbsent(renderType, type -> new CountingConsumer());
        }

        public List<String> report() {
            List<String> lines = new ArrayList<>();
            buffers.forEach((type, consumer) -> lines.add(type + ": " + consumer.vertices + " vertices" + consumer.bounds()));
            texts.forEach(text -> lines.add(text.toString()));
            items.forEach(item -> lines.add(item.toString()));
            return lines;
        }
    }

    class CountingConsumer implements VertexConsumer {
        public int vertices;
        /** Host: the box the vertices span (min x, y, z, max x, y, z), shown in the report. */
        public final float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            vertices++;
            float[] p = {x, y, z};
            for (int i = 0; i < 3; i++) {
                box[i] = Math.min(box[i], p[i]);
                box[i + 3] = Math.max(box[i + 3], p[i]);
            }
            return this;
        }

        String bounds() {
            return vertices == 0 ? "" : String.format(Locale.ROOT, " in (%.2f, %.2f, %.2f)..(%.2f, %.2f, %.2f)", box[0], box[1], box[2], box[3], box[4], box[5]);
        }

        /**
         * These setters discard their arguments, while the game's buffer builders write colour,
         * UV, overlay, light and normal into each vertex.
         */
        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }
    }

    record DrawnText(String text, Vector3f position, int color, int light) {
        @Override
        public String toString() {
            return String.format(Locale.ROOT, "text \"%s\" at (%.2f, %.2f, %.2f) color #%06X light %d", text, position.x(), position.y(), position.z(), color & 0xFFFFFF, light);
        }
    }

    record DrawnItem(ItemStack stack, ItemDisplayContext context, Vector3f position, float scale, int light) {
        @Override
        public String toString() {
            return String.format(Locale.ROOT, "item %s (%s) at (%.3f, %.3f, %.3f) scale %.3f light %d", stack, context, position.x(), position.y(), position.z(), scale, light);
        }
    }
}
