// Stand-in for DataFixerUpper's JsonOps (not the real library): the gson JSON format for codecs.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override public JsonElement createString(String value) { return new JsonPrimitive(value); }
    @Override public JsonElement createInt(int value) { return new JsonPrimitive(value); }
    @Override public JsonElement createLong(long value) { return new JsonPrimitive(value); }
    @Override public JsonElement createFloat(float value) { return new JsonPrimitive(value); }
    @Override public JsonElement createDouble(double value) { return new JsonPrimitive(value); }
    @Override public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

    @Override
    public JsonElement createList(List<JsonElement> values) {
        JsonArray arr = new JsonArray();
        values.forEach(arr::add);
        return arr;
    }

    @Override public JsonElement emptyMap() { return new JsonObject(); }

    @Override
    public JsonElement set(JsonElement map, String key, JsonElement value) {
        map.getAsJsonObject().add(key, value);
        return map;
    }

    @Override
    public JsonElement get(JsonElement map, String key) {
        // A failure in this stub throws IllegalArgumentException, as it does in the other readers
        // below, where DataFixerUpper's JsonOps returns an error DataResult instead. A missing key
        // gives null here, because JsonObject.get returns null.
        if (!map.isJsonObject()) throw new IllegalArgumentException("Not a JSON object: " + map);
        return map.getAsJsonObject().get(key);
    }

    @Override
    public Map<String, JsonElement> getMapEntries(JsonElement map) {
        if (!map.isJsonObject()) throw new IllegalArgumentException("Not a JSON object: " + map);
        Map<String, JsonElement> out = new java.util.LinkedHashMap<>();
        map.getAsJsonObject().entrySet().forEach(e -> out.put(e.getKey(), e.getValue()));
        return out;
    }

    @Override
    public String getStringValue(JsonElement input) {
        if (input.isJsonPrimitive() && input.getAsJsonPrimitive().isString()) return input.getAsString();
        throw new IllegalArgumentException("Not a string: " + input);
    }

    @Override
    public Number getNumberValue(JsonElement input) {
        if (input.isJsonPrimitive()) {
            JsonPrimitive p = input.getAsJsonPrimitive();
            if (p.isNumber()) return p.getAsNumber();
            if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        }
        throw new IllegalArgumentException("Not a number: " + input);
    }

    @Override
    public boolean getBooleanValue(JsonElement input) {
        if (input.isJsonPrimitive() && input.getAsJsonPrimitive().isBoolean()) return input.getAsBoolean();
        // A number is tested with intValue here, so 256 counts as true, while DataFixerUpper
        // compares the byteValue with zero.
        return getNumberValue(input).intValue() != 0;
    }

    @Override
    public List<JsonElement> getList(JsonElement input) {
        if (!input.isJsonArray()) throw new IllegalArgumentException("Not a list: " + input);
        List<JsonElement> out = new ArrayList<>();
        input.getAsJsonArray().forEach(out::add);
        return out;
    }

    @Override
    public JsonElement fromTag(Tag tag) {
        if (tag instanceof CompoundTag c) {
            JsonObject obj = new JsonObject();
            for (String k : c.getAllKeys()) obj.add(k, fromTag(c.get(k)));
            return obj;
        }
        if (tag instanceof ListTag l) {
            JsonArray arr = new JsonArray();
            for (Tag t : l) arr.add(fromTag(t));
            return arr;
        }
        if (tag instanceof NumericTag n) return new JsonPrimitive(n.getAsNumber());
        return new JsonPrimitive(tag.getAsString());
    }

    @Override
    public Tag toTag(JsonElement value) {
        if (value.isJsonObject()) {
            CompoundTag c = new CompoundTag();
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) c.put(e.getKey(), toTag(e.getValue()));
            return c;
        }
        if (value.isJsonArray()) {
            ListTag l = new ListTag();
            for (JsonElement e : value.getAsJsonArray()) l.add(toTag(e));
            return l;
        }
        JsonPrimitive p = value.getAsJsonPrimitive();
        if (p.isBoolean()) return ByteTag.valueOf(p.getAsBoolean());
        if (p.isNumber()) {
            double d = p.getAsDouble();
            if (d != Math.rint(d)) return DoubleTag.valueOf(d);
            long l = p.getAsLong();
            return l == (int) l ? IntTag.valueOf((int) l) : LongTag.valueOf(l);
        }
        return StringTag.valueOf(p.getAsString());
    }
}
