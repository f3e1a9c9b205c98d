// Stand-in for Minecraft's NbtOps (not the real game): the NBT format for codecs.
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;

/**
 * Failures throw IllegalArgumentException here, where Mojang's DynamicOps methods return a
 * DataResult error instead.
 */
public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }
    @Override public Tag createInt(int value) { return IntTag.valueOf(value); }
    @Override public Tag createLong(long value) { return LongTag.valueOf(value); }
    @Override public Tag createFloat(float value) { return FloatTag.valueOf(value); }
    @Override public Tag createDouble(double value) { return DoubleTag.valueOf(value); }
    @Override public Tag createBoolean(boolean value) { return ByteTag.valueOf(value); }

    @Override
    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    @Override public Tag emptyMap() { return new CompoundTag(); }

    /**
     * Changes the given compound in place and returns it, where the game's ops return a shallow
     * copy holding the new entry.
     */
    @Override
    public Tag set(Tag map, String key, Tag value) {
        ((CompoundTag) map).put(key, value);
        return map;
    }

    @Override
    public Tag get(Tag map, String key) {
        if (!(map instanceof CompoundTag c)) throw new IllegalArgumentException("Not a compound: " + map);
        return c.get(key);
    }

    @Override
    public java.util.Map<String, Tag> getMapEntries(Tag map) {
        if (!(map instanceof CompoundTag c)) throw new IllegalArgumentException("Not a compound: " + map);
        java.util.Map<String, Tag> out = new java.util.LinkedHashMap<>();
        for (String k : c.getAllKeys()) out.put(k, c.get(k));
        return out;
    }

    @Override
    public String getStringValue(Tag input) {
        if (input instanceof StringTag) return input.getAsString();
        throw new IllegalArgumentException("Not a string: " + input);
    }

    @Override
    public Number getNumberValue(Tag input) {
        if (input instanceof NumericTag n) return n.getAsNumber();
        throw new IllegalArgumentException("Not a number: " + input);
    }

    @Override
    public boolean getBooleanValue(Tag input) { return getNumberValue(input).intValue() != 0; }

    @Override
    public List<Tag> getList(Tag input) {
        if (input instanceof ListTag l) return new ArrayList<>(l);
        throw new IllegalArgumentException("Not a list: " + input);
    }

    @Override public Tag fromTag(Tag tag) { return tag; }

    @Override public Tag toTag(Tag value) { return value; }
}
