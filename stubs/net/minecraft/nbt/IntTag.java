// Stand-in for Minecraft's IntTag (not the real game): an NBT int value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) { this.data = data; }

    public static IntTag valueOf(int data) { return new IntTag(data); }

    @Override public byte getId() { return 3; }
    @Override public IntTag copy() { return this; }
    @Override public String getAsString() { return data + ""; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(data); }
    @Override public boolean equals(Object o) { return o instanceof IntTag t && t.data == data; }
    /**
     * This stub hashes the value as a double, so 1 gives 1072693248, while the game's IntTag
     * hashes to the int itself.
     */
    @Override public int hashCode() { return Double.hashCode(data); }
    @Override public long getAsLong() { return data; }
    @Override public int getAsInt() { return data; }
    @Override public short getAsShort() { return (short) (data & 65535); }
    @Override public byte getAsByte() { return (byte) (data & 255); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return data; }
    @Override public Number getAsNumber() { return data; }
}
