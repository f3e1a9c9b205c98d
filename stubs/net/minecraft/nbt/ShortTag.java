// Stand-in for Minecraft's ShortTag (not the real game): an NBT short value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) { this.data = data; }

    public static ShortTag valueOf(short data) { return new ShortTag(data); }

    @Override public byte getId() { return 2; }
    @Override public ShortTag copy() { return this; }
    @Override public String getAsString() { return data + "s"; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(data); }
    @Override public boolean equals(Object o) { return o instanceof ShortTag t && t.data == data; }
    /**
     * Hashes the value as a double here, unlike Minecraft, whose ShortTag hash is the short value
     * itself.
     */
    @Override public int hashCode() { return Double.hashCode(data); }
    @Override public long getAsLong() { return data; }
    @Override public int getAsInt() { return data; }
    @Override public short getAsShort() { return data; }
    @Override public byte getAsByte() { return (byte) (data & 255); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return data; }
    @Override public Number getAsNumber() { return data; }
}
