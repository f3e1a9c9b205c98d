// Stand-in for Minecraft's ComponentSerialization (not the real game): the codec of text components (text/translate/with/extra/styles).
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

/**
 * Reads only map input, while the game's codec also takes a bare string or a list as a component.
 */
public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public <T> Component read(DynamicOps<T> ops, T input) {
            T translate = ops.get(input, "translate");
            MutableComponent c;
            if (translate != null) {
                List<Object> args = new ArrayList<>();
                T with = ops.get(input, "with");
                if (with != null) {
                    for (T arg : ops.getList(with)) args.add(read(ops, arg));
                }
                c = Component.translatable(ops.getStringValue(translate), args.toArray());
            } else {
                T text = ops.get(input, "text");
                c = Component.literal(text == null ? "" : ops.getStringValue(text));
            }
            T extra = ops.get(input, "extra");
            if (extra != null) {
                for (T sibling : ops.getList(extra)) c.append(read(ops, sibling));
            }
            T color = ops.get(input, "color");
            // Only named colors parse here, so a hex color like #FF0000 makes valueOf throw, while
            // the game's codec accepts it.
            if (color != null) c.withStyle(ChatFormatting.valueOf(ops.getStringValue(color).toUpperCase(java.util.Locale.ROOT)));
            for (ChatFormatting f : ChatFormatting.values()) {
                T flag = f.isFormat() ? ops.get(input, f.getName()) : null;
                if (flag != null && ops.getBooleanValue(flag)) c.withStyle(f);
            }
            return c;
        }

        @Override
        public <T> T write(DynamicOps<T> ops, Component value) {
            T map = ops.emptyMap();
            if (value instanceof MutableComponent m && m.getKey() != null) {
                map = ops.set(map, "translate", ops.createString(m.getKey()));
                if (m.getArgs().length > 0) {
                    List<T> args = new ArrayList<>();
                    for (Object a : m.getArgs()) args.add(write(ops, a instanceof Component c ? c : Component.literal(String.valueOf(a))));
                    map = ops.set(map, "with", ops.createList(args));
                }
            } else {
                map = ops.set(map, "text", ops.createString(value.plainCopy().getString()));
            }
            if (!value.getSiblings().isEmpty()) {
                List<T> extra = new ArrayList<>();
                for (Component s : value.getSiblings()) extra.add(write(ops, s));
                map = ops.set(map, "extra", ops.createList(extra));
            }
            if (value instanceof MutableComponent m) {
                for (ChatFormatting f : m.getFormatting()) {
                    if (f.isColor()) map = ops.set(map, "color", ops.createString(f.getName()));
                    else if (f.isFormat()) map = ops.set(map, f.getName(), ops.createBoolean(true));
                }
            }
            return map;
        }
    };

    private ComponentSerialization() {}
}
