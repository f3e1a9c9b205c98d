// Stand-in for Minecraft's ByteTag (not the real game): an NBT byte value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) { this.data = data; }

    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    public static ByteTag valueOf(boolean b) { return new ByteTag((byte) (b ? 1 : 0)); }

    @Override public byte getId() { return 1; }
    @Override public ByteTag copy() { return this; }
    @Override public String getAsString() { return data + "b"; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(data); }
    @Override public boolean equals(Object o) { return o instanceof ByteTag t && t.data == data; }
    /**
     * The game hashes a byte tag as its plain value; equality is unchanged.
     */
    @Override public int hashCode() { return Double.hashCode(data); }
    @Override public long getAsLong() { return data; }
    @Override public int getAsInt() { return data; }
    @Override public short getAsShort() { return data; }
    @Override public byte getAsByte() { return data; }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return data; }
    @Override public Number getAsNumber() { return data; }
}
