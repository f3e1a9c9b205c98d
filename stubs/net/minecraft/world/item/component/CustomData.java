// Stand-in for Minecraft's CustomData (not the real game): the immutable custom_data item component around a CompoundTag.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    public static final Codec<CustomData> CODEC = new Codec<>() {
        @Override
        public <T> CustomData read(DynamicOps<T> ops, T input) {
            if (ops.toTag(input) instanceof CompoundTag tag) return of(tag);
            throw new IllegalArgumentException("Not a compound tag: " + input);
        }

        @Override
        public <T> T write(DynamicOps<T> ops, CustomData value) { return ops.fromTag(value.tag.copy()); }
    };
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    /** Stores a copy of the tag on the stack, or removes the component when the tag is empty. */
    public static void set(DataComponentType<CustomData> type, ItemStack stack, CompoundTag tag) {
        if (!tag.isEmpty()) stack.set(type, of(tag));
        else stack.remove(type);
    }

    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CompoundTag tag = stack.getOrDefault(type, EMPTY).copyTag();
        updater.accept(tag);
        set(type, stack, tag);
    }

    public boolean contains(String key) { return tag.contains(key); }

    public boolean isEmpty() { return tag.isEmpty(); }

    public CompoundTag copyTag() { return tag.copy(); }

    /** The tag itself: callers must not change it. */
    public CompoundTag getUnsafe() { return tag; }

    @Override
    public boolean equals(Object o) { return o == this || o instanceof CustomData c && c.tag.equals(tag); }

    @Override
    public int hashCode() { return tag.hashCode(); }

    @Override
    public String toString() { return tag.toString(); }
}
