// Stand-in for DataFixerUpper's DynamicOps (not the real library): the primitives of a data format (JSON or NBT) codecs work through.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;
import net.minecraft.nbt.Tag;

public interface DynamicOps<T> {
    T createString(String value);

    T createInt(int value);

    T createLong(long value);

    T createFloat(float value);

    T createDouble(double value);

    T createBoolean(boolean value);

    T createList(List<T> values);

    T emptyMap();

    /** Puts the value under key in the map and returns the map. */
    T set(T map, String key, T value);

    /** The value under key in the map, or null. */
    T get(T map, String key);

    /** The entries of a map, in order. */
    Map<String, T> getMapEntries(T map);

    String getStringValue(T input);

    Number getNumberValue(T input);

    boolean getBooleanValue(T input);

    List<T> getList(T input);

    /** Host: a raw NBT tag in this format (CompoundTag passthrough). */
    T fromTag(Tag tag);

    Tag toTag(T value);
}
