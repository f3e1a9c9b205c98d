// Stand-in for Minecraft's ListTag (not the real game): an NBT list holding tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub has fewer typed reads than the game's list tag, which also offers short, int-array and
 * long-array getters.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {}

    @Override public byte getId() { return TAG_LIST; }

    public int getElementType() { return type; }

    @Override public int size() { return list.size(); }

    @Override public Tag get(int index) { return list.get(index); }

    @Override
    public Tag set(int index, Tag tag) {
        if (!accepts(tag)) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        if (!accepts(tag)) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        if (type == 0) type = tag.getId();
        list.add(index, tag);
    }

    private boolean accepts(Tag tag) {
        return tag.getId() != 0 && (type == 0 || type == tag.getId());
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) type = 0;
        return old;
    }

    @Override
    public void clear() {
        list.clear();
        type = 0;
    }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag getList(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof ListTag l ? l : new ListTag();
    }

    public String getString(int i) {
        if (i < 0 || i >= list.size()) return "";
        Tag t = list.get(i);
        return t instanceof StringTag ? t.getAsString() : t.toString();
    }

    public int getInt(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof IntTag t ? t.getAsInt() : 0;
    }

    public double getDouble(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof DoubleTag t ? t.getAsDouble() : 0.0;
    }

    public float getFloat(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof FloatTag t ? t.getAsFloat() : 0.0F;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        copy.type = type;
        return copy;
    }

    @Override
    public String getAsString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) sb.append(i == 0 ? "" : ",").append(list.get(i));
        return sb.append(']').toString();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : type);
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
    @Override public int hashCode() { return list.hashCode(); }
    @Override public String toString() { return getAsString(); }
}
