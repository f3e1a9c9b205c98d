// Stand-in for Minecraft's CompoundTag (not the real game): a string-keyed map of typed NBT tags with the game's getters.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class CompoundTag implements Tag {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    /**
     * Keys keep insertion order here, so text and binary output follow put order; the game's
     * compound uses a hash map with no set order.
     */
    private final Map<String, Tag> tags;

    public CompoundTag() { this(new LinkedHashMap<>()); }

    private CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    @Override public byte getId() { return TAG_COMPOUND; }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public int size() { return tags.size(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    /**
     * A null value is stored here and only fails later when written or printed; the game rejects
     * it with IllegalArgumentException.
     */
    public Tag put(String key, Tag value) { return tags.put(key, value); }

    public void putByte(String key, byte value) { tags.put(key, ByteTag.valueOf(value)); }

    public void putShort(String key, short value) { tags.put(key, ShortTag.valueOf(value)); }

    public void putInt(String key, int value) { tags.put(key, IntTag.valueOf(value)); }

    public void putLong(String key, long value) { tags.put(key, LongTag.valueOf(value)); }

    public void putFloat(String key, float value) { tags.put(key, FloatTag.valueOf(value)); }

    public void putDouble(String key, double value) { tags.put(key, DoubleTag.valueOf(value)); }

    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }

    public void putBoolean(String key, boolean value) { tags.put(key, ByteTag.valueOf(value)); }

    public void putIntArray(String key, int[] value) { tags.put(key, new IntArrayTag(value)); }

    public void putUUID(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public Tag get(String key) { return tags.get(key); }

    public byte getTagType(String key) {
        Tag t = tags.get(key);
        return t == null ? 0 : t.getId();
    }

    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        int actual = getTagType(key);
        if (actual == type) return true;
        return type == TAG_ANY_NUMERIC && actual >= TAG_BYTE && actual <= TAG_DOUBLE;
    }

    private NumericTag numeric(String key) {
        return contains(key, TAG_ANY_NUMERIC) ? (NumericTag) tags.get(key) : null;
    }

    public byte getByte(String key) {
        NumericTag t = numeric(key);
        return t == null ? 0 : t.getAsByte();
    }

    public short getShort(String key) {
        NumericTag t = numeric(key);
        return t == null ? 0 : t.getAsShort();
    }

    public int getInt(String key) {
        NumericTag t = numeric(key);
        return t == null ? 0 : t.getAsInt();
    }

    public long getLong(String key) {
        NumericTag t = numeric(key);
        return t == null ? 0L : t.getAsLong();
    }

    public float getFloat(String key) {
        NumericTag t = numeric(key);
        return t == null ? 0.0F : t.getAsFloat();
    }

    public double getDouble(String key) {
        NumericTag t = numeric(key);
        return t == null ? 0.0 : t.getAsDouble();
    }

    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public String getString(String key) {
        return contains(key, TAG_STRING) ? tags.get(key).getAsString() : "";
    }

    public int[] getIntArray(String key) {
        return contains(key, TAG_INT_ARRAY) ? ((IntArrayTag) tags.get(key)).getAsIntArray() : new int[0];
    }

    public CompoundTag getCompound(String key) {
        return contains(key, TAG_COMPOUND) ? (CompoundTag) tags.get(key) : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        if (getTagType(key) == TAG_LIST) {
            ListTag list = (ListTag) tags.get(key);
            return !list.isEmpty() && list.getElementType() != type ? new ListTag() : list;
        }
        return new ListTag();
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4;
    }

    public UUID getUUID(String key) {
        int[] a = ((IntArrayTag) tags.get(key)).getAsIntArray();
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public void remove(String key) { tags.remove(key); }

    public CompoundTag merge(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            Tag value = e.getValue();
            if (value instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) mine.merge(c);
            else tags.put(e.getKey(), value.copy());
        }
        return this;
    }

    @Override
    public CompoundTag copy() {
        Map<String, Tag> copy = new LinkedHashMap<>();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return new CompoundTag(copy);
    }

    @Override
    public String getAsString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String k = e.getKey();
            sb.append(SIMPLE_KEY.matcher(k).matches() ? k : StringTag.quote(k)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override public boolean equals(Object o) { return this == o || o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() { return getAsString(); }
}
